package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.CharacterContext;
import zombie.character.context.Node;

/**
 * A watch for the named tree once the character comes into the local player's view, as a
 * NamedFlaggedTask with its flag set.
 */
public final class NamedTask extends Node {
	private final NamedFlaggedTask watch;

	/**
	 * The node starts unlinked. Chain it with setNext from Node.
	 */
	public NamedTask(CharacterContext context,String treeName) {
		watch = new NamedFlaggedTask(context, treeName, true);
		}

	@Override
	public NodeStatus run(GameCharacter character) {
		return watch.run(character);
	}
}
