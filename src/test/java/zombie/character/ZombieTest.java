package zombie.character;

import static org.junit.Assert.*;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.ThreatTracker;
import zombie.behavior.AttackState;
import zombie.behavior.KnockbackState;
import zombie.behavior.MeleeState;
import zombie.behavior.PathFollowState;
import zombie.behavior.ThumpState;
import zombie.effects.GibletEffect;
import zombie.iso.IsoCell;
import zombie.iso.IsoDirection;
import zombie.iso.MapLoader;
import zombie.iso.TmxMapParser;
import zombie.render.RandomUtil;
import zombie.script.ScriptManager;
import zombie.ui.CursorOverlay;
import zombie.ui.UIManager;

/** Fights and zombies on the game's own map (media/test.tmx, read without a display). */
public class ZombieTest {
	private static final Logger LOG = Logger.getLogger("zombie");
	private static IsoCell cell;
	private static PlayerCharacter player;

	@BeforeClass
	public static void load() throws Exception {
		// the characters' art is missing outside the game: its load errors are not news here
		LOG.setLevel(Level.OFF);
		cell = MapLoader.instance.map = TmxMapParser.load(MapLoader.mediaPath + "test.tmx", MapLoader.validateMap);
		ScriptManager.instance.load();
		RandomUtil.reseed();
		UIManager.cursorOverlay = new CursorOverlay();
		// in a room of the house
		player = new PlayerCharacter(cell, new Appearance(), 39, 26, 0);
		player.posX = 39.5F;
		player.posY = 26.5F;
		player.currentSquare = cell.getSquare(39, 26, 0);
	}

	/** One game tick of a character, as IsoCell.update runs it. */
	private static void tick(GameCharacter character, int ticks) {
		for (int i = 0; i < ticks; ++i) {
			character.resetTarget();
			character.onUpdate();
			character.moveStep();
		}
	}

	private static Zombie zombie(float x, float y) {
		Zombie zombie = new Zombie(cell);
		zombie.posX = x;
		zombie.posY = y;
		zombie.currentSquare = cell.getSquare((int) x, (int) y, 0);
		return zombie;
	}

	@Test
	public void shotgunFiresOnlyWithShellsAndAShotInTheBackKills() {
		// the house's big room: a survivor aims east at a zombie that faces away
		Survivor shooter = new Survivor(NpcType.Cowardly, new Appearance(), cell, 46, 21, 0);
		shooter.posX = 46.5F;
		shooter.posY = 21.5F;
		Zombie zombie = zombie(47.5F, 21.5F);
		zombie.facing = IsoDirection.E;
		shooter.inventory.addItemByType("Shotgun");
		shooter.primaryItem = shooter.inventory.findItem("Shotgun");
		// aimed as WeaponAttack aims
		shooter.aimDirection.x = 1.0F;
		shooter.aimDirection.y = 0.0F;

		shooter.attack();
		assertNotSame(MeleeState.getInstance(), shooter.animator.getState());
		shooter.inventory.addItemByType("ShotgunShells");
		shooter.inventory.addItemByType("ShotgunShells");
		shooter.attack();
		assertSame(MeleeState.getInstance(), shooter.animator.getState());
		assertEquals(1, shooter.inventory.findItem("ShotgunShells").amount);
		// the shot is heard far off
		assertNotNull(ThreatTracker.findBestEntry(46, 40, 0, false));

		tick(shooter, 12);
		assertTrue(zombie.health <= 0.0F);
		assertSame(KnockbackState.getInstance(), zombie.animator.getState());
		boolean giblets = false;
		for (Object mover : cell.movingObjects) {
			giblets |= mover instanceof GibletEffect;
		}
		assertTrue(giblets);
		// the knockback runs out and the body falls
		tick(zombie, 60);
		assertEquals("death", zombie.sprite.frameSet.name);
	}

	@Test
	public void zombieInTheRoomLungesBitesAndLeavesTheDeadPlayer() {
		Zombie zombie = zombie(41.0F, 26.5F);
		float nutrition = player.stats.getNutrition();
		tick(zombie, 150);
		assertSame(AttackState.getInstance(), zombie.animator.getState());
		assertTrue(player.stats.getNutrition() < nutrition);
		// the bites take the body's health, as the player's updates count it, until it dies
		for (int i = 0; i < 5000 && player.stats.getHealth() > 0.0F; ++i) {
			tick(zombie, 1);
			player.stats.updateIllness();
		}
		// it drops the body and does not come back to it
		for (int i = 0; i < 60; ++i) {
			tick(zombie, 1);
			assertNull(zombie.targetEntity);
		}
	}

	@Test
	public void zombieThumpsTheClosedDoorOnItsPath() {
		// outside the house's south door, walking to the room behind it
		Zombie zombie = zombie(40.5F, 31.5F);
		zombie.pathTo(40, 26, 0, false);
		tick(zombie, 300);
		assertSame(ThumpState.getInstance(), zombie.animator.getState());
		// thumps are counted
		assertTrue(zombie.thumpCount >= 2);
	}

	@Test
	public void zombieWalksToANoiseOverAPathOfMoreThan20Squares() {
		// outdoors, south of the house; it heads for a square within 10 of the noise
		Zombie zombie = zombie(52.5F, 40.5F);
		ThreatTracker.addEntry(null, 20, 40, 0, 40, 100);
		tick(zombie, 120);
		assertTrue(zombie.posX < 51.0F);
		assertSame(PathFollowState.getInstance(), zombie.animator.getState());
		assertTrue(zombie.pathfinder.getPath().getLength() > 21);
	}
}
