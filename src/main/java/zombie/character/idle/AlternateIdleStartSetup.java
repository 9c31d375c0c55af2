package zombie.character.idle;

import zombie.behavior.tactics.WanderFast;
import zombie.behavior.tactics.WanderSlow;
import zombie.behavior.tactics.WeaponAttack;
import zombie.character.NpcBehavior;
import zombie.character.Survivor;
import zombie.inventory2.WeaponItem;

public final class AlternateIdleStartSetup extends NpcBehavior {

	@Override
    public final int getMinRange() {
	  return 10;
	}

	@Override 
	public final void attach(final Survivor survivor) {
		survivor.needsSelector.addEntry("IdleBoredom", 0.0F, 0.6F, 0.000001F, new WanderSlow()); 
		WeaponAttack attacker = new WeaponAttack();
		survivor.sequence.addChild(new WanderFast());
		survivor.sequence.addChild(attacker);
		// This runs before equippedWeapon is updated below, so it still sees the earlier weapon.
		attacker.run(null, survivor);
		
		// Use the equipped item as the weapon when it is one
		if (survivor.primaryItem != null) {
			// An item that is not a WeaponItem leaves equippedWeapon unchanged.
			if (survivor.primaryItem instanceof WeaponItem) {
				survivor.equippedWeapon = (WeaponItem)survivor.primaryItem;
			}
		}
		
		
		// needsSelector is added last, after WanderFast and the attack node.
		survivor.sequence.addChild(survivor.needsSelector);
	}
	
	
}
