/*
 * Makes a named speaker play a line of text, either through a special lookup or through a script
 * character, and stays unfinished until that speaker stops. parseArgs joins and resolves the text.
 * execute picks the speaker and starts playback, setting the state that isFinished later polls.
 */
package zombie.script.command.character;

import java.security.InvalidParameterException;

import zombie.character.GameCharacter;
import zombie.script.ScriptManager;
import zombie.script.command.Command;
import zombie.script.command2.SpecialLookup;

public final class SayCommand extends Command {
    private String targetName;
    private String value;
    private GameCharacter target;
    private SpecialLookup special = null;
    private boolean usesSpecial = false;

    public SayCommand() {
    }

    @Override
    public final boolean isFinished() {
        // A special speaker is done once its isReady turns false. Otherwise the command is done
        // when there is no target or the target has stopped speaking, so if execute returned early
        // with the manager disabled, the first poll finishes it.
        if (this.usesSpecial && this.special != null) {
            if (!this.special.findSpecial().isReady()) {
                return true;
            }
            return false;
        }
        else {
            if (this.target == null) {
                return true;
            }
            if (!this.target.isSpeaking) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void update() {
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        this.targetName = targetName;
        String s = "";
        // The pieces are joined with no separator, so the args "\"Hi" and " there\"" give "\"Hi
        // there\"" before resolveText runs.
        for (int i = 0; i < array.length; ++i) {
            s += array[i];
        }
        this.value = super.context.resolveText(s);
        // strip surrounding quotes
        if (this.value.indexOf("\"") == 0) {
            // Drops the first character and the last one, whatever that last character is.
            this.value = this.value.substring(1);
            this.value = this.value.substring(0, this.value.length() - 1);
        }
    }

    @Override
    public final void execute() {
        // With the script manager disabled, nothing plays and neither target nor special is set on this
        // call.
        if (ScriptManager.instance.disabled) {
            return;
        }
        // The special lookup is checked first, so it wins over a script character with the same
        // name.
        if (super.context.findSpecialLookup(this.targetName) != null) {
            this.usesSpecial = true;
            this.special = super.context.findSpecialLookup(this.targetName);
            this.special.findSpecial().playAnimation(this.value);
        }
        else {
            // A name that resolves to neither a special lookup nor a character with a target
            // raises InvalidParameterException.
            if (super.context.getScriptCharacter(this.targetName).target == null) {
                throw new InvalidParameterException();
            }
            this.target = super.context.getScriptCharacter(this.targetName).target;
            if (this.target == null) {
                return;
            }
            this.target.playAnimation(this.value);
        }
    }

    @Override
    public final boolean accepts(final String s) {
        return false;
    }

    @Override
    public final boolean isInstant() {
        return false;
    }
}
