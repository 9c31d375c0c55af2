/*
 * Handles a zombie beating on an obstacle; update casts the character to Zombie. Each time
 * cooldown runs out it counts a thump and gives up after maxThumps. Otherwise it fires the
 * animation's event once for each moving object on the square. It then plays a thump sound and
 * resets the local player's timeSinceAttack when the player is near. Whenever the animation target
 * is null, finished or a locked craft item, the zombie paths to its last seen spot or resyncs its
 * brain.
 */
package zombie.behavior;

import zombie.SoundManager;
import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.render.RandomUtil;
import zombie.iso.IsoDirection;
import zombie.effects.CraftItem;
import zombie.animation.hooks.Listener;

public final class ThumpState extends State {
   private static ThumpState s_instance = new ThumpState();

   public static ThumpState getInstance() {
      return s_instance;
   }

   @Override
   public final void update(GameCharacter character) {
      Listener target = character.getAnimation();
      // cooldown is the countdown between thumps. At or below zero a thump happens and it
      // refills to (30 + 0..3) * 3, which is 90 to 99.
      if (character.cooldown <= 0.0F) {
         // The thump count is held at 0 while idleTicks is under 5. Past maxThumps the
         // zombie gives up, turns around and seeks.
         ++character.thumpCount;
         if (((Zombie)character).idleTicks < 5) {
            character.thumpCount = 0;
         }

         if (character.thumpCount > character.maxThumps) {
            character.animator.setState(SeekState.s_instance);
            character.facing = IsoDirection.opposite(character.facing);
            return;
         }

         int count = 1;
         if (character.currentSquare != null) {
            count = character.currentSquare.movingObjects.size();
         }

         // Three characters on one square give three onEvent calls per thump; with no square there
         // is one call.
         for (int n = 0; n < count; ++n) {
            // A null animation ends the thump: the brain is resynced and the count is reset.
            if (character.animation == null) {
               character.syncBrain();
               character.thumpCount = 0;
               return;
            }

            character.animation.onEvent(character);
         }

         SoundManager.playSound("thumpa2", character.currentSquare, 0.0F, 20.0F, 0.9F, true);
         float playerX = PlayerCharacter.localPlayer.posX;
         float playerY = PlayerCharacter.localPlayer.posY;
         float playerZ = PlayerCharacter.localPlayer.posZ;
         // With no square the character's own tile stands in for it.
         float squareX = character.currentSquare == null ? (int) character.posX : character.currentSquare.getX();
         float squareY = character.currentSquare == null ? (int) character.posY : character.currentSquare.getY();
         float squareZ = character.currentSquare == null ? (int) character.posZ : character.currentSquare.getZ();
         // Nearness is the Manhattan distance with the height difference tripled. For example, 4
         // across, 3 down and one floor apart gives 4 + 3 + 3 = 10, which is not under 10, so
         // nothing is reset.
         if (Math.abs(squareX - playerX) + Math.abs(squareY - playerY) + Math.abs((squareZ - playerZ) * 3.0F) < 10.0F) {
            PlayerCharacter.localPlayer.timeSinceAttack = 0;
         }

         character.cooldown = (30 + RandomUtil.nextIntBelow(4)) * 3;
      }

      // This check runs on every update, not only on thumps. A lastSeenX of -1 means there is no
      // remembered spot, so the brain is resynced instead.
      if (target == null || target.isFinished() || target instanceof CraftItem && ((CraftItem)target).locked) {
         character.animation = null;
         Zombie zombie;
         if (character instanceof Zombie && (zombie = (Zombie)character).lastSeenX != -1) {
            character.pathTo(zombie.lastSeenX, zombie.lastSeenY, zombie.lastSeenZ, false);
            character.thumpCount = 0;
            return;
         }

         character.syncBrain();
      }

   }
}
