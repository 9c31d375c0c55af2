package zombie;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.MapLoader;
import zombie.iso.SquareFlag;
import zombie.pathfinding.Path;
import zombie.pathfinding.PathFinder;
import zombie.pathfinding.SearchState;
import zombie.world.building.Building;
import zombie.world.building.Room;

/**
 * Job 1, start and run: the launcher's own start opens the window (a display is needed: Xvfb),
 * loads the media, the scripts and media/test.tmx, and its ticks and frames run the world.
 */
public class GameLauncherTest {
	@BeforeClass
	public static void start() throws Exception {
		GameLauncher.start();
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	@Test
	public void mapLoadsIntoACell() {
		IsoCell cell = MapLoader.instance.map;
		assertNotNull(cell.getSquare(0, 0, 0));
		assertFalse(cell.rooms.isEmpty());
		assertFalse(cell.zones.isEmpty());
		boolean door = false;
		boolean window = false;
		for (int x = 0; x < cell.getWidth(); ++x) {
			for (int y = 0; y < cell.getHeight(); ++y) {
				GridSquare square = cell.getSquare(x, y, 0);
				if (square != null) {
					door |= square.properties.has(SquareFlag.doorN) || square.properties.has(SquareFlag.doorW);
					window |= square.properties.has(SquareFlag.windowN) || square.properties.has(SquareFlag.windowW);
				}
			}
		}
		assertTrue(door);
		assertTrue(window);
		// the player stands on the map, in a room of a building
		GridSquare at = PlayerCharacter.localPlayer.currentSquare;
		assertNotNull(at);
		assertNotNull(at.renderInfo);
		assertTrue(cell.zones.contains(at.renderInfo.building));
	}

	@Test
	public void pathIsFoundBetweenTwoRoomsOfABuilding() {
		Building building = null;
		for (Object zone : MapLoader.instance.map.zones) {
			if (((Building) zone).rooms.size() > 1) {
				building = (Building) zone;
			}
		}
		assertNotNull(building);
		GridSquare from = (GridSquare) ((Room) building.rooms.get(0)).tiles.get(0);
		GridSquare to = (GridSquare) ((Room) building.rooms.get(1)).tiles.get(0);
		PathFinder finder = PlayerCharacter.localPlayer.pathfinder;
		finder.start(PlayerCharacter.localPlayer, from.x, from.y, from.z, to.x, to.y, to.z);
		assertEquals(SearchState.found, finder.search());
		Path path = finder.getPath();
		assertEquals(to.x, path.getX(path.getLength() - 1));
		assertEquals(to.y, path.getY(path.getLength() - 1));
	}

	@Test
	public void ticksAndFramesRunTheWorld() {
		IsoCell cell = MapLoader.instance.map;
		assertFalse(cell.zombies.isEmpty());
		float[] zombieX = new float[cell.zombies.size()];
		float[] zombieY = new float[zombieX.length];
		for (int i = 0; i < zombieX.length; ++i) {
			zombieX[i] = ((Zombie) cell.zombies.get(i)).posX;
			zombieY[i] = ((Zombie) cell.zombies.get(i)).posY;
		}
		float fatigue = PlayerCharacter.localPlayer.bodyStats.fatigue;
		float hour = GameConfig.instance.hourOfDay;
		for (int i = 0; i < 60; ++i) {
			GameLauncher.update();
			GameLauncher.render();
		}
		boolean zombieMoved = false;
		for (int i = 0; i < zombieX.length; ++i) {
			Zombie zombie = (Zombie) cell.zombies.get(i);
			zombieMoved |= zombie.posX != zombieX[i] || zombie.posY != zombieY[i];
		}
		assertTrue(zombieMoved);
		assertTrue(PlayerCharacter.localPlayer.bodyStats.fatigue > fatigue);
		assertTrue(GameConfig.instance.hourOfDay > hour);
	}
}
