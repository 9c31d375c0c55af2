package zombie;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.dialogue.DialogueManager;
import zombie.quest.Quest;
import zombie.quest.registry.UnitRegistry;
import zombie.ui.GameOptions;
import zombie.ui.TooltipBox;
import zombie.ui.UIManager;

/**
 * Job 10, the story: the launcher opens Kate's first conversation at her bedside; its lines play in
 * turn and its commands take control and give it back; when it ends the help boxes open and the
 * story script unlocks the tutorial quest. The raider arrives with his goal tree and aims his rifle.
 */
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
		assertSame(kate.currentSquare.renderInfo, player.currentSquare.renderInfo);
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

		DialogueManager.instance.startScript(kate, player, "EarlArrives");
		Survivor earl = GameOptions.story.earl;
		assertNotNull(earl.goal);
		Quest.createGoalTree(earl, "EarlAimPlayer");
		GameLauncher.update();
		assertEquals("Attack_Rifle", earl.legsPlayer.frameSet.name);
		// he aims his own weapon, which is drawn with him
		GameLauncher.render();
	}
}
