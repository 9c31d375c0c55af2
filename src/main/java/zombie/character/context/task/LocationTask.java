package zombie.character.context.task;

import zombie.character.GameCharacter;
import zombie.character.context.Node;
import zombie.iso.IsoDirection;

public final class LocationTask extends Node {

/**
 * Both constructors start the node with no next link. Attach one with setNext.
 */
public LocationTask(GameCharacter executor,IsoDirection currDirection) {
	super();
}

public LocationTask(GameCharacter executor, GameCharacter target) {
	super();
	IsoDirection nextDirection = IsoDirection.N;
}

}
