package zombie.behavior;

import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.iso.IsoCamera;

/**
 * The timers live on the shared singleton, so enter resets them for each character that starts
 * reanimating.
 */
public final class ReanimateState extends State {
   private static ReanimateState s_instance = new ReanimateState();
   private int frameDelay;
   private int frameTimer;
   private int framesLeft;
   /**
    * Phase 0 waits for the last frame of "Die", phase 1 waits 250 updates, phase 2 steps back
    * three frames, and phase 3 spawns the zombie.
    */
   private int phase;
   private int waitTimer;

   public ReanimateState() {
      this.frameDelay = this.frameTimer = 50;
      this.framesLeft = 3;
      this.phase = 0;
      this.waitTimer = 250;
   }

   public static ReanimateState getInstance() {
      return s_instance;
   }

   @Override
   public final void enter(GameCharacter character) {
      character.playAnimationLoop("Die");
      character.brain = this;
      character.animator.finished = true;
      this.phase = 0;
      this.waitTimer = 250;
      this.framesLeft = 3;
      this.frameTimer = this.frameDelay;
   }

   @Override
   public final void update(GameCharacter character) {
      if (this.phase == 0 && character.sprite.frameIndex == character.sprite.frameSet.frames.size() - 1) {
         this.phase = 1;
         character.sprite.running = true;
      }

      if (this.phase == 1) {
         --this.waitTimer;
         if (this.waitTimer == 0) {
            this.phase = 2;
         }
      }

      if (this.phase == 2) {
         if (this.frameTimer > 0) {
            --this.frameTimer;
         }

         // framesLeft drops every frameDelay updates. Values 3, 2 and 1 show the last, second-last
         // and third-last frame; a 10-frame sprite shows 9, 8, 7.
         if (this.frameTimer == 0) {
            --this.framesLeft;
            this.frameTimer = this.frameDelay;
         }

         if (this.framesLeft == 3) {
            character.sprite.frameIndex = character.sprite.frameSet.frames.size() - 1;
         }

         if (this.framesLeft == 2) {
            character.sprite.frameIndex = character.sprite.frameSet.frames.size() - 2;
         }

         if (this.framesLeft == 1) {
            character.sprite.frameIndex = character.sprite.frameSet.frames.size() - 3;
         }

         // Reached 150 updates into phase 2 with the default delay of 50.
         if (this.framesLeft == 0) {
            this.phase = 3;
         }
      }

      // The character leaves the world's movers and its square, and a new Zombie takes its place
      // at the same position.
      if (this.phase == 3) {
         character.currentSquare.world.movingObjects.remove(character);
         character.currentSquare.movingObjects.remove(character);
         Zombie zombie = new Zombie(character.world, 1);
         zombie.currentSquare = character.currentSquare;
         zombie.currentSquare.movingObjects.add(zombie);
         zombie.posX = character.posX;
         zombie.posY = character.posY;
         zombie.posZ = character.posZ;
         character.world.zombies.add(zombie);
         // The camera follows the new zombie if the local player was the one reanimated.
         if (PlayerCharacter.localPlayer == character) {
            IsoCamera.setTarget(zombie);
         }

      }
   }
}
