package zombie.iso;

import static org.junit.Assert.*;

import org.junit.Test;

import zombie.animation.PlayerRegistry;
import zombie.effects.Fire;
import zombie.effects.FireManager;

/** Fires lit on squares spread to their neighbours and burn out. */
public class FireTest {
	private static IsoCell cell(int size) {
		IsoCell cell = new IsoCell(size, size);
		cell.sprites = new PlayerRegistry();
		for (int y = 0; y < size; ++y) {
			for (int x = 0; x < size; ++x) {
				cell.chunks[y].squares[x][0] = new GridSquare(cell, cell.chunks[y], x, y, 0);
			}
		}
		return cell;
	}

	@Test
	public void fireSpreadsAndBurnsOut() {
		IsoCell cell = cell(3);
		GridSquare centre = cell.getSquare(1, 1, 0);
		FireManager.igniteTile(cell, centre, true, 1000);
		assertTrue(centre.properties.has(SquareFlag.burning));
		assertTrue(centre.objects.get(0) instanceof Fire);

		// a persistent fire lights a neighbour within a few hundred seconds
		boolean spread = false;
		for (int i = 0; i < 300 * 60 && !spread; ++i) {
			FireManager.update();
			for (int x = 0; x < 3; ++x) {
				for (int y = 0; y < 3; ++y) {
					spread |= (x != 1 || y != 1) && cell.getSquare(x, y, 0).properties.has(SquareFlag.burning);
				}
			}
		}
		assertTrue(spread);

		// a short fire goes out after its ttl in seconds and leaves the square burnt out
		GridSquare corner = cell(1).getSquare(0, 0, 0);
		FireManager.igniteTile(corner.world, corner, false, 2);
		for (int i = 0; i < 2 * 60; ++i) {
			FireManager.update();
		}
		assertFalse(corner.properties.has(SquareFlag.burning));
		assertTrue(corner.properties.has(SquareFlag.burntOut));
		assertTrue(corner.objects.isEmpty());
	}

	@Test
	public void fullFireListPutsOutTheOldestEvenWhenAllAreNew() {
		IsoCell cell = cell(1);
		GridSquare square = cell.getSquare(0, 0, 0);
		// twice as many fires in one tick as FireManager keeps (75): the oldest go first
		for (int i = 0; i < 150; ++i) {
			FireManager.igniteTile(cell, square, false, 1);
		}
		assertTrue(square.properties.has(SquareFlag.burntOut));
	}
}
