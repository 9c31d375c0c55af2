package zombie.script.command.entity;

import java.security.InvalidParameterException;

import zombie.character.PlayerCharacter;
import zombie.script.command.Command;
import zombie.ui.UIManager;

public final class SetTimeScaleAction extends Command {
    private String targetName;
    private float wakeTime = 1.0f;

    public SetTimeScaleAction() {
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
        // Only the first argument is read; a missing or non-numeric one throws while parsing.
        this.wakeTime = Float.parseFloat(array[0].trim());
    }

    @Override
    public final void execute() {
        if (super.context.getScriptCharacter(this.targetName).target == null) {
            throw new InvalidParameterException();
        }
        // Every target is marked asleep; only the local player also has fear cleared, wakeTime set
        // to the parsed hour, the fade drawn under the UI and a fade-out started.
        super.context.getScriptCharacter(this.targetName).target.isAsleep = true;
        if (super.context.getScriptCharacter(this.targetName).target == PlayerCharacter.localPlayer) {
            PlayerCharacter.localPlayer.bodyStats.fear = 0.0f;
            super.context.getScriptCharacter(this.targetName).target.wakeTime = this.wakeTime;
            UIManager.fadeUnderUI = true;
            UIManager.fadeOut(4);
        }
    }

    @Override
    public final boolean isInstant() {
        return true;
    }
}
