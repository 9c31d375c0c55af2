/*
 * A one-tick chain node that looks up a map square by its coordinates and calls interact, with the
 * running character, on each CraftItem among the square's solid objects.
 */
package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.Node;
import zombie.effects.CraftItem;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;

/**
 * Uses the doors and other built objects on a tile, as the character reaches it.
 */
public final class ZoneTask extends Node {
	private final int x;
	private final int y;
	private final int z;
	
public ZoneTask(int centerX, int centerY, int centerZ) {
	x = centerX;
	y = centerY;
	z = centerZ;
}

	@Override
	public NodeStatus run(GameCharacter character) {
		GridSquare sqr = MapLoader.instance.map.getSquare(x, y, z);
		// A square missing from the loaded map is skipped, and the node still succeeds.
		if (sqr != null) {
			for (Object key : sqr.solidObjects.toArray()) {
				if (key instanceof CraftItem) {
					((CraftItem) key).interact(character);
				}
			}
		}
		return NodeStatus.Succeeded;
	}
}
