/*
 * Starts a named script and moves on at once. parseArgs takes the script name from the command's
 * name, and execute runs it from the context's actions, or through fallback when the context holds
 * no script of that name.
 */
package zombie.script.command.scripts;

import javax.swing.JOptionPane;

import zombie.script.command.Command;
import zombie.script.model.Action;

public final class CallCommand extends Command {
	private String actionName;

	@Override
	public final void parseArgs(String name, String[] args) {
		// A null name shows an error dialog and returns, leaving actionName unset.
		if(name == null) {
			JOptionPane.showMessageDialog(null, "Command: " + this.getClass().getName() + " is not part of " + name, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		this.actionName = name;
	}

	@Override
	public final void execute() {
		if(this.context.actions.containsKey(this.actionName)) {
			((Action)this.context.actions.get(this.actionName)).run();
		} else {
			this.context.fallback(this.actionName);
		}
	}

	@Override
	public final boolean isFinished() {
		return true;
	}

	@Override
	public final void update() {}

	@Override
	public final boolean isInstant() {
		return true;
	}
}
