/*
 * Throws a hit character back and then kills it. enter scales the knockback by damage and 0.08,
 * freezes the character and plays a splat sound. update adds a shrinking push while the character
 * is not attacking and switches to the death animation once cooldown has dropped far enough. On
 * that animation's last frame it runs a DeathAction and credits the attacker with a kill. exit
 * unfreezes the character. All characters share the one temp vector.
 */
package zombie.behavior;

import zombie.SoundManager;
import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.Zombie;
import zombie.iso.IsoDirection;
import zombie.iso.Vector2;
import zombie.effects.DeathAction;
import zombie.ui.GameOptions;

public final class KnockbackState extends State {
   private static KnockbackState s_instance = new KnockbackState();
   private Vector2 s_temp = new Vector2();

   public static KnockbackState getInstance() {
      return s_instance;
   }

   @Override
   public final void enter(GameCharacter character) {
      if (character instanceof Zombie) {
         ++Zombie.spawnCount;
      }

      // cooldown, which falls by one a tick, is the knockback strength; update divides it by this same start value, giving
      // a ratio of 1.0 on entry.
      character.cooldown = 30.0F * character.damageDealt * character.knockbackScale;
      // For damage 2, a knockback of (1, 0) becomes (2, 0) and then (0.16, 0).
      character.knockback.x *= character.damageDealt;
      character.knockback.y *= character.damageDealt;
      character.knockback.x *= 0.08F;
      character.knockback.y *= 0.08F;
      character.frozen = true;
      character.animator.finished = true;
      SoundManager.playSound("splat", character.currentSquare, 0.4F, 10.0F, 0.8F, 2, false);
   }

   @Override
   public final void update(GameCharacter character) {
      if (!character.isAttacking) {
         this.s_temp.x = character.knockback.x;
         this.s_temp.y = character.knockback.y;
         // With damage 1 and knockbackScale 1 the start value is 30, so at cooldown 15 the push is
         // half the stored knockback.
         float ratio = character.cooldown / (30.0F * character.damageDealt * character.knockbackScale);
         this.s_temp.x *= ratio;
         this.s_temp.y *= ratio;
         if (!character.isAttacking) {
            character.addVelocity(this.s_temp);
         }

         // Fatigue drops by 0.0016 per update, but only while the character is not attacking.
         character.bodyStats.fatigue -= 0.0016F;
      }

      // The death animation starts at once if the character is attacking, or when cooldown reaches
      // 22 times damageDealt. With damage 1 and scale 1 that is 8 updates after entry (30 to 22).
      // The frame-set name checks stop the animation from being restarted on every update.
      if (character.isAttacking || character.cooldown <= 22.0F * character.damageDealt && !character.sprite.frameSet.name.equals("death") && !character.sprite.frameSet.name.equals("Die")) {
         if (!(character instanceof Zombie)) {
            character.playAnimationOnce("Die");
         } else {
            character.playAnimationOnce("death");
         }
      }

      // On the last frame of either death animation. The death (DeathAction) takes the body out
      // of the movers that update, so this runs once.
      if ((character.sprite.frameSet.name.equals("death") || character.sprite.frameSet.name.equals("Die")) && character.sprite.frameIndex == character.sprite.frameSet.frames.size() - 1) {
         if (character == GameOptions.session.player) {
            character.facing = IsoDirection.S;
         }

         new DeathAction(character);
         // The kill is counted on the attacker, not on the victim.
         ++character.attacker.killCount;
      }

   }

   @Override
   public final void exit(GameCharacter character) {
      character.frozen = false;
   }
}
