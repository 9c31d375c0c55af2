/*
 * Assigns a fixed text value to an existing named script variable; a missing variable stays
 * missing and is not created.
 */
package zombie.script.command.flags;

import zombie.script.command.Command;
import zombie.script.command2.NameMatch;

public final class SetVariableCommand extends Command {
	private String variableName;
	private String value;

	
	
	@Override
	public final void parseArgs(String name, String[] args) {
		this.variableName = name.trim().replace("\"", "");
		// Every double quote is removed, inner ones included, not just the outer pair.
		this.value = args[0].trim().replace("\"", "");
	}

	@Override
	public final void execute() {
		try {
			NameMatch variable;
			if((variable = this.context.findVariable(this.variableName)) == null) {
				return;
			}

			variable.value = this.value;
		} catch (Exception e) {
			;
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
