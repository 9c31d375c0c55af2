package zombie.script.command.quest;

import zombie.script.command2.ScriptCondition;
import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command.Command;

/**
 * AddScriptConditionTask(quest, key, "Task name", condition): done when the condition statement, e.g. Counter.IsGreaterThan(3), holds.
 */
public final class AddScriptConditionTaskCommand extends Command
{
    private String questName;
    private String key;
    private String taskName;
    private ScriptCondition condition;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.taskName = args[2].trim().replace("\"", "");
        // Commas inside the condition split it into several arguments; rejoin them.
        String text = args[3];
        for (int i = 4; i < args.length; ++i)
        {
            text = text + ", " + args[i];
        }
        this.condition = new ScriptCondition(text.trim(), "");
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
        return this.condition.evaluate();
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
