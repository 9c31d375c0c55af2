/*
 * Script command that flips the state of an activatable object of its module. The object is found
 * by the object check of that name at the moment the command runs, and the command finishes at
 * once.
 */
package zombie.script.command.activatable;

import zombie.animation.hooks.Lifecycle;
import zombie.script.command.Command;
import zombie.script.command2.ObjectCheck;

public final class ToggleActivatedCommand extends Command
{

    private String objectName;

    public ToggleActivatedCommand()
    {
    }

    @Override
    public final void execute()
    {
        ObjectCheck check;

        // An unknown name, or a check that finds no object right now, makes the command do
        // nothing, without error.
        if ((check = this.context.getObjectCheck(this.objectName)) == null)
        {
            return;
        }

        Lifecycle target;

        if ((target = check.findObject()) != null)
        {
            // Toggles whatever object the check finds right now.
            target.toggle();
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
    public final void parseArgs(String name, String[] args)
    {
        // Only the object name is kept; the arguments are not used.
        this.objectName = name;
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
