package zombie.iso.objects;

import zombie.inventory2.WeaponItem;
import zombie.iso.Entity;

/**
 * A solid object that takes melee hits on the square a character faces (MeleeState).
 */
public abstract class WeaponTarget extends Entity {

	public abstract void hit(WeaponItem weapon);
}
