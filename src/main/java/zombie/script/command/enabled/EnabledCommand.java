/*
 * Turns a script module on or off. parseArgs stores the module name and whether the first argument
 * reads true. execute later looks that module up and sets its disabled flag to the opposite. The
 * command finishes in one step, so update does nothing.
 */
package zombie.script.command.enabled;

import javax.swing.JOptionPane;

import zombie.script.command.Command;
import zombie.script.command2.ScriptManager;

public final class EnabledCommand extends Command {
	private String moduleName;
	private boolean enabled=false;

	

	@Override
	public final void parseArgs(String name, String[] args) {
		// A null name leaves moduleName null.
		if(name == null) {
			JOptionPane.showMessageDialog(null, "Command: " + this.getClass().getName() + " is not part of " + name, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		this.moduleName = name;
		// Only the exact text "true" enables; "TRUE" or "yes" disables.
		this.enabled = args[0].trim().equals("true");
	}

	@Override
	public final void execute() {
		ScriptManager module;
		// Unknown modules are ignored.
		if((module = zombie.script.ScriptManager.instance.findModule(this.moduleName)) != null) {
			// disabled is the inverse of enabled, so a value of false sets disabled to true.
			module.disabled = !this.enabled;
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
