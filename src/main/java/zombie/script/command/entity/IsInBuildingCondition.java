/*
 * A script condition that checks whether a named character stands on a square that belongs to a
 * room. A non-null square.room is treated as being inside a building. A leading "!" on the name
 * inverts the result. The character is looked up on every isReady call, and the other lifecycle
 * methods are empty or return true.
 */
package zombie.script.command.entity;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

public final class IsInBuildingCondition extends Command {
    private String targetName;
    private boolean negated = false;

    public IsInBuildingCondition() {
    }

    @Override
    public final void execute() {
    }

    @Override
    public final boolean isReady() {
        // A missing character gives false in both modes.
        final GameCharacter character = super.context.getCharacter(this.targetName);
        if (character == null) {
            return false;
        }
        if (this.negated) {
            // The character must have a square, because square.room is read without a check. A
            // null room means outdoors here.
            if (character.square.room == null) {
                return true;
            }
            return false;
        }
        else {
            if (character.square.room != null) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void update() {
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        this.targetName = targetName;
        // Only a "!" at the very start negates, and it is removed before the lookup.
        if (this.targetName.indexOf("!") == 0) {
            this.negated = true;
            this.targetName = this.targetName.substring(1);
        }
    }

    @Override
    public final boolean isInstant() {
        return true;
    }
}
