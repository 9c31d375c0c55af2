/*
 * A one-tick chain node that starts a looping animation on the character given at construction and
 * lets the tree move on at once.
 */
package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.Node;

/**
 * Plays the named animation on the character.
 */
public final class StringTask extends Node {
	private final GameCharacter player;
	private final String animation;

	public StringTask(GameCharacter player, String animation){
		this.player = player;
		this.animation = animation;
	}

	@Override
	public NodeStatus run(GameCharacter character) {
		player.playAnimationLoop(animation);
		return NodeStatus.Succeeded;
	}
}
