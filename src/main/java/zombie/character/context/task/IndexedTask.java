/*
 * A chain node that holds its tree in place for a set number of ticks before letting it move on.
 */
package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.character.context.Node;

/**
 * Waits the given number of ticks.
 */
public final class IndexedTask extends Node {
	private final int ticks;
	private int elapsed = 0;

	public IndexedTask(int waitTicks){
		ticks = waitTicks;
	}

	@Override
	public NodeStatus run(GameCharacter character) {
		elapsed++;
		// With 3, the runs return Working, Working, Succeeded; a count of 0 or 1 succeeds on the
		// first run.
		return elapsed >= ticks ? NodeStatus.Succeeded : NodeStatus.Working;
	}
}
