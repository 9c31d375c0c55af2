/*
 * Sends a character to a randomly chosen square at speed 0.06, whatever it has seen. A target is
 * chosen once per cycle. In a room, when nextIntBelow(4) is nonzero, it is a random tile of that
 * room or of a random room in its building. Otherwise it is a free square on floor 0 near the
 * character. A PathWalk covers the distance, and an arrival or failure resets the node so that the
 * next run chooses a new target.
 */
package zombie.behavior.tactics;

import zombie.behavior2.BehaviorNode;
import zombie.behavior2.NodeStatus;
import zombie.behavior2.TreeContext;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.iso.GridSquare;
import zombie.iso.SquareFlag;
import zombie.world.building.Room;
import zombie.render.RandomUtil;

public final class WanderSlow
extends BehaviorNode {
    private boolean started = false;
    private boolean followRoad = false;
    private PathWalk pather = new PathWalk();
    private GridSquare wanderTarget = null;

    public WanderSlow() {
    }

    @Override
    public final NodeStatus run(TreeContext context, GameCharacter character) {
        // This is returned unchanged when wanderTarget is null, which here follows only from
        // room.randomTile returning null.
        NodeStatus status = NodeStatus.Failed;
        if (!this.started) {
            this.started = true;
            this.followRoad = false;
            if (character.currentSquare.room != null && RandomUtil.nextIntBelow(4) != 0) {
                if (RandomUtil.nextIntBelow(4) == 0) {
                    this.followRoad = true;
                }
                Room room = character.currentSquare.room;
                if (this.followRoad) {
                    room = character.currentSquare.room.building.randomRoom();
                }
                // This body always executes once.
                for (boolean found = false; !found; found = true) {
                    this.wanderTarget = room.randomTile();
                }
            } else {
                // keep picking nearby squares until one is free
                boolean found = false;
                // Draws repeat with no limit until the square exists and has neither solidtrans
                // nor solid. The z coordinate is always 0.
                while (!found) {
                    this.wanderTarget = character.world.getSquare((int)character.posX + RandomUtil.nextIntRange(-25, 25), (int)character.posY + RandomUtil.nextIntRange(-25, 25), 0);
                    if (this.wanderTarget != null && !this.wanderTarget.properties.has(SquareFlag.solidtrans) && !this.wanderTarget.properties.has(SquareFlag.solid)) {
                        found = true;
                    }
                }
            }
        }
        if (this.wanderTarget != null) {
            // The endpoints and speed are set only when no search is running, so the pathfinder's
            // start keeps matching the walk's origin while the character moves.
            if (!PathWalk.isActive(character)) {
                character.moveSpeed = 0.06f;
                this.pather.originX = (int)character.posX;
                this.pather.originY = (int)character.posY;
                this.pather.originZ = (int)character.posZ;
                this.pather.destX = (int)this.wanderTarget.getX();
                this.pather.destY = (int)this.wanderTarget.getY();
                this.pather.destZ = (int)this.wanderTarget.getZ();
            }
            if ((status = this.pather.run(context, character)) == NodeStatus.Failed) {
                this.reset();
            }
            // Arrival clears boredom. Both arrival and failure pick a new target on the next run.
            if (status == NodeStatus.Succeeded) {
                character.bodyStats.boredom = 0.0f;
                this.reset();
            }
        }
        return status;
    }

    @Override
    public final void reset() {
        this.started = false;
        this.wanderTarget = null;
        this.pather.reset();
    }
}
