package zombie.character.context;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.task.NamedFlaggedTask;
import zombie.quest.Quest;

public final class CharacterContext
 {
	public Node state;
	public GameCharacter character;
	/** Set by a NamedFlaggedTask: the tree to switch to once its sight condition holds. */
	public NamedFlaggedTask watch;
	
	/**
	 * The new tree becomes the character's goal, replacing the one it was following; state starts
	 * null.
	 */
	public CharacterContext(GameCharacter owner) {
		character = owner;
		owner.goal = this;
	}

	/**
	 * Runs the current node once, called by the character every tick. At the end of the chain the
	 * tree lets go of the character, whose behaviour tree takes over again.
	 */
	public final void update() {
		if (watch != null && watch.isMet(character)) {
			Quest.createGoalTree(character, watch.name);
			return;
		}
		if (state != null && state.run(character) == NodeStatus.Succeeded) {
			state = state.getNext();
		}
		if (state == null && character.goal == this) {
			character.goal = null;
		}
	}

}
