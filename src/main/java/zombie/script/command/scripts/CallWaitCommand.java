/*
 * Starts a named script and stays unfinished until that script stops playing. execute keeps a
 * result name, and isFinished asks ScriptManager.isPlaying about that name.
 */
package zombie.script.command.scripts;

import javax.swing.JOptionPane;

import zombie.script.ScriptManager;
import zombie.script.command.Command;
import zombie.script.model.Action;

public final class CallWaitCommand extends Command {
	private String actionName;
	private String result;

	
	
	@Override
	public final void parseArgs(String name, String[] args) {
		if(name == null) {
			JOptionPane.showMessageDialog(null, "Command: " + this.getClass().getName() + " is not part of " + name, "Error", JOptionPane.ERROR_MESSAGE);
		} else {
			this.actionName = name;
		}
	}

	@Override
	public final void execute() {
		if(this.context.actions.containsKey(this.actionName)) {
			// Action.run returns the qualified name, e.g. "Module.Intro", and isPlaying reports on
			// that name.
			this.result = ((Action)this.context.actions.get(this.actionName)).run();
		} else {
			this.context.fallback(this.actionName);
			// fallback finds and runs the action through the global manager, but the result kept
			// is the name as written.
			this.result = this.actionName;
		}
	}

	// Finished once the flag named by the result is no longer set.
	@Override
	public final boolean isFinished() {
		if(!ScriptManager.instance.isPlaying(this.result)) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	public final void update() {}

	/**
	 * Unlike the other commands here, this one is not instant.
	 */
	@Override
	public final boolean isInstant() {
		return false;
	}
}
