/*
 * Kills a character through its death animation. enter starts the looping animation and plays a
 * splat sound. On the last frame, update calls die, calls FireManager.igniteTile on the
 * character's square with 60, and runs a DeathAction. exit clears the frozen flag. Unlike
 * DeadState, enter does not rewind the frame index.
 */
package zombie.behavior;

import zombie.SoundManager;
import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.Zombie;
import zombie.iso.IsoDirection;
import zombie.effects.DeathAction;
import zombie.effects.FireManager;
import zombie.ui.GameOptions;

public final class DeathState extends State {
   private static DeathState s_instance = new DeathState();

   public static DeathState getInstance() {
      return s_instance;
   }

   @Override
   public final void enter(GameCharacter character) {
      if (!(character instanceof Zombie)) {
         character.playAnimationLoop("Die");
      } else {
         character.playAnimationLoop("death");
      }

      character.animator.finished = true;
      SoundManager.playSound("splat", character.currentSquare, 0.4F, 10.0F, 0.6F, 2, false);
   }

   @Override
   public final void update(GameCharacter character) {
      if (character.sprite.frameIndex == character.sprite.frameSet.frames.size() - 1) {
         if (character == GameOptions.session.player) {
            character.facing = IsoDirection.S;
         }

         // die runs before the tile is ignited and before the DeathAction is created.
         character.die();
         FireManager.igniteTile(character.world, character.currentSquare, true, 60);
         new DeathAction(character);
      }

   }

   @Override
   public final void exit(GameCharacter character) {
      character.frozen = false;
   }
}
