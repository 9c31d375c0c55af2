package zombie.script.hook;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

public final class ExecuteHook extends Command {
	private String event;
	private String target;

	
	
	@Override
	public final void parseArgs(String name, String[] args) {
		// Arguments are read only for the name "Hook"; otherwise event and target stay null.
		if(name != null && name.equals("Hook")) {
			this.event = args[0].trim().replace("\"", "");
			this.target = args[1].trim().replace("\"", "");
		}
	}

	@Override
	public final void execute() {
		String fullTarget;
		// Unqualified targets are resolved against the owning script's name.
		if(!(fullTarget = this.target).contains(".")) {
			fullTarget = this.context.name + "." + fullTarget;
		}

		ScriptManager.instance.addHook(this.event, fullTarget);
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
