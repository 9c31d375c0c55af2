/*
 * Kills the named character as soon as execute runs. Nothing is tracked afterwards, so the command
 * reports itself instant and already finished, and onStart and update are empty.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.effects.DeathAction;
import zombie.script.command.Command;

public final class DieCommand extends Command
{

    private String objectName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // The arguments are ignored. The name is looked up only when execute runs, so a character
        // that appears after parsing can still be found.
        this.objectName = name;
    }

    @Override
    public final void execute()
    {
        GameCharacter character;

        // Unknown names are skipped. Health is zeroed first, and then a DeathAction is made for
        // the character.
        if ((character = this.context.getCharacter(this.objectName)) != null)
        {
            character.health = 0.0F;
            new DeathAction(character);
        }
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final boolean isFinished()
    {
        // This is true at once, because this command tracks no state after execute returns.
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
