package zombie.script.model;

import zombie.script.ScriptManager;
import zombie.script.command2.ScriptBlock;

/**
 * A script declared in a module, as Call and CallWait start it. It is also an action that a quest
 * task runs when it completes.
 */
public final class Action implements zombie.action.Action {
    public final ScriptBlock block;

    public Action(ScriptBlock block) {
        this.block = block;
    }

    /**
     * Starts the script and returns its qualified name, which isPlaying reports as playing until
     * it ends.
     */
    public final String run() {
        ScriptManager.instance.play(this.block);
        return this.block.owner.name + "." + this.block.name;
    }

    public final void execute() {
        this.run();
    }
}
