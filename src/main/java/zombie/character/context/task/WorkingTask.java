package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.behavior2.TreeContext;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.character.context.Node;

/**
 * Walks the character to a tile. A walk that fails is tried again from where the character stands.
 */
public final class WorkingTask extends Node {
	private final GameCharacter character;
	private final int x;
	private final int y;
	private final int z;
	private final PathWalk pathWalk = new PathWalk();
	
		/**
		 * The node starts unlinked. The next node must be attached with setNext from Node.
		 */
		public WorkingTask (final GameCharacter walker,int destX,int destY,int destZ) {
			character = walker;
			x = destX;
			y = destY;
			z = destZ;
		}

	@Override
	public NodeStatus run(GameCharacter owner) {
		// PathWalk clears its ends when a walk ends, so they are set again for each attempt.
		if (pathWalk.destX != x || pathWalk.destY != y || pathWalk.destZ != z) {
			pathWalk.originX = (int) character.posX;
			pathWalk.originY = (int) character.posY;
			pathWalk.originZ = (int) character.posZ;
			pathWalk.destX = x;
			pathWalk.destY = y;
			pathWalk.destZ = z;
			// a walking pace, as WanderSlow's
			character.moveSpeed = 0.06f;
		}
		NodeStatus status = pathWalk.run(new TreeContext(), character);
		return status == NodeStatus.Succeeded ? NodeStatus.Succeeded : NodeStatus.Working;
	}
}
