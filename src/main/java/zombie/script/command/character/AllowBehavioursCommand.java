package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

public final class AllowBehavioursCommand extends Command
{

    private String objectName;
    private boolean enabled;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // With any count but one, the name stays unset. Only the exact lowercase text true lets
        // the character run its own behaviours (Mover.enabled).
        if (args.length == 1)
        {
            this.enabled = args[0].trim().equals("true");
            this.objectName = name;
        }
    }

    @Override
    public final void execute()
    {
        GameCharacter character;

        // An unknown character is skipped.
        if ((character = this.context.getCharacter(this.objectName)) == null)
        {
            return;
        }
        else
        {
            character.enabled = this.enabled;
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
