/*
 * Script condition that is ready only at night, judged by GameConfig's hour of day and optionally
 * inverted; running it does nothing, and it counts as finished and instant at once.
 */
package zombie.script.condition;

import zombie.GameConfig;
import zombie.script.command.Command;

public final class NightCondition extends Command {
	private boolean negated=false;

	@Override
	public final void execute() {}

	

	@Override
	public final boolean isReady() {
		// Night lasts from 20:00 until 06:00.
		boolean night = false;
		// Both bounds are strict, so hour 20.0 and 6.0 count as day, while 20.5 and 5.9 count as
		// night.
		if(GameConfig.instance.hourOfDay > 20.0F || GameConfig.instance.hourOfDay < 6.0F) {
			night = true;
		}

		if(this.negated) {
			night = !night;
		}

		return night;
	}

	@Override
	public final boolean isFinished() {
		return true;
	}

	

	@Override
	public final void update() {}

	

	@Override
	public final void parseArgs(String name, String[] args) {
		if(name != null && name.equals("!")) {
			this.negated = true;
		}

	}

	@Override
	public final boolean isInstant() {
		return true;
	}
}
