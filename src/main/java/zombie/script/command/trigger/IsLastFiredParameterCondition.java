/*
 * Checks one parameter of the trigger ScriptManager is currently running. parseArgs reads an
 * optional index and the compare value, and isReady compares the value with that entry of
 * current.params.
 */
package zombie.script.command.trigger;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

/**
 * IsLastFiredParameter(value) or IsLastFiredParameter(index, value): the parameter (the first one
 * by default) of the event that started this trigger equals the value. "!" negates it.
 */
public final class IsLastFiredParameterCondition extends Command
{
    private int index = 0;
    private String value;
    private boolean negated = false;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Negation comes only from a name that is exactly "!", not from a prefix.
        this.negated = name != null && name.equals("!");
        // With two arguments the first is the index, so (2, "Door") checks params[2] against Door;
        // otherwise the index stays 0.
        if (args.length == 2)
        {
            this.index = Integer.parseInt(args[0].trim());
        }
        this.value = args[args.length - 1].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
    }

    @Override
    public final boolean isReady()
    {
        ScriptManager.Trigger trigger = ScriptManager.instance.current;
        // When there is no current trigger or the index is past the end, result is false, so a
        // negated check then passes.
        boolean result = trigger != null && this.index < trigger.params.length && this.value.equals(trigger.params[this.index]);
        return this.negated ? !result : result;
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
