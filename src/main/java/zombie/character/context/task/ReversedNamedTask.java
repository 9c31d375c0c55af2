/*
 * A chain node that, on its single run, gives the stored character a goal tree built from the
 * stored name and then succeeds.
 */
package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.Node;
import zombie.quest.Quest;

/**
 * Switches the character to the named tree.
 */
public final class ReversedNamedTask extends Node {
	private final String name;
	private final GameCharacter player;

	public ReversedNamedTask (String treeName, GameCharacter character){
		name = treeName;
		player = character;
	}

	@Override
	public NodeStatus run(GameCharacter character) {
		// Acts on the character given at construction, not on the one passed to run.
		Quest.createGoalTree(player, name);
		return NodeStatus.Succeeded;
	}
}
