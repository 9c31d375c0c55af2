/*
 * Shows a registered quest in the quest list. parseArgs keeps the quest name with quotes stripped,
 * and execute clears that quest's hidden flag.
 */
package zombie.script.command.quest;

import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * UnlockQuest(quest): shows the quest in the quest list.
 */
public final class UnlockQuestCommand extends Command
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
        // There is no null check, so the quest must already exist.
        UnitRegistry.getQuest(this.questName).hidden = false;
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
