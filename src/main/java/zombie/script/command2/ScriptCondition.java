package zombie.script.command2;

import zombie.script.command.Command;

/**
 * A condition statement and the body it guards, as if and Wait use them. Both are parsed at
 * construction, while the module that holds them is being loaded. An else body has no condition;
 * a Wait has an empty body.
 */
public final class ScriptCondition {
    private Command condition;
    private ScriptBlock body = new ScriptBlock();

    public ScriptCondition(String condition, String body) {
        if (condition != null) {
            this.condition = this.body.parseCommand(condition.trim());
        }
        this.body.owner = zombie.script.ScriptManager.instance.context;
        this.body.splitCommands(null, body);
    }

    /**
     * A missing condition, or one that failed to parse, never holds.
     */
    public final boolean evaluate() {
        if (this.condition == null) {
            return false;
        }
        return this.condition.isReady();
    }

    public final void start() {
        this.body.run();
    }

    public final boolean isFinished() {
        return this.body.isFinished();
    }

    /**
     * Called once per tick while the body runs: steps it.
     */
    public final void step() {
        this.body.step();
    }

    public final boolean accepts(String name) {
        return this.body.accepts(name);
    }
}
