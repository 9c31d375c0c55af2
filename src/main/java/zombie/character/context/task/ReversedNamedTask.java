package zombie.character.context.task;

import zombie.character.GameCharacter;
import zombie.character.context.Node;

public final class ReversedNamedTask extends Node {
	/**
	 * The new node's next link stays null until setNext is called.
	 */
	public ReversedNamedTask (String p, GameCharacter player2){
	
	}
}
