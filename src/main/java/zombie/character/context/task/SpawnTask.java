package zombie.character.context.task;

import zombie.character.GameCharacter;

public final class SpawnTask extends zombie.character.context.Node
{
	public SpawnTask(GameCharacter executor, GameCharacter target, String name) {
		super();
	}
	
    public SpawnTask(GameCharacter executor, GameCharacter target,
			String string, boolean spawnAvailableFurtherNPCs) {
    	// The flag is not kept, so both constructors build the same node.
    	this(executor, target, string);
    	
    	
    	
	} 
}
