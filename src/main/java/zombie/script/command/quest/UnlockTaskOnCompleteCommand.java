/*
 * Links two tasks of one quest. parseArgs stores the quest name, the source key and the other
 * task's key. execute appends a TileAction naming the other key to the source task's actions.
 */
package zombie.script.command.quest;

import zombie.action.TileAction;
import zombie.quest.Quest;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * UnlockTaskOnComplete(quest, key, other): when the task completes, the other task unlocks.
 */
public final class UnlockTaskOnCompleteCommand extends Command
{
    private String questName;
    private String key;
    private String other;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.other = args[2].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
        Quest quest = UnitRegistry.getQuest(this.questName);
        // This command does not check that the other key exists. Each run appends another action,
        // so running it twice adds two.
        quest.findObjective(this.key).actions.add(new TileAction(quest, this.other));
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
