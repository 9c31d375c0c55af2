package zombie.character.context;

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
}
