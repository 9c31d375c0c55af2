/*
 * Moves a zombie along its normalized move vector while turnTimer counts down and the vector is at
 * least 0.4 long. If the timer is negative and the vector is longer than 0.4, the path is reset.
 * In every other case the zombie calls attack. Other kinds of character are ignored.
 */
package zombie.behavior;

import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.Zombie;
import zombie.iso.Vector2;

public final class WanderState extends State {
   private static WanderState s_instance = new WanderState();
   private Vector2 tempVector = new Vector2();

   public static WanderState getInstance() {
      return s_instance;
   }

   @Override
   public final void update(GameCharacter character) {
      if (!(character instanceof Zombie)) {
         return;
      }

      Zombie zombie;
      if ((zombie = (Zombie)character).moveVector2.length() > 0.4F && zombie.turnTimer < 0.0F) {
         zombie.resetPath();
      } else {
         if (zombie.moveVector2.length() >= 0.4F && zombie.turnTimer >= 0.0F) {
            zombie.turnTimer -= 1.0F;
            // Speed gains 0.006 × turnTimer / 180, so at turnTimer 90 the bonus is 0.003, and it
            // shrinks as the timer runs down.
            float turnRatio = zombie.turnTimer / 180.0F;
            float speed = zombie.speed + 0.006F * turnRatio;
            zombie.moveVector2.normalize();
            this.tempVector.x = zombie.moveVector2.x;
            this.tempVector.y = zombie.moveVector2.y;
            this.tempVector.scale(speed * zombie.moveSpeed);
            zombie.addVelocity(this.tempVector);
            return;
         }

         zombie.attack();
      }
   }
}
