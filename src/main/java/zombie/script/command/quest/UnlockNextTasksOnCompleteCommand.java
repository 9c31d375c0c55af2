/*
 * Chains a task to the tasks after it. On execute, one TileAction for each of the next count tasks
 * in the quest's objective list is appended to the chosen task's actions. Order in the list
 * follows the order in which tasks were added.
 */
package zombie.script.command.quest;

import zombie.action.TileAction;
import zombie.quest.Quest;
import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * UnlockNextTasksOnComplete(quest, key, count): when the task completes, the count tasks added
 * after it unlock.
 */
public final class UnlockNextTasksOnCompleteCommand extends Command
{
    private String questName;
    private String key;
    private int count;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.count = Integer.parseInt(args[2].trim());
    }

    @Override
    public final void execute()
    {
        Quest quest = UnitRegistry.getQuest(this.questName);
        Tile task = quest.findObjective(this.key);
        int index = quest.objectives.indexOf(task);
        // The bound i < size stops at the list's end; with the task at index 2, count 3 and 5
        // objectives, indices 3 and 4 are used. A count of 0 or less adds nothing.
        for (int i = index + 1; i <= index + this.count && i < quest.objectives.size(); ++i)
        {
            // Only tasks already in the list when this runs are chained, and running the command
            // twice appends the actions twice.
            task.actions.add(new TileAction(quest, ((Tile) quest.objectives.get(i)).key));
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
