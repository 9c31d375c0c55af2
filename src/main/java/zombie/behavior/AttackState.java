/*
 * Runs a zombie's close-range attack on each update and ignores any other kind of character. It
 * first drops a target that is on another level or has no health left. A long move vector sends
 * the zombie back to attackPlayer. Otherwise two countdowns set the pace of the walk animation and
 * of the bites. A bite drains the target's stats and feeds it if it still had nutrition, plays
 * eating and scream sounds once nutrition is gone, and raises the target's hit flash.
 */
package zombie.behavior;

import zombie.SoundManager;
import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.Zombie;
import zombie.render.RandomUtil;
import zombie.iso.Vector2;
import zombie.ui.GameOptions;

public final class AttackState extends State {
   private static AttackState s_instance = new AttackState();

   public AttackState() {
      new Vector2();
   }

   public static AttackState getInstance() {
      return s_instance;
   }

   @Override
   public final void update(GameCharacter character) {
      if (!(character instanceof Zombie)) {
         return;
      }

      Zombie zombie;
      if ((zombie = (Zombie)character).targetEntity != null) {
         zombie.setFacingFromVector(zombie.moveVector2);
         // A target on another level, or one whose body is dead, is dropped.
         if ((int)zombie.posZ != (int)zombie.targetEntity.posZ || ((GameCharacter)zombie.targetEntity).stats.getHealth() <= 0.0F) {
            zombie.targetEntity = null;
            zombie.resetPath();
         }
      }

      // A move vector longer than 1.6 ends the close-range branch: the path is reset and
      // attackPlayer takes over for this update.
      if (zombie.moveVector2.length() > 1.6F) {
         zombie.resetPath();
         zombie.attackPlayer();
      } else {
         // alertRange works as a tick countdown here: each close-range update lowers it by one,
         // and at zero a walk animation plays and it refills from Zombie.alertRadius.
         zombie.alertRange--;
         if (zombie.alertRange <= 0) {
            zombie.playAnimationOnce("walk");
            zombie.alertRange = Zombie.alertRadius;
         }

         // maxSpeed counts down to the next bite. A bite needs it at zero or below with the
         // session unpaused, and then it refills to 20, so bites come every 21 updates.
         if (zombie.maxSpeed <= 0 && !GameOptions.session.paused) {
            zombie.playAnimationOnce("attack");
            if (zombie.targetEntity != null) {
               // Nutrition is read before drain, so feed runs only when the target had nutrition
               // before this bite.
               boolean hadNutrition = false;
               if (((GameCharacter)zombie.targetEntity).stats.getNutrition() > 0.0F) {
                  hadNutrition = true;
               }

               ((GameCharacter)zombie.targetEntity).stats.drain();
               if (hadNutrition) {
                  ((GameCharacter)zombie.targetEntity).stats.feed();
                  if (((GameCharacter)zombie.targetEntity).stats.getNutrition() <= 0.0F) {
                     SoundManager.playSound("zombieeating", zombie.targetEntity.currentSquare, 0.0F, 15.0F, 1.3F, true);
                     // nextIntBelow(3) + 1 picks one of scream1, scream2 or scream3.
                     int screamIndex = RandomUtil.nextIntBelow(3) + 1;
                     SoundManager.playSound("scream" + screamIndex, zombie.targetEntity.currentSquare, 0.3F, 10.0F, 0.5F, true);
                  }
               }

               ((GameCharacter)zombie.targetEntity).hitTimer = 30;
               ((GameCharacter)zombie.targetEntity).hitIntensity += 0.05F;
               // Each bite adds 0.05, and the value is capped at 0.7, which a target starting at
               // zero reaches after about 14 bites.
               if (((GameCharacter)zombie.targetEntity).hitIntensity >= 0.7F) {
                  ((GameCharacter)zombie.targetEntity).hitIntensity = 0.7F;
               }
            }

            zombie.maxSpeed = 20;
         } else {
            zombie.maxSpeed--;
         }
      }
   }
}
