package zombie.iso;

import static org.junit.Assert.*;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.DebugLog;
import zombie.action.ItemAction;
import zombie.ai.injury.BodyPart;
import zombie.ai.injury.Illness;
import zombie.animation.PlayerRegistry;
import zombie.behavior.DeadState;
import zombie.behavior.ReanimateState;
import zombie.character.Appearance;
import zombie.character.Injury;
import zombie.character.NpcType;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.character.trait.TraitType;
import zombie.inventory.InventoryItem;
import zombie.render.RandomUtil;
import zombie.script.ScriptManager;
import zombie.stats.MoodleType;
import zombie.ui.CursorOverlay;
import zombie.ui.TooltipManager;
import zombie.ui.UIManager;

/** Needs, moodles, wounds and death of characters over the ticks of the game. */
public class BodyTest {
	private static final Logger LOG = Logger.getLogger(DebugLog.class.getName());
	private static IsoCell cell;
	private static PlayerCharacter player;

	@BeforeClass
	public static void world() {
		// the layer textures are missing outside the game: their load errors are not news here
		LOG.setLevel(Level.OFF);
		RandomUtil.reseed();
		UIManager.cursorOverlay = new CursorOverlay();
		cell = new IsoCell(8, 8);
		cell.sprites = new PlayerRegistry();
		for (int y = 0; y < 8; ++y) {
			for (int x = 0; x < 8; ++x) {
				cell.chunks[y].squares[x][0] = new GridSquare(cell, cell.chunks[y], x, y, 0);
			}
		}
		player = new PlayerCharacter(cell, new Appearance(), 1, 1, 0);
	}

	/** One game tick of a character, as IsoCell.update runs it. */
	private static void tick(Survivor survivor, int ticks) {
		for (int i = 0; i < ticks; ++i) {
			survivor.onUpdate();
			survivor.moveStep();
		}
	}

	/** Game ticks of the bodies still among the cell's movers, in turn, as IsoCell.update runs them. */
	private static void tickMovers(int ticks, Survivor... bodies) {
		for (int i = 0; i < ticks; ++i) {
			for (Survivor body : bodies) {
				if (cell.movingObjects.contains(body)) {
					tick(body, 1);
				}
			}
		}
	}

	@Test
	public void needsGrowOverTicksAndShowAsMoodles() {
		Survivor survivor = new Survivor(NpcType.Cowardly, new Appearance(), cell, 4, 4, 0);
		tick(survivor, 100);
		assertTrue(survivor.bodyStats.hunger > 0.0F);
		assertTrue(survivor.bodyStats.fatigue > 0.0F);
		// standing on one square bores
		assertTrue(survivor.bodyStats.boredom > 0.0F);
		assertEquals(1.0F, survivor.bodyStats.endurance, 0.0F);

		player.bodyStats.hunger = 0.5F;
		player.bodyStats.fatigue = 0.95F;
		player.bodyStats.boredom = 0.6F;
		player.moodles.update();
		assertEquals(2, player.moodles.getLevel(MoodleType.Hungry));
		assertEquals(4, player.moodles.getLevel(MoodleType.Tired));
		assertEquals(0, player.moodles.getLevel(MoodleType.Endurance));
		// the Bored moodle reads boredom and leaves it as it is
		assertEquals(2, player.moodles.getLevel(MoodleType.Bored));
		assertEquals(0.6F, player.bodyStats.boredom, 0.0F);
	}

	@Test
	public void firstAidStemsBleedingThatThenSlows() {
		Survivor kate = new Survivor(NpcType.Kate, new Appearance(), cell, 3, 3, 0);
		Injury injury = (Injury) kate.injuries.get(0);
		UIManager.draggedItem = new InventoryItem("Base", "Belt", "Belt", "Belt");
		kate.interact(0, 0);
		UIManager.draggedItem = null;
		assertTrue(injury.stemmed);
		assertEquals(0.5F, injury.bleeding, 1e-6F);
		assertTrue(kate.usedTags.contains("Belt"));
		tick(kate, 1000);
		assertEquals(0.45F, injury.bleeding, 1e-4F);
	}

	@Test
	public void aBodyAtHalfHealthDiesAndRises() {
		Survivor survivor = new Survivor(NpcType.Cowardly, new Appearance(), cell, 6, 6, 0);
		// even damage of 60 on every part: the weighted loss passes the cap
		survivor.stats.spreadDamage(17 * 60.0F);
		assertEquals(0.0F, survivor.stats.getNutrition(), 0.0F);
		tick(survivor, 1);
		assertEquals(0.0F, survivor.stats.getHealth(), 0.0F);
		assertSame(DeadState.getInstance(), survivor.animator.getState());
		tick(survivor, 100);
		assertTrue(survivor.stats.getDeathTime() > 60.0F);
		assertSame(ReanimateState.getInstance(), survivor.animator.getState());
		// a second body that starts to rise meanwhile leaves the first its own time: 400 ticks
		Survivor second = new Survivor(NpcType.Cowardly, new Appearance(), cell, 2, 6, 0);
		second.stats.spreadDamage(17 * 60.0F);
		int zombies = cell.zombies.size();
		tickMovers(300, survivor, second);
		assertSame(ReanimateState.getInstance(), second.animator.getState());
		assertEquals(zombies, cell.zombies.size());
		tickMovers(100, survivor, second);
		assertEquals(zombies + 1, cell.zombies.size());
		// the second body and the risen one leave the cell and the squares the other tests share
		Mover risen = (Mover) cell.zombies.get(zombies);
		for (Mover mover : new Mover[] { second, risen }) {
			cell.movingObjects.remove(mover);
			mover.currentSquare.movingObjects.remove(mover);
		}
	}

	@Test
	public void rawChickenEatenFromTheItemMenuReachesTheBody() {
		MapLoader.instance.map = cell;
		ScriptManager.instance.parse("module Body { item Chicken { Type = Food, DisplayName = Chicken,"
				+ " Icon = Item_Chicken, uncooked = true, dangerousUncooked = true } }");
		// the body takes food when exhausted (Illness.eat); prone to illness, raw chicken sickens
		player.bodyStats.endurance = 0.1F;
		player.traits.add(TraitType.ProneToIllness);
		UIManager.tooltipManager = new TooltipManager();
		UIManager.tooltipManager.open(ItemAction.loadItem("Body.Chicken", 1.0F), 0, 0);
		UIManager.tooltipManager.onMouseDown(5, 5);
		player.bodyStats.endurance = 1.0F;
		assertTrue(player.stats.isSick());
	}

	@Test
	public void medicalPanelMarksOnlyAnInfectedPart() {
		// bodies crowd the square, so a zombie's bites (drain) land; a bite always infects, a
		// scratch only at times: the panel's mark follows the infection, up to a clean wound
		for (int i = 0; i < 3; ++i) {
			tick(new Survivor(NpcType.Cowardly, new Appearance(), cell, 2, 6, 0), 1);
		}
		Illness body;
		do {
			Survivor bitten = new Survivor(NpcType.Cowardly, new Appearance(), cell, 2, 6, 0);
			tick(bitten, 1);
			body = bitten.stats;
			// until a part bleeds or is stunned (what these two read)
			for (boolean hurt = false; !hurt; ) {
				body.drain();
				for (BodyPart part : BodyPart.values()) {
					hurt |= part != BodyPart.MAX && (body.isBodyPartBleeding(part) || body.isBodyPartDamaged(part));
				}
			}
			tick(bitten, 1);
			boolean marked = false;
			for (BodyPart part : BodyPart.values()) {
				marked |= part != BodyPart.MAX && body.isBodyPartInfected(part);
			}
			assertEquals(body.getInfectionLevel() > 0.0F, marked);
		} while (body.getInfectionLevel() > 0.0F);
	}
}
