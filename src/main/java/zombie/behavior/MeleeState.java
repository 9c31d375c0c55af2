/*
 * Resolves a melee swing on the one update where attackCooldown equals swingHitCooldown. It turns
 * the aim direction into a one-square step and hits weapon targets on the faced square and craft
 * items on the edges being faced. It then collects up to doorHitCount nearby movers whose
 * direction lies inside the weapon's cosine window, and damages each one in line of sight, with
 * each later target taking less. The singleton's hitTargets stack is cleared at the start of each
 * swing. At cooldown -5 or below the animator reverts.
 */
package zombie.behavior;

import java.util.Stack;

import zombie.SoundManager;
import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.render.RandomUtil;
import zombie.inventory2.WeaponItem;
import zombie.iso.ClearType;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoDirection;
import zombie.iso.LineOfSight;
import zombie.iso.Mover;
import zombie.iso.Vector2;
import zombie.effects.CraftItem;
import zombie.iso.objects.WeaponTarget;

public final class MeleeState extends State {
   private static MeleeState s_instance = new MeleeState();
   private Stack hitTargets = new Stack<>();

   public static MeleeState getInstance() {
      return s_instance;
   }

   @Override
   public final void update(GameCharacter character) {
      character.resetTarget();
      WeaponItem weapon;
      // A weapon with no durability left counts as no weapon, so nothing is resolved; only the
      // revert check at the end still runs.
      if ((weapon = character.equippedWeapon).durability <= 0) {
         weapon = null;
      }

      // The swing resolves only on the update where attackCooldown equals swingHitCooldown.
      if (weapon != null && character.attackCooldown == character.swingHitCooldown) {
         this.hitTargets.clear();
         if (weapon.isSpinning) {
            // Spinning weapons cost 0.017 times their weight in endurance per swing, and a further
            // amount for each target hit below.
            character.bodyStats.endurance -= weapon.weight * 0.017F;
         }

         if (weapon.hitAnimation != null) {
            character.onEvent(weapon.hitAnimation);
         }

         int hitCount = 0;
         // dx and dy step one square toward the aim. Any north-facing direction sets dy to -1 and
         // any south-facing one sets it to +1, with W and E doing the same for dx, so NE gives (1,
         // -1).
         IsoDirection dir = IsoDirection.fromVector(character.aimDirection);
         int dx = 0;
         int dy = 0;
         if (dir == IsoDirection.NE || dir == IsoDirection.N || dir == IsoDirection.NW) {
            dy--;
         }

         if (dir == IsoDirection.SE || dir == IsoDirection.S || dir == IsoDirection.SW) {
            dy++;
         }

         if (dir == IsoDirection.NW || dir == IsoDirection.W || dir == IsoDirection.SW) {
            dx--;
         }

         if (dir == IsoDirection.NE || dir == IsoDirection.E || dir == IsoDirection.SE) {
            dx++;
         }

         // objects on the square being faced
         GridSquare facedSquare;
         // When getSquare returns null, the weapon-target pass is skipped.
         if ((facedSquare = character.currentSquare.world.getSquare((int)character.currentSquare.getX() + dx, (int)character.currentSquare.getY() + dy, (int)character.currentSquare.getZ())) != null) {
            for (int n = 0; n < facedSquare.solidObjects.size(); n++) {
               Entity object;
               if ((object = (Entity)facedSquare.solidObjects.get(n)) instanceof WeaponTarget) {
                  ((WeaponTarget)object).hit(weapon);
               }
            }
         }

         // Craft items are matched by edge. Facing north hits north-edge items on the character's
         // own square, and facing south hits north-edge items on the square below. Facing east
         // hits the other items on the square to the east, and facing west hits them on the own
         // square. Only this first pass skips locked items.
         if (dir == IsoDirection.NE || dir == IsoDirection.N || dir == IsoDirection.NW) {
            for (int n = 0; n < character.currentSquare.solidObjects.size(); n++) {
               Entity object;
               if ((object = (Entity)character.currentSquare.solidObjects.get(n)) instanceof CraftItem && ((CraftItem)object).north
                     && !((CraftItem)object).locked) {
                  ((CraftItem)object).hit(character, weapon);
               }
            }
         }

         GridSquare southSquare;
         if ((dir == IsoDirection.SE || dir == IsoDirection.S || dir == IsoDirection.SW)
               && (southSquare = character.world.getSquare((int)character.currentSquare.getX(), (int)character.currentSquare.getY() + 1, (int)character.currentSquare.getZ())) != null) {
            for (int n = 0; n < southSquare.solidObjects.size(); n++) {
               Entity object;
               if ((object = (Entity)southSquare.solidObjects.get(n)) instanceof CraftItem && ((CraftItem)object).north) {
                  ((CraftItem)object).hit(character, weapon);
               }
            }
         }

         GridSquare eastSquare;
         if ((dir == IsoDirection.SE || dir == IsoDirection.E || dir == IsoDirection.NE)
               && (eastSquare = character.world.getSquare((int)character.currentSquare.getX() + 1, (int)character.currentSquare.getY(), (int)character.currentSquare.getZ())) != null) {
            for (int n = 0; n < eastSquare.solidObjects.size(); n++) {
               Entity object;
               if ((object = (Entity)eastSquare.solidObjects.get(n)) instanceof CraftItem && !((CraftItem)object).north) {
                  ((CraftItem)object).hit(character, weapon);
               }
            }
         }

         if (dir == IsoDirection.NW || dir == IsoDirection.W || dir == IsoDirection.SW) {
            for (int n = 0; n < character.currentSquare.solidObjects.size(); n++) {
               Entity object;
               if ((object = (Entity)character.currentSquare.solidObjects.get(n)) instanceof CraftItem && !((CraftItem)object).north) {
                  ((CraftItem)object).hit(character, weapon);
               }
            }
         }

         if (weapon.doorHitCount > 0) {
            for (Mover mover : (Stack<Mover>)character.world.movingObjects) {
               if (mover.enabled && character.isNear(mover.posX, mover.posY, mover.posZ)) {
                  // The roll passes when nextIntBelow(100) is at most chance × reloadSpeed × 140.
                  // For a player, chance is the mover's brightness, so brightness 0.5 with
                  // reloadSpeed 1 gives a threshold of 70. A running character always passes.
                  float chance = mover.getBrightness();
                  if (!(character instanceof PlayerCharacter)) {
                     chance = 1.0F;
                  }

                  if (!(RandomUtil.nextIntBelow(100) <= chance * weapon.reloadSpeed * 140.0F) && !character.wasRunning) {
                     continue;
                  }

                  Vector2 from = new Vector2(character.posX, character.posY);
                  Vector2 toTarget = new Vector2(mover.posX, mover.posY);
                  toTarget.x -= from.x;
                  toTarget.y -= from.y;
                  Vector2 facing = character.aimDirection;
                  character.setFacingFromVector(facing);
                  toTarget.normalize();
                  float dot;
                  // dot is the cosine between the aim and the direction to the mover. A mover is
                  // taken only when dot lies between criticalChance and hitChance, and the value
                  // is stored as hitCosine.
                  if ((dot = toTarget.dot(facing)) >= weapon.criticalChance && dot <= weapon.hitChance) {
                     this.hitTargets.add(mover);
                     mover.hitCosine = dot;
                     hitCount++;
                  }

                  // A mover that fails the roll continues before this check. Otherwise the scan
                  // stops as soon as hitCount reaches doorHitCount.
                  if (hitCount < weapon.doorHitCount) {
                     continue;
                  }

                  break;
               }
            }
         }

         // The impact sound plays only for a player swing that picked up at least one mover.
         if (hitCount > 0 && weapon.impactSound != null && character instanceof PlayerCharacter) {
            SoundManager.playSound(weapon.impactSound, false, 0.1F);
         }

         // A weapon that cannot block loses one durability per swing with a 1-in-maxHitXp chance.
         // A weapon that can block rolls instead once for each target it damages.
         if (!weapon.canBlock && RandomUtil.nextIntBelow(weapon.maxHitXp) == 0) {
            --weapon.durability;
         }

         // each further target takes a smaller share of the damage
         int divisor = 1;
         for (Mover target : (Stack<Mover>)this.hitTargets) {
            if (LineOfSight.trace(character.world, (int)character.posX, (int)character.posY, (int)character.posZ, (int)target.posX, (int)target.posY, (int)target.posZ)
                  != ClearType.Blocked) {
               float minDamage = weapon.hitRandomness;
               float range;
               float damage;
               // Damage is hitRandomness plus a random share of (maxRange − hitRandomness) in
               // steps of 0.001, so 0.5 and 1.5 give 0.5 to 1.499. A range of exactly zero skips
               // the random draw.
               if ((range = weapon.maxRange - weapon.hitRandomness) == 0.0F) {
                  damage = minDamage + 0.0F;
               } else {
                  damage = minDamage + RandomUtil.nextIntBelow((int)(range * 1000.0F)) / 1000.0F;
               }

               float hitDamage = damage / divisor;
               if (character.wasRunning) {
                  // A running attacker deals ten times the damage.
                  hitDamage *= 10.0F;
               }

               // The divisor goes 1, 3, 5, so the first target takes full damage, the second a
               // third and the third a fifth. Targets blocked from sight do not advance it.
               divisor += 2;
               if (weapon.isSpinning) {
                  character.bodyStats.endurance -= weapon.weight * 0.006F;
                  // For a spinning weapon the hit is scaled by the endurance left after paying
                  // 0.006 times the weight, so a tired character hits more weakly.
                  hitDamage *= character.bodyStats.endurance;
               }

               if (weapon.canBlock && RandomUtil.nextIntBelow(weapon.maxHitXp) == 0) {
                  --weapon.durability;
               }

               target.hit(weapon, character, hitDamage);
            }
         }
      }

      // This runs on every update, whether or not a swing was resolved.
      if (character.attackCooldown <= -5) {
         character.animator.revert();
      }

   }
}
