package zombie.character.context.task;

import zombie.character.context.Node;

public final class IndexedTask extends Node {
	/**
	 * The node starts with no next link. Use setNext to chain it.
	 */
	public IndexedTask(int p){
	}
}
