package zombie.script.command;

import zombie.script.command2.ScriptCondition;

public final class WaitCommand extends Command
{

    /**
     * Counts down by one on each update and is set to 30 per unit of the numeric argument, so 1.5
     * gives 45.
     */
    private int remainingTicks;
    /** The full count, restored each time the wait starts, so a script run again waits again. */
    private int ticks;
    private ScriptCondition condition;
    private String excludedName;

    public WaitCommand()
    {
        this.remainingTicks = 0;
        this.condition = null;
        this.excludedName = null;
    }

    @Override
    public final boolean isFinished()
    {
        boolean result;
        // With a condition, the wait ends when it evaluates true. Otherwise it ends once the count
        // is zero or less.
        if (this.condition != null)
        {
            if (result = this.condition.evaluate())
            {
                ;
            }

            return result;
        }
        else
        {
            return this.remainingTicks <= 0;
        }
    }

    @Override
    public final void update()
    {
        --this.remainingTicks;
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // This is the one name that accepts refuses.
        this.excludedName = name;

        // A number is a wait time scaled by 30; anything else is read as a condition.
        try
        {
            this.ticks = (int) (30.0F * Float.parseFloat(args[0].trim()));
        }
        catch (Exception e)
        {
            // The arguments are rejoined with ", ", so a and b become the text "a, b".
            String text = args[0].trim();

            for (int i = 1; i < args.length; ++i)
            {
                String prefix = text + ", ";
                text = prefix + args[i];
            }

            this.condition = new ScriptCondition(text.trim(), "");
        }
    }

    @Override
    public final boolean accepts(String name)
    {
        return name.equals(this.excludedName) ? false : true;
    }

    @Override
    public final void execute()
    {
        this.remainingTicks = this.ticks;
    }

    @Override
    public final boolean isInstant()
    {
        return false;
    }
}
