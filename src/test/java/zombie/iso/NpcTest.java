package zombie.iso;

import static org.junit.Assert.*;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.DebugLog;
import zombie.animation.PlayerRegistry;
import zombie.character.Appearance;
import zombie.character.NpcType;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.character.Zombie;
import zombie.character.context.CharacterContext;
import zombie.character.context.task.IndexedTask;
import zombie.character.context.task.LocationTask;
import zombie.character.context.task.NamedFlaggedTask;
import zombie.character.context.task.WorkingTask;
import zombie.pathfinding.Grid;
import zombie.render.RandomUtil;
import zombie.script.ScriptManager;
import zombie.ui.CursorOverlay;
import zombie.ui.UIManager;

/** Survivors walking the map: by their behaviour tree, or by a goal tree the story gives them. */
public class NpcTest {
	private static final Logger LOG = Logger.getLogger(DebugLog.class.getName());
	private static IsoCell cell;

	@BeforeClass
	public static void world() {
		// the layer textures are missing outside the game: their load errors are not news here
		LOG.setLevel(Level.OFF);
		RandomUtil.reseed();
		UIManager.cursorOverlay = new CursorOverlay();
		cell = new IsoCell(12, 12);
		cell.sprites = new PlayerRegistry();
		for (int y = 0; y < 12; ++y) {
			for (int x = 0; x < 12; ++x) {
				GridSquare square = new GridSquare(cell, cell.chunks[y], x, y, 0);
				square.properties.add(SquareFlag.solidfloor, null);
				cell.chunks[y].squares[x][0] = square;
			}
		}
		cell.grid = new Grid(cell);
		cell.buildTables();
		MapLoader.instance.map = cell;
		new PlayerCharacter(cell, new Appearance(), 10, 10, 0);
	}

	/** One game tick of a character, as IsoCell.update runs it. */
	private static void tick(Survivor survivor, int ticks) {
		for (int i = 0; i < ticks; ++i) {
			survivor.onUpdate();
			survivor.moveStep();
		}
	}

	@Test
	public void boredSurvivorWandersOff() {
		Survivor survivor = new Survivor(NpcType.Cowardly, new Appearance(), cell, 5, 5, 0);
		survivor.bodyStats.boredom = 0.7F;
		float farthest = 0.0F;
		for (int i = 0; i < 300; ++i) {
			tick(survivor, 1);
			farthest = Math.max(farthest, Math.abs(survivor.posX - 5.0F) + Math.abs(survivor.posY - 5.0F));
		}
		assertTrue(farthest > 1.0F);
	}

	@Test
	public void armedSurvivorTakesItsWeaponAndHitsAZombie() {
		ScriptManager.instance.load();
		Survivor survivor = new Survivor(NpcType.GunNut, new Appearance(), cell, 2, 9, 0);
		survivor.inventory.addItemByType("Base.Axe");
		Zombie zombie = new Zombie(cell);
		zombie.posX = zombie.targetX = 2.5F;
		zombie.posY = zombie.targetY = 9.5F;
		zombie.currentSquare = cell.getSquare(2, 9, 0);
		zombie.currentSquare.movingObjects.add(zombie);
		cell.zombies.add(zombie);
		tick(survivor, 40);
		assertEquals("Axe", survivor.primaryItem.tag);
		assertTrue(zombie.health < 1.0F);
	}

	@Test
	public void goalTreeWalksTurnsWaitsThenLetsGo() {
		Survivor earl = new Survivor(NpcType.GunNut, new Appearance(), cell, 2, 2, 0);
		CharacterContext root = new CharacterContext(earl);
		root.state = new WorkingTask(earl, 8, 6, 0);
		root.state.setNext(new LocationTask(earl, IsoDirection.E)).setNext(new IndexedTask(5));
		assertSame(root, earl.goal);
		tick(earl, 400);
		assertEquals(8, (int) earl.posX);
		assertEquals(6, (int) earl.posY);
		assertEquals(IsoDirection.E, earl.facing);
		// the chain has run out: the behaviour tree has the survivor again
		assertNull(earl.goal);
	}

	@Test
	public void watchSwitchesTreeWhenThePlayerSeesTheCharacter() {
		Survivor earl = new Survivor(NpcType.GunNut, new Appearance(), cell, 9, 9, 0);
		CharacterContext root = new CharacterContext(earl);
		root.state = new NamedFlaggedTask(root, "LosePlayerAfterSeeFirst", true);
		root.state.setNext(new IndexedTask(1000));
		tick(earl, 2);
		assertSame(root, earl.goal);
		earl.currentSquare.targeted = true;
		tick(earl, 1);
		assertNotSame(root, earl.goal);
		assertNotNull(earl.goal.state);
	}

	@Test
	public void survivorOfTheKindTheMapSpawnsToFollowWalksToThePlayer() {
		PlayerCharacter player = playerOn(10, 10);
		// a FriendlyArmed one, as the map spawns to follow, 9 squares west of the player: it walks until 5 are left
		Survivor survivor = new Survivor(NpcType.FriendlyArmed, new Appearance(), cell, 1, 10, 0);
		tick(survivor, 300);
		assertSame(player, survivor.leader);
		assertTrue(survivor.posX > 4.0F);
	}

	@Test
	public void boredFollowerWandersThenGoesForThePlayerAgain() {
		PlayerCharacter player = playerOn(10, 10);
		// an armed one beside the player stands still, and standing grows its boredom until it wanders
		ScriptManager.instance.load();
		Survivor survivor = new Survivor(NpcType.FriendlyArmed, new Appearance(), cell, 8, 10, 0);
		survivor.inventory.addItemByType("Base.Hammer");
		int ticks = 0;
		while (survivor.bodyStats.boredom < 0.6F && ticks++ < 2000) {
			tick(survivor, 1);
		}
		assertSame(player, survivor.leader);
		// the wander's arrival ends the boredom
		while (survivor.bodyStats.boredom >= 0.6F && ticks++ < 4000) {
			tick(survivor, 1);
		}
		assertTrue(survivor.bodyStats.boredom < 0.6F);
		// the player 8 squares off, within its 10: its next turns of the tree walk up to him
		int x = (int) survivor.posX, y = (int) survivor.posY;
		player = playerOn(x < 6 ? x + 4 : x - 4, y < 6 ? y + 4 : y - 4);
		survivor.leader = null;
		while ((survivor.leader != player || Math.abs(survivor.posX - player.posX) + Math.abs(survivor.posY - player.posY) > 5.5F) && ticks++ < 4300) {
			tick(survivor, 1);
		}
		assertTrue(ticks < 4300);
	}

	/** The player alone on the map (the other tests' survivors leave it), on square x,y. */
	private static PlayerCharacter playerOn(int x, int y) {
		for (int i = 0; i < 144; ++i) {
			cell.getSquare(i % 12, i / 12, 0).movingObjects.clear();
		}
		PlayerCharacter player = PlayerCharacter.localPlayer;
		player.posX = x + 0.5F;
		player.posY = y + 0.5F;
		player.currentSquare = cell.getSquare(x, y, 0);
		player.currentSquare.movingObjects.add(player);
		return player;
	}
}
