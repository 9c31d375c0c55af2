/*
 * Clears the pending actions of the live character bound to a named script character, as one
 * instant step. parseArgs only records the name, execute does the work, and the command always
 * reports that it is finished.
 */
package zombie.script.command.entity;

import java.security.InvalidParameterException;

import zombie.script.command.Command;

public final class ResetObjectAction extends Command {
    private String targetName;

    public ResetObjectAction() {
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        this.targetName = targetName;
    }

    @Override
    public final void execute() {
        // An unbound name throws InvalidParameterException, and nothing is cleared.
        if (super.context.getScriptCharacter(this.targetName).target == null) {
            throw new InvalidParameterException();
        }
        super.context.getScriptCharacter(this.targetName).target.clearActions();
    }

    @Override
    public final boolean isInstant() {
        return true;
    }
}
