/*
 * Pushes a hit character back without killing it. enter scales the knockback by damage and 0.08
 * and freezes the character. update adds a push scaled by how much cooldown remains. When cooldown
 * runs out, a zombie moves to WanderState and any other character reverts its animator. exit
 * unfreezes the character.
 */
package zombie.behavior;

import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.Zombie;
import zombie.iso.Vector2;

public final class StaggerState extends State {
   private static StaggerState s_instance = new StaggerState();
   private Vector2 s_temp = new Vector2();

   public static StaggerState getInstance() {
      return s_instance;
   }

   @Override
   public final void enter(GameCharacter character) {
      // The same scaling as KnockbackState.enter, but with no sound, no spawn count and no
      // finished flag.
      character.cooldown = 30.0F * character.damageDealt * character.knockbackScale;
      character.knockback.x *= character.damageDealt;
      character.knockback.y *= character.damageDealt;
      character.knockback.x *= 0.08F;
      character.knockback.y *= 0.08F;
      character.frozen = true;
   }

   @Override
   public final void update(GameCharacter character) {
      this.s_temp.x = character.knockback.x;
      this.s_temp.y = character.knockback.y;
      // Each update pushes by the stored velocity scaled by cooldown over its starting value.
      float ratio = character.cooldown / (30.0F * character.damageDealt * character.knockbackScale);
      this.s_temp.x *= ratio;
      this.s_temp.y *= ratio;
      // With damage 1, scale 1 and knockback (1, 0), the stored push is (0.08, 0), so at cooldown
      // 15 it adds 0.04.
      character.addVelocity(this.s_temp);
      if (character instanceof Zombie) {
         // A zombie recovers into WanderState with cooldown set to 40; anyone else has the animator
         // reset.
         if (character.cooldown <= 0.0F) {
            character.animator.setState(WanderState.getInstance());
            character.cooldown = 40.0F;
         }
      } else if (character.cooldown <= 0.0F) {
         character.animator.revert();
      }

   }

   @Override
   public final void exit(GameCharacter character) {
      character.frozen = false;
   }
}
