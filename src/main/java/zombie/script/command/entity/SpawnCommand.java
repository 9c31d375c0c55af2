package zombie.script.command.entity;

import zombie.character.NpcType;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.iso.MapLoader;
import zombie.script.ScriptManager;
import zombie.script.command.Command;
import zombie.script.command2.Coords;
import zombie.script.command2.ScriptVarCheck;

public final class SpawnCommand extends Command
{

    private String entityName;
    private int x;
    private int y;
    private int z;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Only one coordinate argument is accepted. With any other count the coordinates stay 0
        // and the name stays null.
        if (args.length == 1)
        {
            Coords coords = this.context.getCoords(args[0]);
            this.x = coords.x;
            this.y = coords.y;
            this.z = coords.z;
            this.entityName = name;
        }
    }

    @Override
    public final void execute()
    {
        ScriptVarCheck character = this.context.getScriptCharacter(this.entityName);

        // A missing or dead character is created anew; a living one is moved.
        if (character.target == null || character.target.health <= 0.0F
                || character.target.stats.getHealth() <= 0.0F)
        {
            // A null npcType creates a player character. Otherwise npcType must name an NpcType for a
            // survivor, or valueOf throws.
            if (character.npcType == null)
            {
                character.target = new PlayerCharacter(MapLoader.instance.map, character.appearance, this.x, this.y, this.z);
            }
            else
            {
                character.target = new Survivor(NpcType.valueOf(character.npcType), character.appearance, MapLoader.instance.map, this.x, this.y, this.z);
            }

            // The new character takes the script and room names and is then registered with
            // the script manager under the variable's name.
            character.target.stateName = character.scriptName;
            character.target.roomName = character.owner.name;
            ScriptManager.instance.addCharacter(character.target, character.target.inventory, character.appearance.name);
        }
        else
        {
            // Saved, last, target and current positions are all set to the same spot, so none
            // keeps the old location.
            character.target.savedX = character.target.lastX = character.target.targetX = character.target.posX = this.x;
            character.target.savedY = character.target.lastY = character.target.targetY = character.target.posY = this.y;
            character.target.posZ = character.target.lastZ = this.z;
            // The character leaves its old square's object list, if it stands on one, before joining
            // the new one. If the new square is off-grid, it joins no square.
            if (character.target.currentSquare != null)
            {
                character.target.currentSquare.objects.remove(character.target);
            }
            character.target.currentSquare = MapLoader.instance.map.getSquare(this.x, this.y, this.z);

            if (character.target.currentSquare != null)
            {
                character.target.currentSquare.objects.add(character.target);
            }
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
