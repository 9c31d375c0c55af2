package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.CharacterContext;
import zombie.character.context.Node;

/**
 * Sets a watch on its tree and goes on at once: from then on the tree switches to the named tree as
 * soon as the character is in the local player's view (flag true) or out of it (flag false).
 */
public final class NamedFlaggedTask extends Node {
	private final CharacterContext root;
	public final String name;
	private final boolean seen;

	/**
	 * The node starts unlinked. The following node is attached with setNext.
	 */
	public NamedFlaggedTask(final CharacterContext context,final String treeName,final boolean whenSeen ){
		root = context;
		name = treeName;
		seen = whenSeen;
	}

	@Override
	public NodeStatus run(GameCharacter character) {
		root.watch = this;
		return NodeStatus.Succeeded;
	}

	/**
	 * The squares in the local player's view are the targeted ones; being in view counts as
	 * seeing the player.
	 */
	public boolean isMet(GameCharacter character) {
		boolean inView = character.currentSquare != null && character.currentSquare.targeted;
		return inView == seen;
	}
}
