/*
 * Marks one quest task as unlocked but still hidden. parseArgs stores the quest name and task key
 * with quotes stripped, and execute finds the task through its quest and sets both flags.
 */
package zombie.script.command.quest;

import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * UnlockButHide(quest, key): unlocks the task but keeps it hidden.
 */
public final class UnlockButHideCommand extends Command
{
    private String questName;
    private String key;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
        // Nothing here checks for a missing quest or task before the flags are written.
        Tile task = UnitRegistry.getQuest(this.questName).findObjective(this.key);
        task.unlocked = true;
        task.hidden = true;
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
