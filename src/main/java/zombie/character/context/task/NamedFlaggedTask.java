package zombie.character.context.task;

import zombie.character.context.CharacterContext;
import zombie.character.context.Node;

public final class NamedFlaggedTask extends Node {
	/**
	 * The node starts unlinked. The following node is attached with setNext.
	 */
	public NamedFlaggedTask(final CharacterContext character,final String p,final boolean b ){
	}
}
