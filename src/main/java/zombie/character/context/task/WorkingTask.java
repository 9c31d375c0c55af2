package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.character.context.Node;

public final class WorkingTask extends Node {
	
		/**
		 * The node starts unlinked. The next node must be attached with setNext from Node.
		 */
		public WorkingTask (final GameCharacter p,int cell,int destinationLocation,int destinationIsland) {
			
			NodeStatus status = NodeStatus.Working;
			PathWalk pathWalk = new PathWalk();
		}


}
