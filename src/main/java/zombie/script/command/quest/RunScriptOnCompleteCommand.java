/*
 * Attaches a named script action to a quest task. parseArgs qualifies a bare script name with the
 * context's name, and execute resolves the action and appends it to the task's action list.
 */
package zombie.script.command.quest;

import zombie.quest.registry.UnitRegistry;
import zombie.script.ScriptManager;
import zombie.script.model.Action;
import zombie.script.command.Command;

/**
 * RunScriptOnComplete(quest, key, script): when the task completes, the script (Name or
 * Module.Name) starts.
 */
public final class RunScriptOnCompleteCommand extends Command
{
    private String questName;
    private String key;
    private String script;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.questName = args[0].trim().replace("\"", "");
        this.key = args[1].trim().replace("\"", "");
        this.script = args[2].trim().replace("\"", "");
        // A name without a dot is prefixed, so Door in a context named Town becomes Town.Door; a
        // name that already has a dot is kept.
        if (!this.script.contains("."))
        {
            this.script = this.context.name + "." + this.script;
        }
    }

    @Override
    public final void execute()
    {
        Action action = ScriptManager.instance.findAction(this.script);
        // An action that doesn't resolve is skipped without error, and the quest and task are then
        // never looked up.
        if (action != null)
        {
            UnitRegistry.getQuest(this.questName).findObjective(this.key).actions.add(action);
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
