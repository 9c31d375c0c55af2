/*
 * Stops every script block whose name contains a given text. parseArgs keeps only the first
 * argument, trimmed and stripped of double quotes, and execute applies it across
 * ScriptManager.instance.blocks in one instant pass.
 */
package zombie.script.command;

import zombie.script.ScriptManager;
import zombie.script.command2.ScriptBlock;

public final class RemoveContainingCommand extends Command
{

    private String pattern;

    public RemoveContainingCommand()
    {
        this.pattern = null;
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Quotes are dropped wherever they appear, so the argument "gate" becomes gate. With no
        // arguments, args[0] throws.
        this.pattern = args[0].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
        // A block is stopped when its name contains the pattern, using a case-sensitive substring
        // test.
        for (int i = 0; i < ScriptManager.instance.blocks.size(); ++i)
        {
            if (((ScriptBlock) ScriptManager.instance.blocks.get(i)).name.contains(this.pattern))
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
