/*
 * Holds a dead character on the last frame of its death animation: "Die" for non-zombies, "death"
 * for zombies. enter also makes this state the character's brain. On each update that shows the
 * last frame, update runs a DeathAction, and once deathTime passes 60 it hands the character to
 * ReanimateState.
 */
package zombie.behavior;

import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.Zombie;
import zombie.iso.IsoDirection;
import zombie.effects.DeathAction;
import zombie.ui.GameOptions;

public final class DeadState extends State {
   private static DeadState s_instance = new DeadState();

   public static DeadState getInstance() {
      return s_instance;
   }

   @Override
   public final void enter(GameCharacter character) {
      if (!(character instanceof Zombie)) {
         character.playAnimationLoop("Die");
      } else {
         character.playAnimationLoop("death");
      }

      // Rewinding to frame 0 makes update wait for the last frame of the newly started animation.
      character.sprite.frameIndex = 0;
      character.brain = this;
      character.animator.finished = true;
   }

   @Override
   public final void update(GameCharacter character) {
      if (character.sprite.frameIndex == character.sprite.frameSet.frames.size() - 1) {
         // Only the session's player is turned to face south.
         if (character == GameOptions.session.player) {
            character.facing = IsoDirection.S;
         }

         new DeathAction(character);
         if (character.stats.getDeathTime() > 60.0F) {
            character.animator.setState(ReanimateState.getInstance());
         }

      }
   }
}
