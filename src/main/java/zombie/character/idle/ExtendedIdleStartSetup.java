/*
 * Sets up a survivor's idle behaviour: a slow wander is registered under the boredom need, then
 * fast wander, target following and a weapon attack are appended to its sequence, with the needs
 * selector added after them. Both range getters report 10.
 */
package zombie.character.idle;

import zombie.behavior.movement.FollowTarget;
import zombie.behavior.tactics.WanderFast;
import zombie.behavior.tactics.WanderSlow;
import zombie.behavior.tactics.WeaponAttack;
import zombie.character.NpcBehavior;
import zombie.character.Survivor;
import zombie.inventory2.WeaponItem;

public final class ExtendedIdleStartSetup extends NpcBehavior {

    @Override
    public final int getMaxRange() {
	  return 10;
	}

    @Override 
	public final void attach(final Survivor survivor) {
		survivor.needsSelector.addEntry("IdleBoredom", 0.0F, 0.6F, 0.000001F, new WanderSlow()); 
		survivor.sequence.addChild(new WanderFast());
		
		FollowTarget follower = new FollowTarget();
		survivor.sequence.addChild(follower);
		WeaponAttack attacker = new WeaponAttack();
		survivor.sequence.addChild(attacker);
		// The attack node runs once right away with a null tree context, before equippedWeapon is
		// taken from the primary item below.
		attacker.run(null, survivor);
		
		// Use the equipped item as the weapon when it is one
		if (survivor.primaryItem != null) {
			if (survivor.primaryItem instanceof WeaponItem) {
				survivor.equippedWeapon = (WeaponItem)survivor.primaryItem;
			}
		}
		
		
		// needsSelector is added last, after the attack node.
		survivor.sequence.addChild(survivor.needsSelector);
	}

    @Override
    public final int getMinRange() {
	  return 10;
	}
}
