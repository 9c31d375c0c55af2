/*
 * A condition that a script's if or Wait asks through isReady; execute does nothing. It compares
 * the manager's tick count with the current trigger's lastRan tick. parseArgs turns the seconds
 * argument into ticks once, up front.
 */
package zombie.script.command.trigger;

import zombie.script.ScriptManager;
import zombie.script.command.Command;

/**
 * TimeSinceLastRan(seconds): this trigger ran before at least that long ago, or never did. "!"
 * negates it.
 */
public final class TimeSinceLastRanCondition extends Command
{
    private int ticks;
    private boolean negated = false;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Only the exact name "!" negates the test; null or any other name keeps it plain.
        this.negated = name != null && name.equals("!");
        // 30 ticks per second, as Wait counts.
        this.ticks = (int) (30.0F * Float.parseFloat(args[0].trim()));
    }

    @Override
    public final void execute()
    {
    }

    @Override
    public final boolean isReady()
    {
        ScriptManager.Trigger trigger = ScriptManager.instance.current;
        // A lastRan of -1, or no current trigger, passes; for example, ticks 500, lastRan 440 and
        // 75 needed gives 60 < 75, so false.
        boolean result = trigger == null || trigger.lastRan == -1 || ScriptManager.instance.ticks - trigger.lastRan >= this.ticks;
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
