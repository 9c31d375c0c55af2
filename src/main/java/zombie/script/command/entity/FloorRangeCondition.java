/*
 * A script condition that checks whether a named character's floor level, posZ, lies inside an
 * inclusive range read from its arguments. A leading "!" on the name reverses the test. All the
 * work happens in isReady. execute, onStart and update do nothing, and isFinished and isInstant
 * always return true.
 */
package zombie.script.command.entity;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

public final class FloorRangeCondition extends Command {
    private String targetName;
    /**
     * Both bounds start at 0. A fresh instance given zero or more than two arguments therefore
     * matches only floor 0.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private boolean negated = false;

    public FloorRangeCondition() {
    }

    @Override
    public final void execute() {
    }

    @Override
    public final boolean isReady() {
        // The character is looked up again on every check. If it is missing, the result is false
        // in both plain and negated mode, so "!name" does not pass for an absent character.
        final GameCharacter character = super.context.getCharacter(this.targetName);
        if (character == null) {
            return false;
        }
        if (this.negated) {
            // Both bounds are inclusive. With range 1..2, posZ 2 is inside, so the negated check
            // returns false.
            if (character.posZ >= this.minValue && character.posZ <= this.maxValue) {
                return false;
            }
            return true;
        }
        else {
            if (character.posZ >= this.minValue && character.posZ <= this.maxValue) {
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
        // Only a "!" at index 0 counts as negation, and it is stripped before the name is used for
        // lookup.
        if (this.targetName.indexOf("!") == 0) {
            this.negated = true;
            this.targetName = this.targetName.substring(1);
        }
        // One argument such as "3" gives the range 3..3, an exact match. Two arguments are taken
        // as min and max in order and are never swapped. Integer.parseInt throws on text that is
        // not an integer.
        if (array.length == 1) {
            final int value = Integer.parseInt(array[0].trim());
            this.minValue = value;
            this.maxValue = value;
        }
        if (array.length == 2) {
            this.minValue = Integer.parseInt(array[0].trim());
            this.maxValue = Integer.parseInt(array[1].trim());
        }
    }

    @Override
    public final boolean isInstant() {
        return true;
    }
}
