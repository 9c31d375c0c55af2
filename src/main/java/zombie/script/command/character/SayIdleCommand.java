/*
 * Plays resolved text on a named script character and reports done once that character stops
 * speaking. Unlike SayCommand, it has no special-lookup path and does not check whether the script
 * manager is disabled.
 */
package zombie.script.command.character;

import zombie.character.GameCharacter;
import zombie.script.command.Command;

/**
 * Resolves and unquotes its text like SayCommand and passes it to the character's
 * playAnimation; finishes once there is no target or the target is not busy.
 */
public final class SayIdleCommand extends Command {
    private String targetName;
    private String value;
    private GameCharacter target;

    public SayIdleCommand() {
    }

    @Override
    public final boolean isFinished() {
        // A null target counts as finished; this happens when execute found no character or has
        // not run yet.
        if (this.target == null) {
            return true;
        }
        if (!this.target.isSpeaking) {
            return true;
        }
        return false;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        this.targetName = targetName;
        String s = "";
        // The pieces are joined without separators before resolveText, and a leading quote then
        // drops the first and last characters.
        for (int i = 0; i < array.length; ++i) {
            s += array[i];
        }
        this.value = super.context.resolveText(s);
        // strip surrounding quotes
        if (this.value.indexOf("\"") == 0) {
            this.value = this.value.substring(1);
            this.value = this.value.substring(0, this.value.length() - 1);
        }
    }

    @Override
    public final void execute() {
        this.target = super.context.getScriptCharacter(this.targetName).target;
        if (this.target == null) {
            return;
        }
        this.target.playAnimation(this.value);
    }

    @Override
    public final boolean accepts(final String s) {
        // Returns true for any string, whereas SayCommand returns false.
        return true;
    }

    @Override
    public final boolean isInstant() {
        return false;
    }
}
