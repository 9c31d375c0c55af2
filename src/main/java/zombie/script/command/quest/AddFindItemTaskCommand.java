package zombie.script.command.quest;

import zombie.character.PlayerCharacter;
import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * AddFindItemTask(quest, key, "Task name", item): done when the player carries an item of that tag.
 */
public final class AddFindItemTaskCommand extends Command
{
    private String questName;
    private String key;
    private String taskName;
    private String item;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.taskName = args[2].trim().replace("\"", "");
        this.item = args[3].trim().replace("\"", "");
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
        return PlayerCharacter.localPlayer != null && PlayerCharacter.localPlayer.inventory.hasItem(this.item);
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
