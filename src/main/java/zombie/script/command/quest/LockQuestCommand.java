/*
 * Hides a registered quest. parseArgs keeps the quest name with its quotes stripped, and execute
 * sets that quest's hidden flag.
 */
package zombie.script.command.quest;

import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * LockQuest(quest): hides the quest from the quest list.
 */
public final class LockQuestCommand extends Command
{
    private String questName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
        // There is no null check here, so getQuest must find the quest, for example one made
        // earlier by CreateQuest.
        UnitRegistry.getQuest(this.questName).hidden = true;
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
