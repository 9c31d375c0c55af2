/*
 * Steers a character toward the nearest target its square reports, with a PathWalk as the mover. A
 * search runs only while there is no target and the retarget countdown has run out. On that tick
 * it also picks a speed, writes the mover's origin, and writes the destination when the target
 * stands on a square. The node succeeds when the target dies, none is found, both are on one floor
 * within distance 5, or the walk ends. A failed walk clears the target and waits a full delay.
 */
package zombie.behavior.movement;

import zombie.action.TileAction;
import zombie.behavior2.BehaviorNode;
import zombie.behavior2.NodeStatus;
import zombie.behavior2.TreeContext;
import zombie.character.GameCharacter;
import zombie.iso.GridSquare;
import zombie.render.RandomUtil;

public final class FollowTarget
extends BehaviorNode {
    /**
     * Ticks left before a search may run. It is set to retargetDelay after a search or a failed
     * walk, and to 0 after a finished walk so that the next run searches at once.
     */
    private int retargetCountdown = 30;
    private int retargetDelay = 30;
    private PathWalk mover = new PathWalk();
    private GameCharacter target = null;
    private int giveUpTimer = 180;

    @Override
    public final NodeStatus run(TreeContext context, GameCharacter character) {
        NodeStatus status;
        // This is assigned before the checks, so it still holds the previous run's target, even
        // one that is dropped below as dead.
        character.leader = this.target;
        boolean targetOnSquare = false;
        --this.giveUpTimer;
        if (this.target != null && this.target.health <= 0.0f) {
            this.target = null;
            this.giveUpTimer = 180;
            return NodeStatus.Succeeded;
        }
        // The countdown falls every tick. Starting from 30, the first search happens on the 30th
        // tick, then at most once every retargetDelay ticks, and waits while there is no square.
        --this.retargetCountdown;
        if (this.target == null && this.retargetCountdown <= 0 && character.currentSquare != null) {
            this.target = character.currentSquare.findNearestTarget(character, character.npcBehavior.getMaxRange(), character.ignoredCharacters);
            // This is set only on the search tick, so the destination is written once per target.
            // Later moves of the target are not followed until the next search.
            if (this.target != null && this.target.currentSquare != null) {
                targetOnSquare = true;
            }
            if (RandomUtil.nextIntBelow(2) != 0) {
                character.moveSpeed = 0.09f;
            } else {
                character.moveSpeed = 0.06f;
            }
            this.retargetCountdown = this.retargetDelay;
            this.mover.originX = (int)character.currentSquare.getX();
            this.mover.originY = (int)character.currentSquare.getY();
            this.mover.originZ = (int)character.currentSquare.getZ();
        }
        if (this.target == null) {
            this.giveUpTimer = 180;
            return NodeStatus.Succeeded;
        }
        GridSquare mySquare = character.currentSquare;
        GridSquare targetSquare = this.target.currentSquare;
        if (mySquare != null && targetSquare != null) {
            float manhattan = TileAction.manhattanDistance(mySquare.getX(), mySquare.getY(), targetSquare.getX(), targetSquare.getY());
            // The test !(5 < d) succeeds for d up to and including 5: a distance of 5.0 stops
            // here, while 5.5 keeps walking.
            if (targetSquare.getZ() == mySquare.getZ() && !(5.0f < manhattan)) {
                this.giveUpTimer = 180;
                return NodeStatus.Succeeded;
            }
            if (targetOnSquare) {
                this.mover.destX = (int)targetSquare.getX();
                this.mover.destY = (int)targetSquare.getY();
                this.mover.destZ = (int)targetSquare.getZ();
            }
            // A failed walk drops the target and makes the next search wait a full retargetDelay.
            if ((status = this.mover.run(context, character)) == NodeStatus.Failed) {
                this.target = null;
                this.retargetCountdown = this.retargetDelay;
                return status;
            }
            if (status == NodeStatus.Succeeded) {
                this.target = null;
                this.retargetCountdown = 0;
                return NodeStatus.Succeeded;
            }
        }
        return NodeStatus.Working;
    }

    @Override
    public final void reset() {
        this.target = null;
        this.giveUpTimer = 180;
        this.mover.reset();
    }
}
