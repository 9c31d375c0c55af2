package zombie;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

import zombie.audio.SoundEmitter;
import zombie.character.PlayerCharacter;
import zombie.effects.CraftItem;
import zombie.effects.RainManager;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.iso.SquareFlag;
import zombie.world.building.Building;
import zombie.world.building.Portal;

/**
 * World effects, in the started game: the rain falls around the player outdoors and, at
 * one intensity, dies down and comes back; an occupied building's burglar alarm goes off when the
 * player comes in, one siren at a time.
 */
public class WorldEffectsTest {
	@BeforeClass
	public static void start() throws Exception {
		GameLauncher.start();
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	/**
	 * The player stands on (x, y) and steps to the next square (toX, toY) through the door between;
	 * the tick after the step sees it.
	 */
	private static void step(int x, int y, int toX, int toY) {
		PlayerCharacter player = PlayerCharacter.localPlayer;
		player.posX = x + 0.5F;
		player.posY = y + 0.5F;
		player.posZ = 0.0F;
		player.currentSquare = MapLoader.instance.map.getSquare(x, y, 0);
		GameLauncher.update();
		for (GridSquare square : new GridSquare[] { player.currentSquare, MapLoader.instance.map.getSquare(toX, toY, 0) }) {
			for (Object door : square.solidObjects) {
				if (door instanceof CraftItem) {
					((CraftItem) door).interact(player);
				}
			}
		}
		player.posX = toX + 0.5F;
		player.posY = toY + 0.5F;
		GameLauncher.update();
		GameLauncher.update();
	}

	@Test
	public void rainSplashesAroundThePlayerOutdoors() {
		// out of the house's south door onto the grass; the frames' lighting marks what the player sees
		step(40, 28, 40, 29);
		GridSquare at = PlayerCharacter.localPlayer.currentSquare;
		assertFalse(at.properties.has(SquareFlag.HasRainSplashes));
		for (int i = 0; i < 40; ++i) {
			GameLauncher.render();
			GameLauncher.update();
		}
		assertTrue(at.properties.has(SquareFlag.HasRainSplashes));
		assertTrue(at.properties.has(SquareFlag.HasRaindrop));
	}

	@Test
	public void rainOfOneIntensityDiesDownAndComesBack() {
		GameConfig.instance.varyRainIntensity = false;
		try {
			// the game's tick tells the rain where the player is
			GameLauncher.update();
			// a toss of a coin eases it down to silence, another back up
			boolean silent = false;
			for (int i = 0; i < 10000 && !(silent && RainManager.volume > 0.0F); ++i) {
				RainManager.update();
				silent |= RainManager.volume == 0.0F;
			}
			assertTrue(silent);
			assertTrue(RainManager.volume > 0.0F);
		} finally {
			GameConfig.instance.varyRainIntensity = true;
		}
	}

	@Test
	public void comingIntoAnOccupiedBuildingSetsOffItsAlarm() throws Exception {
		Building occupied = null;
		Building empty = null;
		for (Object candidate : MapLoader.instance.map.buildings) {
			occupied = ((Building) candidate).occupied ? (Building) candidate : occupied;
			empty = ((Building) candidate).occupied ? empty : (Building) candidate;
		}
		Building[] buildings = { empty, occupied };
		for (Building building : buildings) {
			Portal entry = (Portal) building.entries.get(0);
			step(entry.partner.x, entry.partner.y, entry.x, entry.y);
		}
		// the beeps, then the siren, whose threat entries at the door draw the zombies
		for (int i = 0; i < 400; ++i) {
			GameLauncher.update();
		}
		for (Building building : buildings) {
			Portal entry = (Portal) building.entries.get(0);
			ThreatEntry threat = ThreatTracker.findBestEntry(entry.partner.x, entry.partner.y, 0, false);
			assertEquals(building.occupied,
					threat != null && threat.target == null && threat.x == entry.x && threat.y == entry.y);
		}
		// one siren at a time: its replay stops the one before
		Field alarm = Building.class.getDeclaredField("alarmSound");
		alarm.setAccessible(true);
		SoundEmitter siren = (SoundEmitter) alarm.get(occupied);
		for (int i = 0; i < 18; ++i) {
			GameLauncher.update();
		}
		assertNotSame(siren, alarm.get(occupied));
		assertFalse(siren.isPlaying());
	}
}
