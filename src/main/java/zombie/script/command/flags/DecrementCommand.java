/*
 * Subtracts one from a named script variable whose value is an integer string, and writes the
 * result back as text.
 */
package zombie.script.command.flags;

import zombie.script.command.Command;

public final class DecrementCommand extends Command {
	private String variableName;

	

	@Override
	public final void parseArgs(String name, String[] args) {
		this.variableName = name.trim().replace("\"", "");
	}

	@Override
	public final void execute() {
		// "7" becomes "6". A value that parseInt rejects, or a null from findVariable, throws an
		// exception that is swallowed here, leaving the variable unchanged.
		try {
			Integer decremented = Integer.valueOf(Integer.parseInt(this.context.getValue(this.variableName)) - 1);
			this.context.findVariable(this.variableName).value = decremented.toString();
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
