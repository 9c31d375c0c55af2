package zombie.script.command.trigger;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

/**
 * ProcessAlways(): the trigger running this fires on each of its events, even while it is still
 * playing (it starts over).
 */
public final class ProcessAlwaysCommand extends Command
{

    @Override
    public final void parseArgs(String name, String[] args)
    {
    }

    @Override
    public final void execute()
    {
        if (ScriptManager.instance.current != null)
        {
            ScriptManager.instance.current.always = true;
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
