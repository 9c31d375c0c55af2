/*
 * Writes a parsed flag to GameOptions.instance.enabled in one instant step.
 */
package zombie.script.command;

import zombie.script.ScriptManager;
import zombie.ui.GameOptions;

public final class ToggleCommand extends Command
{

    private boolean enabled;

    public ToggleCommand()
    {
        this.enabled = false;
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Only a single argument is read, so none or several leave the flag false. The match
        // ignores case, so TRUE or True enables, and any other text disables.
        if (args.length == 1)
        {
            this.enabled = args[0].trim().equalsIgnoreCase("true");
        }
    }

    @Override
    public final void execute()
    {
        GameOptions.instance.enabled = this.enabled;

        // Turning off also makes the script manager inactive. Turning on does not make it active again.
        if (!this.enabled)
        {
            ScriptManager.instance.active = false;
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
