package zombie.character.context.task;

import zombie.character.GameCharacter;
import zombie.character.context.Node;
import zombie.iso.IsoDirection;

public final class LocationPairTask extends Node
{
	/**
	 * The new node has no next link until one is set.
	 */
	public LocationPairTask(GameCharacter executor, GameCharacter interactedWithObject) {
		IsoDirection dir = IsoDirection.N;
	}
}
