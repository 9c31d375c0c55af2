/*
 * Pauses a script by name through the global ScriptManager. parseArgs takes that name from the
 * command's name, not from its arguments, which it ignores.
 */
package zombie.script.command.scripts;

import javax.swing.JOptionPane;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

public final class PauseCommand extends Command {
	private String eventName;

	@Override
	public final void parseArgs(String name, String[] args) {
		// A null name shows a Swing error dialog and returns, leaving eventName null.
		if(name == null) {
			JOptionPane.showMessageDialog(null, "Command: " + this.getClass().getName() + " is not part of " + name, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		this.eventName = name;
	}
	@Override
	public final void execute() {
		// Pauses the named script on every run; the command is instant.
		ScriptManager.instance.pause(this.eventName);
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
