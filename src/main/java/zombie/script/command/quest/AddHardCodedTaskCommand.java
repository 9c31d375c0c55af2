package zombie.script.command.quest;

import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * AddHardCodedTask(quest, key, "Task name"): a task with no check; only a call to Tile.complete
 * completes it.
 */
public final class AddHardCodedTaskCommand extends Command
{
    private String questName;
    private String key;
    private String taskName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.taskName = args[2].trim().replace("\"", "");
    }

    /**
     * Adds the task, locked, to the quest; it has no check.
     */
    @Override
    public final void execute()
    {
        UnitRegistry.getQuest(this.questName).objectives.add(new Tile(this.key, this.taskName, null));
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
