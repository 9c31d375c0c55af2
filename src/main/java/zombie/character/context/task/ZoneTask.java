package zombie.character.context.task;

import zombie.character.context.Node;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;

public final class ZoneTask extends Node {
	
/**
 * A null square from getGridSquare makes reading solidObjects throw a NullPointerException.
 */
public ZoneTask(int centerX, int centerY, int centerZ) {
	// The square is always looked up on level 0
	GridSquare sqr = MapLoader.instance.map.getGridSquare(centerX, centerY, 0);
	for (Object key : sqr.solidObjects) {
		
	}
}

}
