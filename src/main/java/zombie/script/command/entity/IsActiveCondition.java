/*
 * A script condition that reports, through isReady, whether a named character's own isReady flag
 * holds, or the opposite when the name starts with "!". The character is looked up on every check.
 * execute and update do nothing, and the command always counts as finished and instant.
 */
package zombie.script.command.entity;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

public final class IsActiveCondition extends Command {
    private String targetName;
    private boolean negated = false;

    public IsActiveCondition() {
    }

    @Override
    public final void execute() {
    }

    @Override
    public final boolean isReady() {
        // If no character matches the name, the result is false even when negated.
        final GameCharacter character = super.context.getCharacter(this.targetName);
        if (character == null) {
            return false;
        }
        if (this.negated) {
            if (!character.isReady()) {
                return true;
            }
            return false;
        }
        else {
            return character.isReady();
        }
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
        // Only a leading "!" negates, and it is removed so the lookup uses the bare name.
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
