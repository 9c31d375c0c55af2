/*
 * A readiness check on a named object. parseArgs records the name, with a leading ! meaning
 * negation. isReady asks context for the ObjectCheck and reports whether it is satisfied, or
 * whether it is unsatisfied when negated; execute and update do nothing.
 */
package zombie.script.command.flag;

import zombie.script.command.Command;
import zombie.script.command2.ObjectCheck;

public final class ObjectFlagCondition extends Command
{

    private String objectName;
    private boolean negated = false;

    public ObjectFlagCondition()
    {
    }

    @Override
    public final void execute()
    {
    }

    @Override
    public final boolean isReady()
    {
        ObjectCheck check;
        // An unknown object is never ready, negated or not.
        if ((check = this.context.getObjectCheck(this.objectName)) == null)
        {
            return false;
        }
        else if (this.negated)
        {
            if (!check.isSatisfied())
            {
                return true;
            }
        }
        else
        {
            return check.isSatisfied();
        }

        return false;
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
        this.objectName = name;

        // Only a ! at index 0 counts, so !door becomes door negated, while a ! later in the name
        // stays part of it.
        if (this.objectName.indexOf("!") == 0)
        {
            this.negated = true;
            this.objectName = this.objectName.substring(1);
        }
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
