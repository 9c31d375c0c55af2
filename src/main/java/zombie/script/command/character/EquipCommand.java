/*
 * Script command that makes an item already in a character's inventory that character's primary
 * item, chosen by type. It adds nothing to the inventory and finishes at once.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.inventory.ItemContainer;
import zombie.script.command.Command;

public final class EquipCommand extends Command
{

    private String objectName;
    private String fieldName;

    public EquipCommand()
    {
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.objectName = name;
        // args[0] is the item type, bare or module-qualified.
        this.fieldName = args[0];
    }

    @Override
    public final void execute()
    {
        // Only characters are looked up; an unknown name leaves everything unchanged.
        GameCharacter character = this.context.getCharacter(this.objectName);

        if (character != null)
        {
            ItemContainer container = character.inventory;
            String itemType;

            // Only the part after the module prefix is looked up.
            if ((itemType = this.fieldName).contains("."))
            {
                // E.g. Base.Axe becomes Axe; the last dot counts, so A.B.Axe also gives Axe. This
                // is the reverse of AddInventoryCommand, which qualifies bare types.
                itemType = itemType.substring(itemType.lastIndexOf(".") + 1);
            }

            // primaryItem changes only if the inventory holds that type. Otherwise the old item
            // stays.
            if (container.hasItem(itemType))
            {
                character.primaryItem = container.findItem(itemType);
            }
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
