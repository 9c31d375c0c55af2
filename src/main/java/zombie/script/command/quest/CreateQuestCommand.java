/*
 * Registers a quest under a script-given name at most once. parseArgs strips quotes from the quest
 * name and display name, and execute adds a new quest to the registry's list only when getQuest
 * finds none.
 */
package zombie.script.command.quest;

import zombie.quest.Quest;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * CreateQuest(name, "Display name"): registers a new quest, hidden until UnlockQuest. A quest of
 * that name that already exists is kept.
 */
public final class CreateQuestCommand extends Command
{
    private String questName;
    private String displayName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // At least two arguments are needed; with fewer, args[1] throws
        // ArrayIndexOutOfBoundsException.
        this.questName = args[0].trim().replace("\"", "");
        this.displayName = args[1].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
        // The check keeps a repeated CreateQuest from adding a second entry, and the existing
        // quest's display name stays as it was.
        if (UnitRegistry.getQuest(this.questName) == null)
        {
            Quest quest = new Quest(this.questName, this.displayName);
            quest.hidden = true;
            UnitRegistry.quests.add(quest);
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
