/*
 * Builds quest Q from a parsed script module and checks how its tasks behave over time. The test
 * runs the module's Setup action, looks the quest up in UnitRegistry, then drives condition checks
 * with ScriptManager.update. It covers hidden and locked states, chained unlocking, a completion
 * script and quest completion. All of this goes through the shared ScriptManager.instance, so
 * variable values and registered quests live on that singleton.
 */
package zombie.quest;

import static org.junit.Assert.*;

import org.junit.Test;

import zombie.action.ItemAction;
import zombie.quest.registry.UnitRegistry;
import zombie.script.ScriptManager;

public class QuestTest {
	@Test
	public void questTasksUnlockAndComplete() {
		ScriptManager scripts = ScriptManager.instance;
		scripts.parse("module Quests\n{\n"
				+ "\tvariable Done = 0;\n"
				+ "\tvariable Rewarded = 0;\n"
				+ "\tscript Reward { Rewarded.Set(1); }\n"
				+ "\tscript Setup\n\t{\n"
				+ "\t\tCreateQuest(Q, \"A quest\");\n"
				+ "\t\tAddScriptConditionTask(Q, First, \"First\", Done.IsGreaterThan(0));\n"
				+ "\t\tAddScriptConditionTask(Q, Second, \"Second\", Done.IsGreaterThan(1));\n"
				+ "\t\tAddHardCodedTask(Q, Third, \"Third\");\n"
				+ "\t\tUnlockNextTasksOnComplete(Q, First, 1);\n"
				+ "\t\tRunScriptOnComplete(Q, First, Reward);\n"
				+ "\t\tUnlockButHide(Q, Third);\n"
				+ "\t}\n"
				+ "\tscript Open { UnlockQuest(Q); Unlock(Q, First); }\n"
				+ "}\n");
		// Setup must run before the registry lookup, since it is the action that creates quest Q
		// and its three tasks.
		scripts.findAction("Quests.Setup").run();
		Quest quest = UnitRegistry.getQuest("Q");
		Tile first = quest.findObjective("First");
		Tile second = quest.findObjective("Second");
		Tile third = quest.findObjective("Third");
		assertTrue(quest.hidden);
		// UnlockButHide leaves Third unlocked yet still hidden.
		assertTrue(third.unlocked && third.hidden);

		// locked tasks are not checked
		scripts.findModule("Quests").findVariable("Done").value = "2";
		// With Done at 2, both conditions hold, yet update completes neither task, because nothing
		// is unlocked until Open runs.
		scripts.update();
		assertFalse(first.complete || second.complete);

		scripts.findAction("Quests.Open").run();
		assertFalse(quest.hidden);
		scripts.update();
		// In one update, First completes and unlocks one following task. That task, Second, also
		// passes (2 > 1), and Reward runs.
		assertTrue(first.complete && second.unlocked && second.complete);
		assertEquals("1", scripts.findModule("Quests").getValue("Rewarded"));
		// Third is hard-coded, so no script condition completes it, and the quest waits for it.
		assertFalse(quest.complete);

		third.complete();
		scripts.update();
		assertTrue(quest.complete);

		// An ItemAction named after the quest hides it again.
		new ItemAction("Q").execute();
		assertTrue(quest.hidden);
	}
}
