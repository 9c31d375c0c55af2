/*
 * Compares a named script variable with a fixed value through NameMatch.matches, and a leading "!"
 * inverts the result. parseArgs stores the name and the value, and isReady reports the comparison
 * on each call.
 */
package zombie.script.command.flags;

import zombie.script.command.Command;
import zombie.script.command2.NameMatch;

public final class VariableEquals extends Command {
	private boolean negated;
	private String variableName;
	private String compareValue;

	public VariableEquals() {
		this.negated = false;
	}

	@Override
	public final void execute() {}

	

	@Override
	public final boolean isReady() {
		NameMatch variable;
		// A variable that does not exist gives false in both plain and negated mode.
		if((variable = this.context.findVariable(this.variableName)) == null) {
			return false;
		} else if(this.negated) {
			if(variable.matches(this.compareValue)) {
				return false;
			} else {
				return true;
			}
		} else {
			return variable.matches(this.compareValue);
		}
	}

	@Override
	public final boolean isFinished() {
		return true;
	}

	

	@Override
	public final void update() {}

	

	@Override
	public final void parseArgs(String name, String[] args) {
		this.variableName = name;
		// A leading '!' negates the check.
		if(this.variableName != null && this.variableName.indexOf("!") == 0) {
			this.negated = true;
			this.variableName = this.variableName.substring(1);
		}

		// The value is trimmed and then stripped of every double quote, so " \"yes\" " is compared
		// as yes.
		this.compareValue = args[0].trim().replace("\"", "");
	}

	@Override
	public final boolean isInstant() {
		return true;
	}
}
