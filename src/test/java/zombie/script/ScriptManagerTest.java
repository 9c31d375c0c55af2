/*
 * Drives the ScriptManager singleton through parsed modules. The tests run actions and advance
 * running scripts one update at a time, using the ticks helper. They cover Wait, pause, resume,
 * stop and callwait between scripts, plus event triggers with parameters, one-time hooks, tutorial
 * lines that fire events, and loading the shipped script files. The value helper reads variables
 * of module Run, so it works only after the first test has parsed that module.
 */
package zombie.script;

import static org.junit.Assert.*;

import org.junit.Test;

import zombie.dialogue.ScriptBlock;
import zombie.quest.TutorialRegistry;

public class ScriptManagerTest {
	/**
	 * Every test works on this one shared instance, so modules and running scripts belong to the
	 * singleton rather than to a test.
	 */
	private static final ScriptManager scripts = ScriptManager.instance;

	private static String value(String name) {
		return scripts.findModule("Run").getValue(name);
	}

	private static void ticks(int n) {
		for (int i = 0; i < n; ++i) {
			scripts.update();
		}
	}

	@Test
	public void scriptsRunWaitPauseResumeAndStop() {
		scripts.parse("module Run\n{\n"
				+ "\tvariable Count = 0;\n"
				+ "\tscript Counter { Count.Increment(); Wait(1); Count.Increment(); Wait(1); Count.Increment(); }\n"
				+ "\tscript Main { callwait Counter; Count.Set(10); }\n"
				+ "\tscript Pauser { Counter.Pause(); }\n"
				+ "\tscript Resumer { Counter.Resume(); }\n"
				+ "\tscript Stopper { Counter.StopScript(); }\n"
				+ "\tscript Braced { if (IsNight()) {Count.Set(20);}; Count.Set(30); }\n"
				+ "}\n");
		scripts.findAction("Run.Main").run();
		// Main's callwait starts Counter at once. Counter increments before its first Wait, so
		// Count is 1 straight after run.
		assertEquals("1", value("Count"));
		assertTrue(scripts.isPlaying("Run.Counter"));

		// Wait(1) is 30 ticks
		ticks(30);
		assertEquals("2", value("Count"));

		scripts.findAction("Run.Pauser").run();
		ticks(60);
		assertEquals("2", value("Count"));
		// A paused script still counts as playing, and the short name finds it as the qualified
		// name does.
		assertTrue(scripts.isPlaying("Counter"));

		scripts.findAction("Run.Resumer").run();
		ticks(30);
		assertEquals("3", value("Count"));
		// Main's callwait sees Counter end, and goes on
		ticks(2);
		// 30 ticks bring Counter to its third increment. Two more let Main's callwait notice the
		// end and then set 10.
		assertEquals("10", value("Count"));
		assertFalse(scripts.isPlaying("Run.Main"));

		// run again, it waits again; stopped, it ends at once and Main goes on
		scripts.findAction("Run.Main").run();
		ticks(29);
		// The first increment of the rerun takes Count from 10 to 11, and 29 ticks stay one short
		// of the 30-tick Wait.
		assertEquals("11", value("Count"));
		scripts.findAction("Run.Stopper").run();
		assertFalse(scripts.isPlaying("Run.Counter"));
		ticks(1);
		// One tick after the stop, Main moves past callwait and sets Count back to 10.
		assertEquals("10", value("Count"));
		ticks(1);
		// The next tick leaves no running blocks, so Main has finished too.
		assertTrue(scripts.blocks.isEmpty());

		// a ';' right after a block's '}' ends it, and the next line runs
		scripts.findAction("Run.Braced").run();
		ticks(1);
		// Count.Set(30) runs after the braced if whatever IsNight returns, so Count ends at 30
		// either way.
		assertEquals("30", value("Count"));
	}

	@Test
	public void eventsRunTriggersAndOneTimeHooks() {
		scripts.parse("module Events\n{\n"
				+ "\tvariable Seen = 0;\n"
				+ "\tvariable Hooked = 0;\n"
				+ "\tscript Hook { Hooked.Increment(); }\n"
				+ "\ttrigger OnSpotPlayer { if (IsLastFiredParameter(Kate)) {Seen.Increment();} else {Seen.Decrement();} }\n"
				+ "\ttrigger OnPlayerWake { Hook.RegisterOneTime(OnPlayerMoved, Hook); ProcessNever(); }\n"
				+ "}\n");
		scripts.trigger("OnSpotPlayer", "Kate");
		scripts.update();
		scripts.trigger("OnSpotPlayer", "Earl");
		scripts.update();
		scripts.trigger("OnSpotPlayer", "Kate");
		// Seen goes 1, 0, 1. The third trigger has no update after it, so a trigger's body takes
		// effect when it fires.
		assertEquals("1", scripts.findModule("Events").getValue("Seen"));

		scripts.trigger("OnPlayerWake");
		scripts.update();
		// ProcessNever: the second wake registers no second hook
		scripts.trigger("OnPlayerWake");
		scripts.trigger("OnPlayerMoved");
		scripts.trigger("OnPlayerMoved");
		// Two OnPlayerMoved events raise Hooked only once, because the hook is one-time and only
		// one was registered.
		assertEquals("1", scripts.findModule("Events").getValue("Hooked"));

		// a tutorial step on a dialogue line fires the event of its name when the line ends
		ScriptBlock line = new ScriptBlock("Maybe some painkillers.", true);
		TutorialRegistry.addTutorial("OnSpotPlayer", line);
		((zombie.action.Action) line.actions.get(0)).execute();
		assertEquals("0", scripts.findModule("Events").getValue("Seen"));
	}

	@Test
	public void shippedScriptFilesLoad() {
		// Item templates from the shipped files are looked up by names qualified with the Base
		// module.
		scripts.load();
		String[] items = { "Plank", "BaseballBatNails", "Axe", "BaseballBat", "Shotgun", "ShotgunShells", "Hammer", "Pop", "Crisps", "Apple", "Nails", "Chicken" };
		for (int i = 0; i < items.length; ++i) {
			assertNotNull(items[i], scripts.getItemTemplate("Base." + items[i]));
		}
		// The shipped files are expected to hold exactly three recipes.
		assertEquals(3, scripts.getRecipes().size());
		assertNotNull(scripts.getQualifiedScriptCharacter("KateAndBaldspot.Kate"));
		assertNotNull(scripts.getQualifiedScriptCharacter("KateAndBaldspot.RaiderShop"));
		assertNotNull(scripts.getScriptCharacter("Player"));
	}
}
