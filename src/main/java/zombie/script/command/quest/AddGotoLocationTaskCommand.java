package zombie.script.command.quest;

import zombie.action.TileAction;
import zombie.character.PlayerCharacter;
import zombie.script.command2.Coords;
import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * AddGotoLocationTask(quest, key, "Task name", waypoint, distance): done when the player is on the waypoint's floor within distance tiles of it.
 */
public final class AddGotoLocationTaskCommand extends Command
{
    private String questName;
    private String key;
    private String taskName;
    private Coords coords;
    private int distance;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.taskName = args[2].trim().replace("\"", "");
        this.coords = this.context.getCoords(args[3].trim());
        this.distance = Integer.parseInt(args[4].trim());
    }

    /**
     * Adds the task, locked, to the quest; the task's check is this command's isReady.
     */
    @Override
    public final void execute()
    {
        UnitRegistry.getQuest(this.questName).objectives.add(new Tile(this.key, this.taskName, this));
    }

    @Override
    public final boolean isReady()
    {
        PlayerCharacter player = PlayerCharacter.localPlayer;
        return player != null && (int) player.posZ == this.coords.z
               && TileAction.distance2D(player.posX, player.posY, this.coords.x, this.coords.y) <= this.distance;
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
