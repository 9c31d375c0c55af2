package zombie;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.lwjgl.opengl.Display;

import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.dialogue.DialogueManager;
import zombie.effects.DeathAction;
import zombie.ending.EndingText;
import zombie.quest.Quest;
import zombie.quest.registry.UnitRegistry;
import zombie.ui.GameOptions;
import zombie.ui.TooltipBox;
import zombie.ui.UIElement;
import zombie.ui.UIManager;

/**
 * The story: the launcher opens Kate's first conversation at her bedside; its lines play in
 * turn and its commands take control and give it back; when it ends the help boxes open and the
 * story script unlocks the tutorial quest. The painkillers given to Kate start the next
 * conversation, whose event unlocks the next tasks. The raider arrives with his goal tree and aims
 * his rifle. Last, a pillow given to Kate smothers her; the ending that the story then gives comes
 * up with the player's death.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {
	@BeforeClass
	public static void start() throws Exception {
		GameLauncher.start();
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	private static int helpBoxes() {
		int boxes = 0;
		for (Object element : UIManager.elements) {
			boxes += element instanceof TooltipBox ? 1 : 0;
		}
		return boxes;
	}

	@Test
	public void firstConversationEndsInHelpBoxesThenTheRaiderComes() {
		PlayerCharacter player = PlayerCharacter.localPlayer;
		Survivor kate = GameOptions.story.wife;
		assertSame(kate.currentSquare.room, player.currentSquare.room);
		assertTrue(GameOptions.story.controlStolen);
		Quest tutorial = UnitRegistry.getQuest("Tutorial");
		assertTrue(tutorial.hidden);

		boolean kateSpoke = false;
		boolean playerSpoke = false;
		for (int i = 0; i < 6000 && helpBoxes() < 4; ++i) {
			GameLauncher.update();
			kateSpoke |= kate.isSpeaking;
			playerSpoke |= player.isSpeaking;
		}
		assertTrue(kateSpoke && playerSpoke);
		assertEquals(4, helpBoxes());
		assertFalse(GameOptions.story.controlStolen);
		GameLauncher.update();
		assertFalse(tutorial.hidden);

		// the painkillers given to Kate start Supplies, whose tutorial2 unlocks the hammer and planks
		player.inventory.addItemByType("Base.Pills");
		GameLauncher.update();
		UIManager.draggedItem = player.inventory.findItem("Pills");
		kate.interact(0, 0);
		UIManager.draggedItem = null;
		for (int i = 0; i < 6000 && !tutorial.findObjective("Planks").unlocked; ++i) {
			GameLauncher.update();
		}
		assertTrue(tutorial.findObjective("Hammer").unlocked && tutorial.findObjective("Planks").unlocked);

		DialogueManager.instance.startScript(kate, player, "EarlArrives");
		Survivor earl = GameOptions.story.earl;
		assertNotNull(earl.goal);
		Quest.createGoalTree(earl, "EarlAimPlayer");
		GameLauncher.update();
		assertEquals("Attack_Rifle", earl.legsPlayer.frameSet.name);
		// he aims his own weapon, which is drawn with him
		GameLauncher.render();
	}

	@Test
	public void pillowGivenToKateSmothersHerAndTheEndingWaitsForThePlayersDeath() {
		PlayerCharacter.localPlayer.inventory.addItemByType("Base.Pillow");
		UIManager.draggedItem = PlayerCharacter.localPlayer.inventory.findItem("Pillow");
		GameOptions.story.wife.interact(0, 0);
		UIManager.draggedItem = null;
		UIElement ending = null;
		for (int i = 0; i < 6000 && ending == null; ++i) {
			GameLauncher.update();
			for (Object element : UIManager.elements) {
				ending = element instanceof EndingText ? (UIElement) element : ending;
			}
		}
		assertTrue(GameOptions.story.wife.health <= 0.0F);
		// till then the game goes on under it, clicks included
		assertFalse(ending.onMouseDown(0, 0));
		new DeathAction(PlayerCharacter.localPlayer);
		assertTrue(ending.onMouseDown(0, 0));
	}
}
