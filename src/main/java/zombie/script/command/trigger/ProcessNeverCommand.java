/*
 * Sets the never flag on the trigger that ScriptManager.instance.current is running. It reports
 * itself finished at once, so the script goes straight on to its next command.
 */
package zombie.script.command.trigger;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

/**
 * ProcessNever(): the trigger running this fires no more.
 */
public final class ProcessNeverCommand extends Command
{

    @Override
    public final void parseArgs(String name, String[] args)
    {
    }

    @Override
    public final void execute()
    {
        // With no current trigger the command does nothing and still finishes.
        if (ScriptManager.instance.current != null)
        {
            ScriptManager.instance.current.never = true;
        }
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public final void update()
    {
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
