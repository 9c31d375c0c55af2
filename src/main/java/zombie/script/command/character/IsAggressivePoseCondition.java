/*
 * Reports whether a named character is in an attack animation by looking for "Attack_" in the name
 * of its sprite's current frame set, and a leading "!" inverts the answer.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

public final class IsAggressivePoseCondition extends Command
{

    private String objectName;
    private boolean negated = false;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.objectName = name;

        if (this.objectName.indexOf("!") == 0)
        {
            this.negated = true;
            this.objectName = this.objectName.substring(1);
        }
    }

    @Override
    public final boolean isReady()
    {
        GameCharacter character;

        // A missing character gives false in both plain and negated mode.
        if ((character = this.context.getCharacter(this.objectName)) == null)
        {
            return false;
        }
        else
        {
            if (this.negated)
            {
                // This is a substring match, so any frame set name that contains Attack_ anywhere
                // counts, not only names that start with it.
                if (!character.sprite.frameSet.name.contains("Attack_"))
                {
                    return true;
                }
            }
            else
            {
                return character.sprite.frameSet.name.contains("Attack_");
            }

            return false;
        }
    }

    @Override
    public final void execute()
    {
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
