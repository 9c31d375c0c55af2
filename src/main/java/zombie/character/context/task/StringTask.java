package zombie.character.context.task;

import zombie.character.GameCharacter;
import zombie.character.context.Node;

public final class StringTask extends Node {
	/**
	 * The node starts with no next link until setNext is called.
	 */
	public StringTask(GameCharacter player, String taskName){
	}
}
