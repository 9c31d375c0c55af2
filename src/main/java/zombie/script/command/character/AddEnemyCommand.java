/*
 * Script command that makes one scripted character an enemy of another. parseArgs takes the owner
 * from the command's name and the enemy from the first argument; execute resolves both through the
 * module's character objects and appends the enemy to a Survivor owner's enemies list. It reports
 * itself instant and finished.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.character.Survivor;
import zombie.script.command.Command;

public final class AddEnemyCommand extends Command
{

    private String parentName;
    private String childName;
    private GameCharacter parentCharacter;

    public AddEnemyCommand()
    {
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.parentName = name;
        // Trimmed so surrounding spaces do not become part of the looked-up name; the owner name
        // is used as given.
        this.childName = args[0].trim();
    }

    @Override
    public final void execute()
    {
        // Both characters must exist. If either target is null, the command does nothing.
        if (this.context.getScriptCharacter(this.parentName).target == null)
        {
            return;
        }
        else if (this.context.getScriptCharacter(this.childName).target == null)
        {
            return;
        }
        else
        {
            // Kept in a field, so the last owner found stays referenced after execute returns.
            this.parentCharacter = this.context.getScriptCharacter(this.parentName).target;
            GameCharacter child = this.context.getScriptCharacter(this.childName).target;

            // Only a Survivor parent records children. Other parent types are ignored.
            if (this.parentCharacter instanceof Survivor)
            {
                ((Survivor) this.parentCharacter).enemies.add(child);
            }
        }
    }

    @Override
    public final boolean isFinished()
    {
        // Always done at once; all work happens in execute, and update does nothing.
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
