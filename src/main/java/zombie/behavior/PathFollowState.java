/*
 * Walks a character along a pathfinder route to its tile target. enter starts a search from the
 * character's whole-tile position and resets the path index. Each update steps the search while it
 * is not yet found, and resets movement if the search failed. Once the path is found, each update
 * moves the character toward the centre of the current path node and advances the index when it is
 * close enough. Running off the end of the path resets movement. The static s_temp vector holds
 * the step direction.
 */
package zombie.behavior;

import zombie.state.State;
import zombie.pathfinding.Path;
import zombie.pathfinding.SearchState;
import zombie.character.GameCharacter;
import zombie.iso.Vector2;
import zombie.action.TileAction;

public final class PathFollowState extends State {
   private static PathFollowState s_instance = new PathFollowState();
   private static Vector2 s_temp = new Vector2(0.0F, 0.0F);

   public static PathFollowState getInstance() {
      return s_instance;
   }

   @Override
   public final void enter(GameCharacter character) {
      character.path = null;
      character.pathfinder.start(character, (int)character.posX, (int)character.posY, (int)character.posZ, character.tileTargetX, character.tileTargetY, character.tileTargetZ);
      character.pathIndex = 0;
   }

   @Override
   public final void update(GameCharacter character) {
      // The search is stepped once per update, and the failed and found checks below then see its
      // new state in the same update.
      if (character.pathfinder.state == SearchState.notyetfound) {
         character.pathfinder.search();
      }

      if (character.pathfinder.state == SearchState.failed) {
         // pathSlot is set to -1 on both failure and success of the search.
         character.pathSlot = -1;
         character.resetMovement();
      } else {
         if (character.pathfinder.state == SearchState.found) {
            character.pathSlot = -1;
            // The path is fetched again on each update while found, and pathIndex carries the
            // progress from one update to the next.
            character.path = character.pathfinder.getPath();
            Path path = character.path;
            float x = character.getX();
            float y = character.getY();
            float z = character.getZ();
            if (character.pathIndex >= path.getLength()) {
               character.resetMovement();
            } else {
               path.getX(character.pathIndex);
               path.getY(character.pathIndex);
               float speed = character.speed;
               int index = character.pathIndex;
               if (path != null) {
                  int nodeX = character.path.getX(index);
                  int nodeY = character.path.getY(index);
                  int nodeZ = character.path.getZ(index);
                  // Standing inside the node's tile allows the index to advance. From any other
                  // tile the character only steers toward that node's centre (tile + 0.5).
                  if ((int)x == nodeX && (int)y == nodeY && (int)z == nodeZ) {
                     float targetX = path.getX(index) + 0.5F;
                     float targetY = path.getY(index) + 0.5F;
                     s_temp.x = targetX;
                     s_temp.y = targetY;
                     // A node counts as reached within 1.2 times speed of its centre, so speed
                     // 0.05 gives 0.06. The index then advances and the character is snapped to
                     // the centre of the node just reached.
                     if (TileAction.distance2D(x, y, targetX, targetY) < speed * 1.2F) {
                        ++character.pathIndex;
                        if (character.pathIndex >= path.getLength()) {
                           character.resetMovement();
                           return;
                        }

                        character.posX = path.getX(character.pathIndex - 1) + 0.5F;
                        character.posY = path.getY(character.pathIndex - 1) + 0.5F;
                     }

                     character.faceAlongPath();
                     s_temp.x -= x;
                     s_temp.y -= y;
                     // A zero-length vector is left as it is, so a character exactly on the centre
                     // gets no direction this update.
                     if (s_temp.length() > 0.0F) {
                        s_temp.normalize();
                     }

                     character.moveBy(speed, s_temp.x, s_temp.y);
                     character.sprite.play("walk");
                  } else {
                     character.faceAlongPath();
                     float targetX = path.getX(index) + 0.5F;
                     float targetY = path.getY(index) + 0.5F;
                     s_temp.x = targetX;
                     s_temp.y = targetY;
                     s_temp.x -= x;
                     s_temp.y -= y;
                     if (s_temp.length() > 0.0F) {
                        s_temp.normalize();
                     }

                     character.moveBy(speed, s_temp.x, s_temp.y);
                     character.sprite.play("walk");
                  }
               }
            }
         }

      }
   }

   /**
    * exit does nothing; path, pathIndex and the pathfinder keep their values.
    */
   @Override
   public final void exit(GameCharacter character) {
   }
}
