package zombie;

import static org.junit.Assert.*;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

import zombie.behavior.DeadState;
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
		finder.start(PlayerCharacter.localPlayer, (int) from.getX(), (int) from.getY(), (int) from.getZ(),
				(int) to.getX(), (int) to.getY(), (int) to.getZ());
		assertEquals(SearchState.found, finder.search());
		Path path = finder.getPath();
		assertEquals((int) to.getX(), path.getX(path.getLength() - 1));
		assertEquals((int) to.getY(), path.getY(path.getLength() - 1));
	}

	@Test
	public void ticksAndFramesRunTheWorld() {
		// the first tick brings the spawner's zombies around the player; they walk toward it
		GameLauncher.update();
		ArrayList<Zombie> zombies = new ArrayList<Zombie>();
		ArrayList<Float> xs = new ArrayList<Float>();
		ArrayList<Float> ys = new ArrayList<Float>();
		for (Object mover : MapLoader.instance.map.movingObjects) {
			if (mover instanceof Zombie) {
				zombies.add((Zombie) mover);
				xs.add(((Zombie) mover).posX);
				ys.add(((Zombie) mover).posY);
			}
		}
		float fatigue = PlayerCharacter.localPlayer.bodyStats.fatigue;
		float hour = GameConfig.instance.hourOfDay;
		for (int i = 0; i < 30; ++i) {
			GameLauncher.update();
			GameLauncher.render();
		}
		boolean zombieMoved = false;
		for (int i = 0; i < zombies.size(); ++i) {
			zombieMoved |= zombies.get(i).posX != xs.get(i) || zombies.get(i).posY != ys.get(i);
		}
		assertTrue(zombieMoved);
		assertTrue(PlayerCharacter.localPlayer.bodyStats.fatigue > fatigue);
		assertTrue(GameConfig.instance.hourOfDay > hour);
	}

	/** Frames of the running game, as main runs them. */
	private static void run(int frames) {
		for (int i = 0; i < frames; ++i) {
			GameLauncher.update();
			GameLauncher.render();
		}
	}

	/** A click of the left button with Ctrl held: the player swings its weapon where the mouse is. */
	private static void swing(Robot robot) {
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		run(3);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		run(15);
	}

	@Test
	public void playerKillsAZombieWithAHammerAndTheNextSwingHitsTheNextZombie() throws Exception {
		PlayerCharacter player = PlayerCharacter.localPlayer;
		IsoCell cell = MapLoader.instance.map;
		player.inventory.addItemByType("Base.Hammer");
		player.primaryItem = player.inventory.findItem("Hammer");
		// Ctrl held with the mouse right of the player: it aims there
		Robot robot = new Robot();
		robot.mouseMove(Display.getX() + Display.getWidth() / 2 + 120, Display.getY() + Display.getHeight() / 2);
		robot.keyPress(KeyEvent.VK_CONTROL);
		run(3);
		// two zombies in the aim, the first nearer
		Zombie first = new Zombie(cell);
		Zombie second = new Zombie(cell);
		Zombie[] zombies = { first, second };
		for (int i = 0; i < 2; ++i) {
			zombies[i].posX = zombies[i].targetX = player.posX + player.position.x * (0.5F + i * 0.3F);
			zombies[i].posY = zombies[i].targetY = player.posY + player.position.y * (0.5F + i * 0.3F);
			zombies[i].posZ = player.posZ;
			zombies[i].currentSquare = cell.getSquare((int) zombies[i].posX, (int) zombies[i].posY, (int) player.posZ);
			zombies[i].currentSquare.movingObjects.add(zombies[i]);
			cell.zombies.add(zombies[i]);
		}
		for (int i = 0; i < 30 && first.health > 0.0F; ++i) {
			swing(robot);
		}
		// the knockback runs out and the body falls
		for (int i = 0; i < 300 && cell.movingObjects.contains(first); ++i) {
			run(1);
		}
		float health = second.health;
		swing(robot);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		// a corpse on its last death frame, which the swing passes over
		assertSame(DeadState.getInstance(), first.animator.getState());
		assertEquals("death", first.sprite.frameSet.name);
		assertTrue(second.health < health);
	}
}
