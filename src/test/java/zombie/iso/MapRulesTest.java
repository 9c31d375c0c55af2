package zombie.iso;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.ThreatTracker;
import zombie.character.Appearance;
import zombie.character.NpcType;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.pathfinding.Grid;
import zombie.pathfinding.ManhattanHeuristic;
import zombie.pathfinding.PathFinder;
import zombie.pathfinding.SearchState;
import zombie.ui.CursorOverlay;
import zombie.ui.UIManager;

/**
 * The rules the world rests on, mostly over the game's own map (media/test.tmx, read without
 * a display): stairs, walking, sight, and how far noise carries.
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
		assertNotSame(hall.room, upstairs.room);
		assertSame(hall.room.building, upstairs.room.building);
		PathFinder finder = new PathFinder(null, cell.grid, 50, true, new ManhattanHeuristic(1));
		finder.start(new Mover(cell), 40, 25, 0, 41, 26, 1);
		assertEquals(SearchState.found, finder.search());
	}

	@Test
	public void pathStartsOnTheMapsLastColumnAndRow() {
		PathFinder finder = new PathFinder(null, cell.grid, 50, true, new ManhattanHeuristic(1));
		finder.start(new Mover(cell), 149, 149, 0, 145, 146, 0);
		assertEquals(SearchState.found, finder.search());
	}

	@Test
	public void pathLeavesATopStairWithNoFloorAboveIt() {
		// a map of one level, the top of a stair at (0,0) with nothing above it, a floor south of it
		IsoCell small = new IsoCell(2, 2);
		for (int y = 0; y < 2; ++y) {
			for (int x = 0; x < 2; ++x) {
				small.chunks[y].squares[x][0] = new GridSquare(small, small.chunks[y], x, y, 0);
			}
		}
		small.getSquare(0, 0, 0).properties.add(SquareFlag.stairsTN, "");
		small.getSquare(0, 1, 0).properties.add(SquareFlag.solidfloor, "");
		small.grid = new Grid(small);
		small.buildTables();
		PathFinder finder = new PathFinder(null, small.grid, 50, true, new ManhattanHeuristic(1));
		finder.start(new Mover(small), 0, 0, 0, 0, 1, 0);
		assertEquals(SearchState.found, finder.search());
	}

	/** Ticks a walker as the cell's update does, pushed by (vx, vy) a tick as the player's keys push it. */
	private static void walk(Mover walker, float vx, float vy, int ticks) {
		for (int i = 0; i < ticks; ++i) {
			walker.resetTarget();
			walker.onUpdate();
			walker.addVelocity(new Vector2(vx, vy));
			walker.moveStep();
		}
	}

	private static Mover walker(int x, int y, int z) {
		if (UIManager.cursorOverlay == null) {
			UIManager.cursorOverlay = new CursorOverlay();
		}
		if (PlayerCharacter.localPlayer == null) {
			new PlayerCharacter(cell, new Appearance(), 0, 0, 0);
		}
		Survivor walker = new Survivor(NpcType.Cowardly, new Appearance(), cell, x, y, z);
		walker.posX = x + 0.5F;
		walker.posY = y + 0.5F;
		return walker;
	}

	@Test
	public void walkerClimbsStairsAndStopsAtWallsAndClosedDoors() {
		// the house at (38,19): stairs run north from (41,23) to (41,21), up to the floor above
		Mover walker = walker(41, 24, 0);
		walk(walker, 0, -0.06F, 80);
		assertEquals(1.0F, walker.posZ, 0.01F);
		// and back down
		walk(walker, 0, 0.06F, 80);
		assertEquals(0.0F, walker.posZ, 0.01F);
		// the wall north of (45,24) stops the walk on its own square
		walker = walker(45, 24, 0);
		walk(walker, 0, -0.06F, 30);
		assertEquals(24, (int) walker.posY);
		// the closed door south of (40,28) too
		walker = walker(40, 27, 0);
		walk(walker, 0, 0.06F, 40);
		assertEquals(28, (int) walker.posY);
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
