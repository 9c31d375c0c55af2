/*
 * Builds a 2x2 cell with a door on square (0,1) and checks that it blocks steps across its north
 * edge in both directions but not sideways. After one barricade, 200 thump events break the door
 * and take it off the square, which opens the step again.
 */
package zombie.iso;

import static org.junit.Assert.*;

import org.junit.Test;

import zombie.animation.AnimationPlayer;
import zombie.animation.PlayerRegistry;
import zombie.effects.CraftItem;

/** A door on a square edge blocks the step across it until thumps break it. */
public class DoorTest {
	@Test
	public void closedDoorBlocksUntilThumpedThroughItsBarricade() {
		IsoCell cell = new IsoCell(2, 2);
		cell.sprites = new PlayerRegistry();
		for (int y = 0; y < 2; ++y) {
			for (int x = 0; x < 2; ++x) {
				cell.chunks[y].squares[x][0] = new GridSquare(cell, cell.chunks[y], x, y, 0);
			}
		}
		// Sprite 658 must be registered before the door built with it.
		AnimationPlayer.findOrCreate(cell.sprites, 658, null);
		GridSquare south = cell.getSquare(0, 1, 0);
		GridSquare north = cell.getSquare(0, 0, 0);
		CraftItem door = new CraftItem(cell, south, 658, true);
		south.addSolidObject(door);

		assertTrue(south.hasDoor(true));
		assertEquals(ClearType.Blocked, south.getPathState(0, -1, 0, false));
		assertEquals(ClearType.Blocked, north.getPathState(0, 1, 0, false));
		// the door stands on the north edge only
		assertEquals(ClearType.Clear, south.getPathState(1, 0, 0, false));

		door.addBarricade(null);
		assertEquals(1, door.barricadeCount);
		// With one barricade, 199 thumps leave the door standing and the 200th finishes it.
		for (int i = 0; i < 199; ++i) {
			door.onEvent(null);
		}
		assertFalse(door.isFinished());
		door.onEvent(null);
		assertTrue(door.isFinished());
		assertFalse(south.solidObjects.contains(door));
		assertEquals(ClearType.Clear, south.getPathState(0, -1, 0, false));
	}
}
