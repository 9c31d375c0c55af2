/*
 * Walks a named script character to where it last recorded another character, reading that place
 * from its attachment keyed by the other character's name, and moves there through a PathWalk.
 * onStart resets the target, the status and the path, and execute sets the origin and destination.
 * update advances the path on each call. The command ends on success, or when no record exists.
 */
package zombie.script.command.character;

import java.security.InvalidParameterException;

import zombie.behavior2.NodeStatus;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.character.Attachment;
import zombie.script.command.Command;

public final class WalkToLastKnownLocationCommand extends Command {
    private String otherName;
    private NodeStatus status;
    private PathWalk pathFinder;
    private String targetName;
    private boolean failed;
    private GameCharacter target;

    public WalkToLastKnownLocationCommand() {
        this.status = NodeStatus.Working;
        this.pathFinder = new PathWalk(true);
        this.failed = false;
    }

    @Override
    public final boolean isFinished() {
        if (this.failed || this.status == NodeStatus.Succeeded) {
            return true;
        }
        return false;
    }

    @Override
    public final void update() {
        // As in the heard-sound command, a failed run calls execute again, so a newer stored
        // location is picked up.
        if (this.status == NodeStatus.Failed) {
            this.execute();
        }
        this.status = this.pathFinder.run(null, this.target);
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        // The names are set only when there is exactly one argument; otherwise both stay null.
        if (array.length == 1) {
            this.otherName = array[0].trim();
            this.targetName = targetName;
        }
    }

    @Override
    public final void execute() {
        // Both names must resolve to script characters with targets, or InvalidParameterException
        // is thrown, even though only the first character walks.
        if (super.context.getScriptCharacter(this.targetName).target == null) {
            throw new InvalidParameterException();
        }
        if (super.context.getScriptCharacter(this.otherName).target == null) {
            throw new InvalidParameterException();
        }
        this.target = super.context.getScriptCharacter(this.targetName).target;
        // Looked up by the other character's name; a null result means there is no stored location
        // and sets failed.
        final Attachment attachment = this.target.getAttachment(this.otherName);
        if (attachment != null) {
            // The position casts truncate toward zero, so 3.9 becomes 3.
            this.pathFinder.originX = (int)this.target.posX;
            this.pathFinder.originY = (int)this.target.posY;
            this.pathFinder.originZ = (int)this.target.posZ;
            this.pathFinder.destX = attachment.x;
            this.pathFinder.destY = attachment.y;
            this.pathFinder.destZ = attachment.z;
            return;
        }
        this.failed = true;
    }

    @Override
    public final boolean accepts(final String s) {
        return false;
    }

    @Override
    public final void onStart() {
        this.target = null;
        this.status = NodeStatus.Working;
        this.pathFinder.reset();
    }

    @Override
    public final boolean isInstant() {
        return false;
    }
}
