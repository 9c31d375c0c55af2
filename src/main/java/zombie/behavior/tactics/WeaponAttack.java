/*
 * Arms a character and attacks the nearest character within its max range. Each run first drops a
 * dead target, stows an equipped weapon whose ammo cannot be used, and equips the first weapon in
 * the inventory if none is held. The held item becomes the weapon unless its durability is 0 or
 * less. While there is no target, a search runs every retargetDelay ticks and writes the PathWalk
 * origin. The character attacks when both stand on one floor, the distance is at most 0.7 ×
 * baseDamage and the line between the squares is Clear; otherwise it walks toward the target's
 * square.
 */
package zombie.behavior.tactics;

import java.util.Iterator;

import zombie.action.TileAction;
import zombie.behavior2.BehaviorNode;
import zombie.behavior2.NodeStatus;
import zombie.behavior2.TreeContext;
import zombie.behavior.movement.PathWalk;
import zombie.character.GameCharacter;
import zombie.inventory.InventoryItem;
import zombie.inventory.ItemType;
import zombie.inventory2.WeaponItem;
import zombie.iso.ClearType;
import zombie.iso.GridSquare;
import zombie.iso.LineOfSight;
import zombie.iso.Vector2;
import zombie.render.RandomUtil;

public final class WeaponAttack
extends BehaviorNode {
    /**
     * Ticks before a search may run. It is restored to retargetDelay after a search or a failed
     * walk, and zeroed after a finished walk.
     */
    private int retargetCountdown = 10;
    private int retargetDelay = 10;
    private PathWalk pather = new PathWalk();
    private GameCharacter target = null;
    /**
     * The held item for this run. It is null when nothing is held, when the item is broken, or
     * after the run has ended.
     */
    private InventoryItem weapon = null;

    @Override
    public final NodeStatus run(TreeContext context, GameCharacter character) {
        // Either health reading at zero ends the attack as success and sets boredom to 1.
        if (this.target != null && (this.target.health <= 0.0f || this.target.stats.getHealth() <= 0.0f)) {
            this.target = null;
            this.weapon = null;
            character.bodyStats.boredom = 1.0f;
            return NodeStatus.Succeeded;
        }
        // an equipped weapon that cannot be used goes back into the inventory
        if (character.primaryItem != null && character.primaryItem.type == ItemType.Weapon) {
            WeaponItem equipped = (WeaponItem)character.primaryItem;
            // A weapon whose ammoType is null always stays equipped.
            if (!character.canUse(equipped.ammoType) && equipped.ammoType != null) {
                InventoryItem unusable = character.primaryItem;
                character.primaryItem = null;
                character.inventory.items.add(unusable);
            }
        }
        // Two passes go over the inventory. The first fails the node when the inventory holds no
        // weapon at all. The second takes the first weapon, which is equipped only if its ammo is
        // usable or null.
        if (character.primaryItem == null || character.primaryItem.type != ItemType.Weapon) {
            boolean hasWeapon = false;
            Iterator iterator = character.inventory.items.iterator();
            while (iterator.hasNext()) {
                InventoryItem item = (InventoryItem)iterator.next();
                if (item.type == ItemType.Weapon) {
                    hasWeapon = true;
                    break;
                }
            }
            if (!hasWeapon) {
                return NodeStatus.Failed;
            }
            InventoryItem firstWeapon = null;
            Iterator weaponIterator = character.inventory.items.iterator();
            while (weaponIterator.hasNext()) {
                InventoryItem item = (InventoryItem)weaponIterator.next();
                if (item.type == ItemType.Weapon) {
                    firstWeapon = item;
                    break;
                }
            }
            WeaponItem w = (WeaponItem)firstWeapon;
            if (w != null && (character.canUse(w.ammoType) || w.ammoType == null)) {
                character.primaryItem = w;
                // An item equipped from the backup slot stops being the backup.
                if (character.primaryItem == character.backupWeapon) {
                    character.backupWeapon = null;
                }
            }
        }
        this.weapon = character.primaryItem;
        --this.retargetCountdown;
        // A weapon at durability 0 or below stays equipped but counts as none, so once a target
        // exists the run fails.
        if (this.weapon != null && this.weapon.durability <= 0) {
            this.weapon = null;
        }
        boolean targetOnSquare = false;
        // The countdown falls every tick. From 10, the first search happens on the 10th tick, then
        // every retargetDelay ticks while there is no target, and waits while there is no square.
        if (this.target == null && this.retargetCountdown <= 0 && character.currentSquare != null) {
            this.target = character.currentSquare.findNearest(character, character.npcBehavior.getMaxRange());
            if (this.target != null && this.target.currentSquare != null) {
                targetOnSquare = true;
            }
            if (RandomUtil.nextIntBelow(2) != 0) {
                character.moveSpeed = 0.09f;
            } else {
                character.moveSpeed = 0.06f;
            }
            this.retargetCountdown = this.retargetDelay;
            this.pather.originX = (int)character.currentSquare.getX();
            this.pather.originY = (int)character.currentSquare.getY();
            this.pather.originZ = (int)character.currentSquare.getZ();
        }
        // A missing target means success. This is checked before the weapon, so a broken or
        // unequipped weapon fails the node only once a target exists.
        if (this.target == null) {
            this.weapon = null;
            return NodeStatus.Succeeded;
        }
        if (this.weapon == null) {
            return NodeStatus.Failed;
        }
        GridSquare mySquare = character.currentSquare;
        GridSquare targetSquare = this.target.currentSquare;
        // An item that is not a WeaponItem, or a missing square on either side, keeps the node
        // Working without moving.
        if (this.weapon instanceof WeaponItem && (mySquare != null && targetSquare != null)) {
            WeaponItem weaponItem = (WeaponItem)this.weapon;
            float manhattan = TileAction.manhattanDistance(mySquare.getX(), mySquare.getY(), targetSquare.getX(), targetSquare.getY());
            // The range is 0.7 × baseDamage, inclusive. For example, baseDamage 5 gives 3.5, so a
            // distance of 3 attacks and a distance of 4 walks.
            if (targetSquare.getZ() == mySquare.getZ() && !(weaponItem.baseDamage * 0.7f < manhattan)) {
                int myY = (int)mySquare.getY();
                int myZ = (int)mySquare.getZ();
                if (LineOfSight.trace(mySquare.world, (int)mySquare.getX(), myY, myZ, (int)targetSquare.getX(), (int)targetSquare.getY(), (int)targetSquare.getZ()) == ClearType.Clear) {
                    // The aim uses exact positions. When they coincide the attack is skipped, but
                    // the run still succeeds.
                    Vector2 v = new Vector2(this.target.getX() - character.getX(), this.target.getY() - character.getY());
                    if (v.length() > 0.0f) {
                        v.normalize();
                        character.setFacingFromVector(v);
                        character.aimDirection.x = v.x;
                        character.aimDirection.y = v.y;
                        character.attack();
                        character.startAttackAnimation();
                    }
                    return NodeStatus.Succeeded;
                }
            }
            // The destination is written only on the search tick, so it stays at the square where
            // the target was found.
            if (targetOnSquare) {
                this.pather.destX = (int)targetSquare.getX();
                this.pather.destY = (int)targetSquare.getY();
                this.pather.destZ = (int)targetSquare.getZ();
            }
            NodeStatus status = this.pather.run(context, character);
            // A failed walk drops the target and still returns Succeeded, waiting a full delay. A
            // finished walk searches again on the next run.
            if (status == NodeStatus.Failed) {
                this.target = null;
                this.weapon = null;
                this.retargetCountdown = this.retargetDelay;
                return NodeStatus.Succeeded;
            }
            if (status == NodeStatus.Succeeded) {
                this.target = null;
                this.weapon = null;
                this.retargetCountdown = 0;
                return status;
            }
        }
        return NodeStatus.Working;
    }

    @Override
    public final void reset() {
        this.target = null;
        this.weapon = null;
        this.pather.reset();
    }
}
