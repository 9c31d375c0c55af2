/*
 * Removes barricades with a hammer, either from an inventory item or from a window in the world,
 * as a timed task whose length grows with the barricade count. canStart gates the task, start
 * begins its sound, and finish applies the removal once the base Task's ticks reach duration.
 */
package zombie.task.craft;

import zombie.SoundManager;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.trait.TraitType;
import zombie.effects.CraftItem;
import zombie.effects.WindowEffect;

public final class CrackWoodTask extends Task {

	private CraftItem invItem = null;
	private WindowEffect worldItem = null;

	
	public CrackWoodTask(GameCharacter character, CraftItem item) {
		super(character);
		this.invItem = item;
		// Ninety ticks per barricade, halved for Handy: three barricades take 270 ticks, or 135
		// with the trait.
		this.duration = 90 * item.barricadeCount;
		
		if( character.hasTrait(TraitType.Handy))
			this.duration *= 0.5; 
	}
	
	public CrackWoodTask(GameCharacter character, WindowEffect item) {
		super(character);
		this.worldItem = item;
		// to remove plank
		this.duration = 90 * item.barricadeCount;
		if( character.hasTrait(TraitType.Handy))
			this.duration *= 0.5; 
	}
	
	
	@Override
	public final boolean canStart() {
		
		// Needs a hammer in the inventory and a target that still has at least one barricade.
		boolean canStart = character.inventory.hasItem("Hammer");
	
		canStart = (canStart && this.worldItem != null && this.worldItem.barricadeCount > 0) 
				|| (canStart && this.invItem != null && this.invItem.barricadeCount > 0);
		
		return canStart;
	}
	
	
	@Override
	public final void start() {
		this.sound = SoundManager.play("crackwood", true, 
				PlayerCharacter.localPlayer.currentSquare, 0.2f, 10, 0.4f, true);
	}	
	

	@Override
	public final void finish() {
		if( this.invItem != null)
			invItem.removeBarricade();

		if( this.worldItem != null)
			worldItem.collapse();
	}

}
