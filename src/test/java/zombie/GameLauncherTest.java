package zombie;

import static org.junit.Assert.*;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import zombie.behavior.DeadState;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.effects.WindowEffect;
import zombie.inventory.ItemContainer;
import zombie.inventory2.Food;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.MapLoader;
import zombie.iso.SquareFlag;
import zombie.script.ScriptManager;
import zombie.pathfinding.Path;
import zombie.pathfinding.PathFinder;
import zombie.pathfinding.SearchState;
import zombie.task.craft.HammerNailTask;
import zombie.ui.GameOptions;
import zombie.ui.UIManager;
import zombie.world.building.Building;
import zombie.world.building.Room;

/**
 * Start and run: the launcher's own start opens the window (a display is needed: Xvfb), loads
 * the media, the scripts and media/test.tmx, and its ticks and frames run the world. The keys walk
 * the player, and an upper floor's walls hold; Ctrl and the mouse swing the player's hammer;
 * midnight ages the food; the hammer in the second hand nails a plank; scripted walks; a fade
 * darkens the frames.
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
		assertFalse(cell.buildings.isEmpty());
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
		// the zombies placed at random points join the zombie list
		int placed = 0;
		for (Object mover : cell.movingObjects) {
			if (mover instanceof Zombie && ((Zombie) mover).chasing) {
				assertTrue(cell.zombies.contains(mover));
				++placed;
			}
		}
		assertTrue(placed > 0);
		// the player stands on the map, in a room of a building
		GridSquare at = PlayerCharacter.localPlayer.currentSquare;
		assertNotNull(at);
		assertNotNull(at.room);
		assertTrue(cell.buildings.contains(at.room.building));
	}

	@Test
	public void pathIsFoundBetweenTwoRoomsOfABuilding() {
		Building building = null;
		for (Object candidate : MapLoader.instance.map.buildings) {
			if (((Building) candidate).rooms.size() > 1) {
				building = (Building) candidate;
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
		// standing still bores, up to the top of its scale
		PlayerCharacter.localPlayer.bodyStats.boredom = 0.99F;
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
		assertEquals(1.0F, PlayerCharacter.localPlayer.bodyStats.boredom, 0.0F);
		assertTrue(GameConfig.instance.hourOfDay > hour);
	}

	/**
	 * The script command Walk brings a character to its waypoint, then the block runs its next line;
	 * Actualize puts a living character on its waypoint at once.
	 */
	@Test
	public void scriptedWalksBringThePlayerAndKateToTheirWaypointsAndTheBlockGoesOn() {
		ScriptManager.instance.parse("module KateAndBaldspot\n{\n\tvariable Walked = 0;\n"
				+ "\twaypoint NearBed = 43, 25, 1;\n\twaypoint KateSpot = 40, 27, 1;\n"
				+ "\tscript Walks { Player.Walk(NearBed); Kate.Walk(KateSpot); Walked.Set(1); }\n}\n");
		ScriptManager.instance.findAction("KateAndBaldspot.Walks").run();
		for (int i = 0; i < 600 && ScriptManager.instance.findModule("KateAndBaldspot").getValue("Walked").equals("0"); ++i) {
			GameLauncher.update();
		}
		assertEquals("1", ScriptManager.instance.findModule("KateAndBaldspot").getValue("Walked"));
		assertEquals(43.5F, PlayerCharacter.localPlayer.posX, 0.2F);
		assertEquals(25.5F, PlayerCharacter.localPlayer.posY, 0.2F);
		assertEquals(40.5F, GameOptions.story.wife.posX, 0.2F);
		assertEquals(27.5F, GameOptions.story.wife.posY, 0.2F);

		// Actualize moves a living character: off the map, then back to her bed
		ScriptManager.instance.parse("module KateAndBaldspot\n{\n\twaypoint OffMap = 500, 500, 0;\n"
				+ "\tscript Away { Kate.Actualize(OffMap); Kate.Actualize(KateBed); }\n}\n");
		ScriptManager.instance.findAction("KateAndBaldspot.Away").run();
		GridSquare bed = MapLoader.instance.map.getSquare(40, 25, 1);
		assertSame(bed, GameOptions.story.wife.currentSquare);
		assertTrue(bed.objects.contains(GameOptions.story.wife));
	}

	/** The player, put on this spot: the tests share one game. */
	private static PlayerCharacter playerAt(float x, float y, float z) {
		PlayerCharacter.localPlayer.posX = x;
		PlayerCharacter.localPlayer.posY = y;
		PlayerCharacter.localPlayer.posZ = z;
		return PlayerCharacter.localPlayer;
	}

	/** Holds these keys down (LWJGL key codes) until the next frame polls the keyboard again. */
	private static void press(int... keys) throws Exception {
		Field field = Keyboard.class.getDeclaredField("keyDownBuffer");
		field.setAccessible(true);
		ByteBuffer down = (ByteBuffer) field.get(null);
		for (int i = 0; i < down.capacity(); ++i) {
			down.put(i, (byte) 0);
		}
		for (int key : keys) {
			down.put(key, (byte) 1);
		}
	}

	@Test
	public void playerStopsAtTheUpperFloorsWestAndNorthWalls() throws Exception {
		// Kate's bedroom on the floor above, its west wall at x 38 and its north wall at y 19
		PlayerCharacter player = playerAt(41.5F, 25.5F, 1.0F);
		try {
			press(Keyboard.KEY_W, Keyboard.KEY_A);
			for (int i = 0; i < 150; ++i) {
				GameLauncher.update();
			}
			assertEquals(38, (int) player.posX);
			press(Keyboard.KEY_W, Keyboard.KEY_D);
			for (int i = 0; i < 150; ++i) {
				GameLauncher.update();
			}
			assertEquals(19, (int) player.posY);
			assertEquals(1.0F, player.posZ, 0.0F);
		} finally {
			press();
		}
	}

	@Test
	public void fadeInShowsAPartlyBlackScreenWhileAwake() {
		UIManager.fadeIn(6);
		for (int i = 0; i < 90; ++i) {
			GameLauncher.update();
		}
		GameLauncher.render();
		assertFalse(PlayerCharacter.localPlayer.isAsleep);
		assertEquals(0.5F, UIManager.fadeAlpha, 0.01F);
	}

	@Test
	public void midnightAgesTheFoodInACrate() {
		ItemContainer crate = null;
		for (Object object : MapLoader.instance.map.getSquare(44, 19, 0).objects) {
			crate = ((Entity) object).container != null ? ((Entity) object).container : crate;
		}
		crate.addItemByType("Base.Apple");
		Food apple = (Food) crate.findItem("Apple");
		GameLauncher.update();
		GameConfig.instance.hourOfDay = 23.9999F;
		GameLauncher.update();
		assertEquals(1.0F, apple.age, 0.0F);
	}

	@Test
	public void plankNailedOverAWindowWithTheHammerInTheSecondHand() {
		PlayerCharacter player = playerAt(12.5F, 50.5F, 0.0F);
		WindowEffect window = null;
		for (Object object : MapLoader.instance.map.getSquare(12, 50, 0).solidObjects) {
			window = object instanceof WindowEffect ? (WindowEffect) object : window;
		}
		player.inventory.addItemByType("Base.Plank");
		player.inventory.addItemByType("Base.Nails");
		player.inventory.addItemByType("Base.Hammer");
		player.secondaryItem = player.inventory.findItem("Hammer");
		UIManager.draggedItem = player.inventory.findItem("Plank");
		window.interact(0, 0);
		UIManager.draggedItem = null;
		GameLauncher.update();
		assertTrue(player.currentAction instanceof HammerNailTask);
		assertTrue(player.currentAction.ticks > 0);
		for (int i = 0; i < 70; ++i) {
			GameLauncher.update();
		}
		assertEquals(1, window.barricadeCount);
		assertFalse(player.inventory.hasItem("Plank"));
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

	/** A zombie held in the player's aim, at this distance. */
	private static Zombie zombieInTheAim(float distance) {
		PlayerCharacter player = PlayerCharacter.localPlayer;
		IsoCell cell = MapLoader.instance.map;
		Zombie zombie = new Zombie(cell);
		zombie.posX = zombie.targetX = player.posX + player.aimDirection.x * distance;
		zombie.posY = zombie.targetY = player.posY + player.aimDirection.y * distance;
		zombie.posZ = player.posZ;
		zombie.frozen = true;
		zombie.currentSquare = cell.getSquare((int) zombie.posX, (int) zombie.posY, (int) player.posZ);
		zombie.currentSquare.movingObjects.add(zombie);
		cell.zombies.add(zombie);
		return zombie;
	}

	@Test
	public void playerKillsAZombieWithAHammerAndTheNextSwingHitsTheNextZombie() throws Exception {
		// outdoors, south of the house
		PlayerCharacter player = playerAt(30.5F, 40.5F, 0.0F);
		player.inventory.addItemByType("Base.Hammer");
		player.primaryItem = player.inventory.findItem("Hammer");
		// Ctrl held with the mouse right of the player: it aims there
		Robot robot = new Robot();
		robot.mouseMove(Display.getX() + Display.getWidth() / 2 + 120, Display.getY() + Display.getHeight() / 2);
		robot.keyPress(KeyEvent.VK_CONTROL);
		run(3);
		// one worn down, so the fight is over before its bites end it
		Zombie first = zombieInTheAim(0.5F);
		first.health = 0.01F;
		for (int i = 0; i < 10 && first.health > 0.0F; ++i) {
			swing(robot);
		}
		// the knockback runs out and the body falls
		for (int i = 0; i < 300 && MapLoader.instance.map.movingObjects.contains(first); ++i) {
			run(1);
		}
		assertSame(DeadState.getInstance(), first.animator.getState());
		assertEquals("death", first.sprite.frameSet.name);
		// the next one comes behind the corpse, which the swings pass over
		Zombie second = zombieInTheAim(0.8F);
		for (int i = 0; i < 10 && second.health == 1.0F; ++i) {
			swing(robot);
		}
		robot.keyRelease(KeyEvent.VK_CONTROL);
		assertTrue(second.health < 1.0F);
	}
}
