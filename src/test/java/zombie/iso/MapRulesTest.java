package zombie.iso;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.ThreatTracker;
import zombie.pathfinding.ManhattanHeuristic;
import zombie.pathfinding.PathFinder;
import zombie.pathfinding.SearchState;

/**
 * The rules the world's jobs rest on, over the game's own map (media/test.tmx, read without a
 * display): stairs, sight, and how far noise carries.
 */
public class MapRulesTest {
	private static IsoCell cell;

	@BeforeClass
	public static void load() throws Exception {
		cell = MapLoader.instance.map = TmxMapParser.load(MapLoader.mediaPath + "test.tmx", MapLoader.validateMap);
	}

	@Test
	public void stairsJoinTheUpperFloorToTheHouse() {
		GridSquare hall = cell.getSquare(40, 25, 0);
		GridSquare upstairs = cell.getSquare(41, 26, 1);
		assertNotSame(hall.renderInfo, upstairs.renderInfo);
		assertSame(hall.renderInfo.building, upstairs.renderInfo.building);
		PathFinder finder = new PathFinder(null, cell.lighting, 50, true, new ManhattanHeuristic(1));
		finder.start(new Mover(cell), 40, 25, 0, 41, 26, 1);
		assertEquals(SearchState.found, finder.search());
	}

	@Test
	public void sightPassesWindowsAndOpenGroundButNotWalls() {
		// a house at (10,50): windows on its north wall at x 12 and its west wall at y 52
		assertEquals(ClearType.ClearThroughWindow, LineOfSight.trace(cell, 12, 52, 0, 12, 47, 0));
		assertEquals(ClearType.ClearThroughWindow, LineOfSight.trace(cell, 11, 52, 0, 7, 52, 0));
		assertEquals(ClearType.Blocked, LineOfSight.trace(cell, 11, 52, 0, 11, 47, 0));
		assertEquals(ClearType.Clear, LineOfSight.trace(cell, 20, 40, 0, 30, 45, 0));
	}

	@Test
	public void noiseIsIgnoredWithinItsRange() {
		ThreatTracker.addEntry(null, 20, 40, 0, 30, 0, false, 1.0F, 5.0F);
		assertNull(ThreatTracker.findBestEntry(23, 40, 0, false));
		assertNotNull(ThreatTracker.findBestEntry(28, 40, 0, false));
		ThreatTracker.tickEntries();
		assertNull(ThreatTracker.findBestEntry(28, 40, 0, false));
	}
}
