/*
 * Points one script character at another as its victim. parseArgs takes the first character's name
 * from the command name and the other from the first argument, where the literal text null clears
 * it. execute looks both up through context and hands the second character to the first only when
 * the first is a Survivor.
 */
package zombie.script.command.entity;

import zombie.character.GameCharacter;
import zombie.character.Survivor;
import zombie.script.command.Command;

public final class SetTargetCommand extends Command
{

    private String targetName;
    private String victimName;
    private GameCharacter targetCharacter;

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
        this.targetName = name;
        this.victimName = args[0].trim();

        if (this.victimName.equals("null"))
        {
            this.victimName = null;
        }
    }

    @Override
    public final void execute()
    {
        // A missing target character ends quietly. Only a Survivor target gets setVictim
        // with the other character.
        if (this.context.getScriptCharacter(this.targetName).target == null)
        {
            return;
        }
        else
        {
            this.targetCharacter = this.context.getScriptCharacter(this.targetName).target;
            // The victim lookup has no null check of its own; its target may be null, and
            // setVictim then receives null.
            GameCharacter other = this.context.getScriptCharacter(this.victimName).target;

            if (this.targetCharacter instanceof Survivor)
            {
                ((Survivor) this.targetCharacter).setVictim(other);
            }
        }
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
