package zombie.character.context.task;

import zombie.behavior2.NodeStatus;
import zombie.character.GameCharacter;
import zombie.dialogue.DialogueManager;

/**
 * Starts the named conversation between the executor and the target and goes on at once; a null
 * name starts none.
 */
public final class SpawnTask extends zombie.character.context.Node
{
	private final GameCharacter executor;
	private final GameCharacter target;
	private final String name;

	public SpawnTask(GameCharacter executor, GameCharacter target, String name) {
		super();
		this.executor = executor;
		this.target = target;
		this.name = name;
	}
	
    public SpawnTask(GameCharacter executor, GameCharacter target,
			String name, boolean spawnAvailableFurtherNPCs) {
    	// The flag is not kept, so both constructors build the same node.
    	this(executor, target, name);
    	
    	
    	
	} 

	@Override
	public NodeStatus run(GameCharacter character) {
		if (name != null) {
			DialogueManager.instance.startScript(executor, target, name);
		}
		return NodeStatus.Succeeded;
	}
}
