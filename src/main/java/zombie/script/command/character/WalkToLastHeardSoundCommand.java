/*
 * Walks a named script character toward the spot where it last heard a sound, using a PathWalk
 * that execute aims and update runs step by step. onStart clears the target, the status and the
 * path, and execute sets the origin and destination. Each update advances the path and stores its
 * NodeStatus. The command ends on success, or when no sound is known.
 */
package zombie.script.command.character;

import java.security.InvalidParameterException;

import zombie.behavior2.NodeStatus;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.character.Attachment;
import zombie.script.command.Command;

public final class WalkToLastHeardSoundCommand extends Command {
    private NodeStatus status;
    private PathWalk pathFinder;
    private String targetName;
    private boolean failed;
    private GameCharacter target;

    public WalkToLastHeardSoundCommand() {
        this.status = NodeStatus.Working;
        this.pathFinder = new PathWalk(true);
        this.failed = false;
    }

    @Override
    public final boolean isFinished() {
        // A Failed status does not end the command; update retries instead.
        if (this.failed || this.status == NodeStatus.Succeeded) {
            return true;
        }
        return false;
    }

    @Override
    public final void update() {
        if (this.status == NodeStatus.Failed) {
            // After a failed run, execute reads the character's position and last heard sound
            // again before pathing resumes.
            this.execute();
        }
        this.status = this.pathFinder.run(null, this.target);
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        this.targetName = targetName;
    }

    @Override
    public final void execute() {
        if (super.context.getScriptCharacter(this.targetName).target == null) {
            throw new InvalidParameterException();
        }
        this.target = super.context.getScriptCharacter(this.targetName).target;
        final Attachment hitInfo = this.target.lastHeardSound;
        // An x of -1 is treated the same as having no sound, and sets failed.
        if (hitInfo != null && hitInfo.x != -1) {
            // The casts truncate, so a posX of 10.7 becomes an origin of 10.
            this.pathFinder.originX = (int)this.target.posX;
            this.pathFinder.originY = (int)this.target.posY;
            this.pathFinder.originZ = (int)this.target.posZ;
            this.pathFinder.destX = hitInfo.x;
            this.pathFinder.destY = hitInfo.y;
            this.pathFinder.destZ = hitInfo.z;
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
