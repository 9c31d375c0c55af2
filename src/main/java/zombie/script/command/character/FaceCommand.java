/*
 * Turns the named actor's character toward a direction that is fixed when the script line is
 * parsed. The character is resolved only when execute runs, and the turn happens inside that call.
 * Because of this, the command is instant and reports itself finished immediately.
 */
package zombie.script.command.character;

import java.security.InvalidParameterException;

import zombie.iso.IsoDirection;
import zombie.script.command.Command;

public final class FaceCommand extends Command
{

    private String objectName;
    /**
     * This is set once in parseArgs and reused unchanged by every execute call.
     */
    private IsoDirection direction;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.objectName = name;
        // args[0] must match an IsoDirection constant exactly, or valueOf throws during parsing.
        this.direction = IsoDirection.valueOf(args[0]);
    }

    @Override
    public final void execute()
    {
        // A missing target throws instead of being skipped.
        if (this.context.getScriptCharacter(this.objectName).target == null)
        {
            throw new InvalidParameterException();
        }
        else
        {
            this.context.getScriptCharacter(this.objectName).target.setFacing(this.direction);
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
    public final void update()
    {
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
