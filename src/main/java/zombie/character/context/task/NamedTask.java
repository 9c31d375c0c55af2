package zombie.character.context.task;

import zombie.character.context.CharacterContext;
import zombie.character.context.Node;

public final class NamedTask extends Node {

	/**
	 * The node starts unlinked. Chain it with setNext from Node.
	 */
	public NamedTask(CharacterContext character,String p) {
		}
}
