/*
 * Checks whether a named character's inventory, or else the container that an item lookup finds,
 * holds a given item, and a leading "!" on the name inverts the result. parseArgs fills the fields
 * once and isReady repeats the check on each call. Because the command is instant and already
 * finished, execute and update do nothing.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.inventory.ItemContainer;
import zombie.script.command.Command;
import zombie.script.command2.ItemLookup;

public final class HasInventoryCondition extends Command
{

    private String objectName;
    private String propertyName;
    private boolean negated = false;

    @Override
    public final void execute()
    {
    }

    @Override
    public final boolean isReady()
    {
        GameCharacter character;
        ItemContainer container;

        // A character with this name takes priority, and the item lookup is tried only when there
        // is none.
        if ((character = this.context.getCharacter(this.objectName)) != null)
        {
            container = character.inventory;
        }
        else
        {
            ItemLookup lookup;

            if ((lookup = this.context.getItemLookup(this.objectName)) == null)
            {
                return false;
            }

            if ((container = lookup.findContainer()) == null)
            {
                return false;
            }
        }

        // When neither source gives a container the method has already returned false, so a
        // negated check is false in that case too.
        if (this.negated)
        {
            if (!container.hasItem(this.propertyName))
            {
                return true;
            }
        }
        else
        {
            return container.hasItem(this.propertyName);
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
        // Every double quote is removed but whitespace is kept, so "\"Axe\"" becomes Axe while "
        // Axe" keeps its leading space.
        this.propertyName = args[0].replace("\"", "");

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
