/*
 * Stops script blocks by name, sparing those named in the arguments. parseArgs gathers trimmed
 * names, and execute checks each block in ScriptManager.instance.blocks against them in one
 * instant pass. It differs from ClearExceptCommand only in calling stop rather than resume.
 */
package zombie.script.command;

import java.util.ArrayList;

import zombie.script.ScriptManager;
import zombie.script.command2.ScriptBlock;

public final class RemoveExceptCommand extends Command
{

    /**
     * Appended to on each parseArgs call and never cleared, so names from every call stay listed.
     */
    private ArrayList names;

    public RemoveExceptCommand()
    {
        this.names = new ArrayList();
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        for (int i = 0; i < args.length; ++i)
        {
            this.names.add(args[i].trim());
        }
    }

    @Override
    public final void execute()
    {
        // Every block whose name is not listed is stopped by name, so an empty list stops every
        // block.
        for (int i = 0; i < ScriptManager.instance.blocks.size(); ++i)
        {
            boolean listed = false;

            for (int j = 0; j < this.names.size(); ++j)
            {
                // The equality test is exact and case-sensitive.
                if (((String) this.names.get(j)).equals(((ScriptBlock) ScriptManager.instance.blocks.get(i)).name))
                {
                    listed = true;
                }
            }

            if (!listed)
            {
                ScriptManager.instance.stop(((ScriptBlock) ScriptManager.instance.blocks.get(i)).name);
            }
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
