package zombie.character.context;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;

/**
 * This is a singly linked chain. Because setNext returns its argument, a.setNext(b).setNext(c)
 * links a to b to c.
 */
public abstract class Node 
{
	/** Next node in the chain. */
	private zombie.character.context.Node next;  
	
	/**
	 * Sets the next node and returns it.
	 */
	public final zombie.character.context.Node  setNext(final zombie.character.context.Node next) { 
        this.next = next;
		return next;
	} 	

	public final Node getNext() {
		return next;
	}

	/**
	 * One tick of this task for the character whose tree holds it. Succeeded moves the tree on to
	 * the next node; Working runs this node again next tick.
	 */
	public abstract NodeStatus run(GameCharacter character);
}
