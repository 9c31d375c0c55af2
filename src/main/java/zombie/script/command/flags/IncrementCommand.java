/*
 * Adds one to a named script variable that holds an integer string, and stores the new value as
 * text.
 */
package zombie.script.command.flags;

import zombie.script.command.Command;

public final class IncrementCommand extends Command {
	private String variableName;
	/**
	 * Holds the last text read from the variable, and keeps it even when parsing then fails.
	 */
	private String value;
	@Override
	public final void parseArgs(String name, String[] args) {
		this.variableName = name.trim().replace("\"", "");
	}

	@Override
	public final void execute() {
		try {
			// The read goes through getValue and the write through findVariable. "41" becomes
			// "42", while a parse error or a null variable leaves the variable unchanged.
			this.value = this.context.getValue(this.variableName);
			Integer incremented = Integer.valueOf(Integer.parseInt(this.value) + 1);
			this.context.findVariable(this.variableName).value = incremented.toString();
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
