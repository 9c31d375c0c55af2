/*
 * Script condition that reads a script variable as an integer and checks it is strictly below a
 * constant. A leading '!' on the name inverts the check. parseArgs must run before isReady, which
 * does all the work; execution does nothing.
 */
package zombie.script.variable;

import zombie.script.command.Command;
import zombie.script.command2.NameMatch;

public final class VariableLessThan extends Command {
	private boolean negated;
	private String variableName;
	private String compareValue;

	public VariableLessThan() {
		this.negated = false;
	}

	@Override
	public final void execute() {}

	@Override
	public final boolean isReady() {
		NameMatch variable;
		// A missing variable leaves the condition not ready, even when negated.
		if((variable = this.context.findVariable(this.variableName)) == null) {
			return false;
		} else {
			// Non-integer strings make Integer.parseInt throw. For example, "5" against "5" gives
			// false, and true when negated.
			boolean result = Integer.parseInt(variable.value) < Integer.parseInt(this.compareValue);
			if(this.negated) {
				if(result) {
					return false;
				} else {
					return true;
				}
			} else {
				return result;
			}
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

		this.compareValue = args[0].trim().replace("\"", "");
	}

	@Override
	public final boolean isInstant() {
		return true;
	}
}
