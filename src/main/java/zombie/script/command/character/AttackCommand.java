/*
 * Makes the named actor's character attack within a single execute call. No work is left for later
 * frames, so the command reports itself instant and finished, and update does nothing.
 */
package zombie.script.command.character;

import java.security.InvalidParameterException;

import zombie.script.command.Command;

public final class AttackCommand extends Command
{

    private String objectName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // The arguments are ignored. Only the actor name is kept, and it is resolved again when
        // execute runs.
        this.objectName = name;
    }

    @Override
    public final void execute()
    {
        // A missing target throws InvalidParameterException instead of being skipped.
        if (this.context.getScriptCharacter(this.objectName).target == null)
        {
            throw new InvalidParameterException();
        }
        else
        {
            // Makes the named character call attack.
            this.context.getScriptCharacter(this.objectName).target.attack();
        }
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final boolean isFinished()
    {
        // This is always true, because the whole effect happens inside execute.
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
