/*
 * Runs one of two script bodies depending on a condition. The constructor wraps the condition and
 * its body in a ScriptCondition, and setElse may add a condition-less else body. execute evaluates
 * once and starts the chosen branch, after which update, isFinished and accepts all refer to that
 * branch. setElse must be called before execute for the else branch to take part.
 */
package zombie.script.command;

import zombie.script.command2.ScriptCondition;

public final class IfCommand extends Command
{

    private boolean conditionMet = false;
    private ScriptCondition firstCondition;
    private ScriptCondition elseCondition;

    public IfCommand(String condition, String body)
    {
        this.firstCondition = new ScriptCondition(condition, body);
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
    }

    @Override
    public final boolean accepts(String name)
    {
        // With a false condition and no else branch, every name is accepted.
        return this.conditionMet ? this.firstCondition.accepts(name) : (this.elseCondition != null ? this.elseCondition.accepts(name) : true);
    }

    @Override
    public final void execute()
    {
        this.conditionMet = this.firstCondition.evaluate();

        if (this.conditionMet)
        {
            this.firstCondition.start();
        }
        else if (this.elseCondition != null)
        {
            this.elseCondition.start();
        }
    }

    @Override
    public final boolean isFinished()
    {
        // This is finished at once when the condition failed and there is no else branch;
        // otherwise it is finished when the branch that started is finished.
        return !this.conditionMet && this.elseCondition == null || this.conditionMet && this.firstCondition.isFinished()
               || !this.conditionMet && this.elseCondition != null && this.elseCondition.isFinished();
    }

    @Override
    public final void update()
    {
        // Only the branch picked by the last execute is stepped.
        if (this.conditionMet)
        {
            this.firstCondition.step();
        }
        else if (this.elseCondition != null)
        {
            this.elseCondition.step();
        }
    }

    @Override
    public final boolean isInstant()
    {
        return false;
    }

    public final void setElse(String body)
    {
        this.elseCondition = new ScriptCondition(null, body);
    }
}
