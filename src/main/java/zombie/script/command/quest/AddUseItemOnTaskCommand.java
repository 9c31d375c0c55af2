package zombie.script.command.quest;

import zombie.script.ScriptManager;
import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * AddUseItemOnTask(quest, key, "Task name", item, character): done when the player uses an item of that tag on the character (the event OnUseItemOnCharacter).
 */
public final class AddUseItemOnTaskCommand extends Command
{
    private String questName;
    private String key;
    private String taskName;
    private String item;
    private String characterName;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.taskName = args[2].trim().replace("\"", "");
        this.item = args[3].trim().replace("\"", "");
        this.characterName = args[4].trim().replace("\"", "");
    }

    /**
     * Adds the task, locked, to the quest; the task's check is this command's isReady.
     */
    @Override
    public final void execute()
    {
        UnitRegistry.getQuest(this.questName).objectives.add(new Tile(this.key, this.taskName, this));
    }

    /**
     * True in the tick of the event; the event names the character by its script name.
     */
    @Override
    public final boolean isReady()
    {
        for (int i = 0; i < ScriptManager.instance.fired.size(); ++i)
        {
            String[] event = (String[]) ScriptManager.instance.fired.get(i);
            if (event[0].equals("OnUseItemOnCharacter") && event[1].equals(this.characterName) && event[2].equals(this.item))
            {
                return true;
            }
        }
        return false;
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
