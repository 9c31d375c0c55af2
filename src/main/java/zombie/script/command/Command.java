/*
 * Abstract base for script commands: each is set up by parseArgs, started by execute, stepped by
 * update and polled through isFinished, with context as the shared script manager reference read
 * by the entity and flag commands.
 */
package zombie.script.command;

import zombie.script.command2.ScriptManager;

public abstract class Command
{

    public ScriptManager context;

    public abstract void execute();

    public abstract boolean isFinished();

    public abstract void update();

    public abstract void parseArgs(String name, String[] args);

    public abstract boolean isInstant();

    /**
     * The defaults are not ready, accept every name, and do nothing on start, end or skip.
     */
    public boolean isReady()
    {
        return false;
    }

    public void onStart()
    {
    }

    public boolean accepts(String name)
    {
        return true;
    }

    public void onEnd()
    {
    }

    /**
     * Called instead of update while the script manager fast-forwards.
     */
    public void skip()
    {
    }
}
