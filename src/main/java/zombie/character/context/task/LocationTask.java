/*
 * A one-tick chain node that sets the executor's facing, either to a fixed direction or along the
 * vector from the executor to a target, then lets the tree move on.
 */
package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.Node;
import zombie.iso.IsoDirection;
import zombie.iso.Vector2;

/**
 * Turns the executor to a direction, or towards another character.
 */
public final class LocationTask extends Node {
	private final GameCharacter executor;
	private final IsoDirection direction;
	private final GameCharacter target;

public LocationTask(GameCharacter executor,IsoDirection direction) {
	super();
	this.executor = executor;
	this.direction = direction;
	this.target = null;
}

public LocationTask(GameCharacter executor, GameCharacter target) {
	super();
	this.executor = executor;
	this.direction = null;
	this.target = target;
}

	@Override
	public NodeStatus run(GameCharacter character) {
		// The direction wins when both could apply; it is the executor field that turns, not the
		// character passed to run, and with neither set nothing turns but the node still succeeds.
		if (direction != null) {
			executor.setFacing(direction);
		} else if (target != null) {
			executor.setFacingFromVector(new Vector2(target.posX - executor.posX, target.posY - executor.posY));
		}
		return NodeStatus.Succeeded;
	}
}
