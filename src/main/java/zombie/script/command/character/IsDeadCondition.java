/*
 * Tests whether a named character is dead, judged from both its health field and its stats health,
 * and a leading "!" asks whether it is alive instead. parseArgs strips the "!" and isReady
 * evaluates the check on each call.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

public final class IsDeadCondition extends Command {
    private String targetName;
    private boolean negated = false;

    public IsDeadCondition() {
    }

    @Override
    public final void execute() {
    }

    @Override
    public final boolean isReady() {
        final GameCharacter character = super.context.getCharacter(this.targetName);
        // A missing character counts as neither dead nor alive here, so both modes return false.
        if (character == null) {
            return false;
        }
        // Without "!" this is true once either health or stats health is zero or below; with
        // "!" it is true only while both stay above zero.
        if (this.negated) {
            if (!(character.health <= 0.0f) && !(character.stats.getHealth() <= 0.0f)) {
                return true;
            }
            return false;
        }
        else {
            if (!(character.health <= 0.0f) && !(character.stats.getHealth() <= 0.0f)) {
                return false;
            }
            return true;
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
        // Only a "!" at index 0 counts. The array argument is never read, so anything after the
        // name is ignored.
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
