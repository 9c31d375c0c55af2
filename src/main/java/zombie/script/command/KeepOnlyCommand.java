package zombie.script.command;

import java.util.ArrayList;

import zombie.script.EventLog;
import zombie.script.command2.ScriptBlock;

public final class KeepOnlyCommand extends Command
{

    private ArrayList names = new ArrayList();

    public KeepOnlyCommand()
    {
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Names are trimmed because they are compared with exact, case-sensitive equals against
        // block names.
        for (int i = 0; i < args.length; ++i)
        {
            this.names.add(args[i].trim());
        }
    }

    @Override
    public final void execute()
    {
        // Every block whose name is not listed is disabled, so an empty list disables every block.
        for (int i = 0; i < EventLog.Logger2.blocks.size(); ++i)
        {
            boolean listed = false;

            for (int j = 0; j < this.names.size(); ++j)
            {
                if (((String) this.names.get(j)).equals(((ScriptBlock) EventLog.Logger2.blocks.get(i)).name))
                {
                    listed = true;
                }
            }

            if (!listed)
            {
                EventLog.Logger2.disable(((ScriptBlock) EventLog.Logger2.blocks.get(i)).name);
            }
        }
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final boolean isRepeatable()
    {
        return true;
    }
}
