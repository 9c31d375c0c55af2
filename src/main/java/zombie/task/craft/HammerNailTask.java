/*
 * Adds one barricade to an inventory item or a world window as a timed task that uses up a plank
 * and nails. Each constructor sets only one target, so finish acts on that one. The base Task
 * judges completion by comparing its ticks with duration. finish then adds the barricade, counts
 * it in the game statistics and removes the materials.
 */
package zombie.task.craft;

import zombie.SoundManager;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.trait.TraitType;
import zombie.ui.GameOptions;
import zombie.effects.CraftItem;
import zombie.effects.WindowEffect;

public final class HammerNailTask extends Task {

	private CraftItem invItem = null;
	private WindowEffect worldItem = null;

	
	public HammerNailTask(GameCharacter character, CraftItem item) {
		super(character);
		this.invItem = item;
		// A fixed 70 ticks, or 35 with the Handy trait, whatever the current barricade count.
		this.duration = 70;
		if( character.hasTrait(TraitType.Handy))
			this.duration = 35;
	}
	
	public HammerNailTask(GameCharacter character, WindowEffect item) {
		super(character);
		this.worldItem = item;
		this.duration = 70;
		if( character.hasTrait(TraitType.Handy))
			this.duration = 35;
	}
	
	
	@Override
	public final boolean canStart() {
		
		boolean canStart = character.inventory.hasItem("Nails");
		canStart = canStart && character.inventory.hasItem("Plank");
		// The hammer must be worn, not just carried, and the target must have three or fewer
		// barricades before the new one is added.
		canStart = canStart && character.isWearing( "Hammer");
	
		canStart = (canStart && this.worldItem != null && this.worldItem.barricadeCount <= 3) 
				|| (canStart && this.invItem != null && this.invItem.barricadeCount <= 3 );
		
		return canStart;
	}
	
	
	@Override
	public final void start() {
		// The emitter goes into the inherited sound field so Task.releaseSound can stop it later.
		this.sound = SoundManager.play("hammernail", true, 
				PlayerCharacter.localPlayer.currentSquare, 0.2f, 10, 0.4f, true);

		if( this.invItem != null && this.invItem.pendingBarricade) {
			// continue an unfinished barricade
			invItem.resumeBarricade( character);
		}
	}	
	

	@Override
	public final void finish() {
		if( this.invItem != null) {
			invItem.addBarricade( character);
			GameOptions.statistics.barricadesBuilt++;
			character.inventory.removeItem("Plank");
			character.inventory.removeItem("Nails");
		}
		if( this.worldItem != null) {
			worldItem.addBarricade();
			GameOptions.statistics.barricadesBuilt++;
			character.inventory.removeItem("Plank");
			character.inventory.removeItem("Nails");
		}
	}

}
