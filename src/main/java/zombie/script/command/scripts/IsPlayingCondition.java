/*
 * Checks whether a named flag is playing. parseArgs turns a leading '!' into the negated flag.
 * isReady asks ScriptManager.instance.isPlaying and inverts the answer when negated. execute does
 * nothing, and the check happens only when isReady is polled.
 */
package zombie.script.command.scripts;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

public final class IsPlayingCondition extends Command {
	private boolean negated=false;
	private String flagName;

	

	@Override
	public final void execute() {}

	@Override
	public final boolean isReady() {
		// A set flag fails a negated check; an unset flag passes it.
		boolean flagSet = ScriptManager.instance.isPlaying(this.flagName);
		if(this.negated) {
			if(flagSet) {
				return false;
			} else {
				return true;
			}
		} else {
			return flagSet;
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
		// name must not be null here, since indexOf on null throws.
		this.flagName = name;
		// A leading '!' negates the check.
		if(this.flagName.indexOf("!") == 0) {
			this.negated = true;
			// For example, !Intro becomes the flag Intro with negated set to true.
			this.flagName = this.flagName.substring(1);
		}

	}

	@Override
	public final boolean isInstant() {
		return true;
	}
}
