package zombie.character.context;

import zombie.character.GameCharacter;

public final class CharacterContext
 {
	public Node state;
	
	/**
	 * The argument is not kept, and state starts null.
	 */
	public CharacterContext(GameCharacter context) {
		
	}

}
