/*
 * Script command that adds one item of a type to a character's inventory or, failing that, to a
 * container object of the module, and finishes at once. The target is looked up again on each
 * execute.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.inventory.ItemContainer;
import zombie.script.command.Command;
import zombie.script.command2.ItemLookup;

public final class AddInventoryCommand extends Command
{

    private String objectName;
    private String methodName;

    public AddInventoryCommand()
    {
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.objectName = name;
        // args[0] is the item type, bare or as Module.Type; at least one argument is needed.
        this.methodName = args[0];
    }

    @Override
    public final void execute()
    {
        GameCharacter character;
        ItemContainer container;

        // A character takes precedence: a container of the same name is used only when no
        // character has that name. With neither, nothing is added.
        if ((character = this.context.getCharacter(this.objectName)) != null)
        {
            container = character.inventory;
        }
        else
        {
            ItemLookup lookup;

            if ((lookup = this.context.getItemLookup(this.objectName)) == null)
            {
                return;
            }

            if ((container = lookup.findContainer()) == null)
            {
                return;
            }
        }

        String itemType;

        // Unqualified types are prefixed with the script's module name.
        if (!(itemType = this.methodName).contains("."))
        {
            // E.g. Axe run from module Base becomes Base.Axe, while Other.Axe is kept as it is.
            itemType = this.context.name + "." + itemType;
        }

        container.addItemByType(itemType);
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
