package zombie.script.command.entity;

import java.security.InvalidParameterException;

import zombie.script.command.Command;

public final class ExecuteCommand extends Command
{

    private String objectName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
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
            // Makes the named character call attackTarget.
            this.context.getScriptCharacter(this.objectName).target.attackTarget();
        }
    }

    @Override
    public final void onStart()
    {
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
