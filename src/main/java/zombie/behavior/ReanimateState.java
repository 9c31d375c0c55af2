/*
 * Turns a dead character into a new zombie. enter plays Die and stores a fresh timer object for
 * the character. update then moves it through four phases. It waits for the last frame, counts
 * down 250 updates, and shows the last three frames in reverse at 50 updates each. Finally it
 * removes the character from both moving-object lists and puts a zombie at its position.
 */
package zombie.behavior;

import java.util.WeakHashMap;

import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.iso.IsoCamera;

/**
 * The shared singleton keeps one set of timers for each reanimating character, set up by enter.
 */
public final class ReanimateState extends State {
   private static ReanimateState s_instance = new ReanimateState();
   /**
    * The keys are weak, so a character dropped everywhere else can be collected along with its
    * timers.
    */
   private static WeakHashMap<GameCharacter, ReanimateState> timers = new WeakHashMap<GameCharacter, ReanimateState>();
   private int frameDelay;
   private int frameTimer;
   private int framesLeft;
   private int phase;
   private int waitTimer;

   public ReanimateState() {
      // The singleton's own fields keep these defaults; update reads only the copy stored for each
      // character.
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
      ReanimateState own = new ReanimateState();
      timers.put(character, own);
      own.phase = 0;
      own.waitTimer = 250;
      own.framesLeft = 3;
      own.frameTimer = own.frameDelay;
   }

   @Override
   public final void update(GameCharacter character) {
      // enter must have run for this character first, or own is null here.
      ReanimateState own = timers.get(character);
      if (own.phase == 0 && character.sprite.frameIndex == character.sprite.frameSet.frames.size() - 1) {
         own.phase = 1;
         character.sprite.running = true;
      }

      if (own.phase == 1) {
         --own.waitTimer;
         // Reaching zero moves straight to phase 2, whose block runs in the same update.
         if (own.waitTimer == 0) {
            own.phase = 2;
         }
      }

      if (own.phase == 2) {
         if (own.frameTimer > 0) {
            --own.frameTimer;
         }

         // Each time frameTimer runs out, framesLeft drops by one and the shown frame moves from
         // last to second-last to third-last. The animation therefore steps backward over 150
         // updates before phase 3.
         if (own.frameTimer == 0) {
            --own.framesLeft;
            own.frameTimer = own.frameDelay;
         }

         if (own.framesLeft == 3) {
            character.sprite.frameIndex = character.sprite.frameSet.frames.size() - 1;
         }

         if (own.framesLeft == 2) {
            character.sprite.frameIndex = character.sprite.frameSet.frames.size() - 2;
         }

         if (own.framesLeft == 1) {
            character.sprite.frameIndex = character.sprite.frameSet.frames.size() - 3;
         }

         if (own.framesLeft == 0) {
            own.phase = 3;
         }
      }

      if (own.phase == 3) {
         // The new Zombie(world, 1) takes the character's square and position. The camera follows
         // it if the character was the local player.
         character.currentSquare.world.movingObjects.remove(character);
         character.currentSquare.movingObjects.remove(character);
         Zombie zombie = new Zombie(character.world, 1);
         zombie.currentSquare = character.currentSquare;
         zombie.currentSquare.movingObjects.add(zombie);
         zombie.posX = character.posX;
         zombie.posY = character.posY;
         zombie.posZ = character.posZ;
         character.world.zombies.add(zombie);
         if (PlayerCharacter.localPlayer == character) {
            IsoCamera.setTarget(zombie);
         }

      }
   }
}
