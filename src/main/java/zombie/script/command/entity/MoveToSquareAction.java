/*
 * Walks a named script character to a grid square whose coordinates come from a named coordinate
 * entry, then snaps it to the centre of that square. parseArgs stores the destination, and onStart
 * resets the status and the pathfinder. execute binds the target and fills in the path's origin
 * and destination, update advances the pathfinder, and onEnd moves the character. The command is
 * not instant and counts as finished only once the path run reports Succeeded.
 */
package zombie.script.command.entity;

import java.security.InvalidParameterException;

import zombie.behavior2.NodeStatus;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.iso.MapLoader;
import zombie.script.command.Command;
import zombie.script.command2.Coords;

public final class MoveToSquareAction extends Command {
    private int x;
    private int y;
    private int z;
    /**
     * Holds the result of the last PathWalk.run call and starts as Working.
     */
    private NodeStatus status;
    private PathWalk pathFinder;
    private String targetName;
    private GameCharacter target;

    public MoveToSquareAction() {
        this.status = NodeStatus.Working;
        this.pathFinder = new PathWalk(true);
    }

    @Override
    public final boolean isFinished() {
        if (this.status == NodeStatus.Succeeded) {
            return true;
        }
        return false;
    }

    @Override
    public final void update() {
        // After a failure, execute sets the path origin again from the target's current position
        // before the next run.
        if (this.status == NodeStatus.Failed) {
            this.execute();
        }
        // The returned status drives isFinished. The run is passed null and the bound target.
        this.status = this.pathFinder.run(null, this.target);
    }

    @Override
    public final void parseArgs(final String targetName, final String[] array) {
        // Only a single argument is handled. If the coordinate name is unknown, x, y and z keep
        // their previous values, which are 0 on a fresh instance.
        if (array.length == 1) {
            final Coords coords = super.context.getCoords(array[0].trim());
            if (coords != null) {
                this.x = coords.x;
                this.y = coords.y;
                this.z = coords.z;
            }
            this.targetName = targetName;
        }
    }

    @Override
    public final void execute() {
        // The script character must already be bound to a live target, or
        // InvalidParameterException is thrown before any path is set up.
        if (super.context.getScriptCharacter(this.targetName).target == null) {
            throw new InvalidParameterException();
        }
        this.target = super.context.getScriptCharacter(this.targetName).target;
        // The casts truncate, so posX 12.7 gives origin 12.
        this.pathFinder.originX = (int)this.target.posX;
        this.pathFinder.originY = (int)this.target.posY;
        this.pathFinder.originZ = (int)this.target.posZ;
        this.pathFinder.destX = this.x;
        this.pathFinder.destY = this.y;
        this.pathFinder.destZ = this.z;
    }

    @Override
    public final boolean accepts(final String s) {
        return false;
    }

    @Override
    public final void onEnd() {
        // place the character at the centre of the destination square
        final GameCharacter character = super.context.getCharacter(this.targetName);
        // For x = 10 the character is placed at 10.5. The target, last, saved and current X fields
        // all receive that value so they agree.
        final float centerX = this.x + 0.5f;
        character.targetX = centerX;
        character.lastX = centerX;
        character.savedX = centerX;
        character.posX = centerX;
        final float centerY = this.y + 0.5f;
        character.targetY = centerY;
        character.lastY = centerY;
        character.savedY = centerY;
        character.posY = centerY;
        character.posZ = character.lastZ = this.z;
        // The character is taken out of its old square's object list before the square is
        // replaced. It is added to the new square only if the map returns one; otherwise
        // character.square is left null.
        character.square.objects.remove(character);
        character.square = MapLoader.instance.map.getSquare(this.x, this.y, this.z);
        if (character.square != null) {
            character.square.objects.add(character);
        }
    }

    @Override
    public final void onStart() {
        // target is cleared here and set again only in execute, so execute must run before update
        // passes it to the pathfinder.
        this.target = null;
        this.status = NodeStatus.Working;
        this.pathFinder.reset();
    }

    @Override
    public final boolean isInstant() {
        return false;
    }
}
