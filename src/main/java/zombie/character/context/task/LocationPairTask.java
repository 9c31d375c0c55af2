package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.Node;
import zombie.iso.Vector2;

/**
 * Keeps the executor turned on the other character, for as long as its tree stays here (the end
 * of an aiming chain: a conversation's SPECIAL command fires or switches the tree).
 */
public final class LocationPairTask extends Node
{
	private final GameCharacter executor;
	private final GameCharacter target;

	/**
	 * The new node has no next link until one is set.
	 */
	public LocationPairTask(GameCharacter executor, GameCharacter target) {
		this.executor = executor;
		this.target = target;
	}

	@Override
	public NodeStatus run(GameCharacter character) {
		if (target != null) {
			executor.setFacingFromVector(new Vector2(target.posX - executor.posX, target.posY - executor.posY));
		}
		return NodeStatus.Working;
	}
}
