/*
 * Tests whether a named character has a trait, and a leading "!" on the name inverts the answer.
 * parseArgs cleans up the name and the trait text once, and isReady repeats the test on each call.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.character.trait.TraitType;
import zombie.script.command.Command;

public final class HasTraitCondition extends Command
{

    private boolean negated = false;
    private String objectName;
    private String traitName = "";

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.objectName = name;

        if (this.objectName.indexOf("!") == 0)
        {
            this.negated = true;
            this.objectName = this.objectName.substring(1);
        }

        // The text is trimmed before the quotes are removed, so " \"Brave\"" becomes Brave, which
        // is then passed to TraitType.valueOf.
        this.traitName = args[0].trim().replace("\"", "");
    }

    @Override
    public final boolean isReady()
    {
        GameCharacter character;

        // A missing character gives false whether or not the check is negated.
        if ((character = this.context.getCharacter(this.objectName)) == null)
        {
            return false;
        }
        else
        {
            if (this.negated)
            {
                // The trait text is converted on every call, not once at parse time.
                if (!character.hasTrait(TraitType.valueOf(this.traitName)))
                {
                    return true;
                }
            }
            else
            {
                return character.hasTrait(TraitType.valueOf(this.traitName));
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
