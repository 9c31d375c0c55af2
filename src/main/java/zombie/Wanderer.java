/*
 * Moves a point (targetX, targetY) across level 0 toward a goal (currentX, currentY). Each update
 * may move the goal onto the best threat entry near the point. When the static timer reaches zero,
 * the point steps one tile per axis toward the goal. Once the point sits on its goal, a 1-in-1000
 * roll per update picks a new outdoor goal.
 */
package zombie;

import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.render.RandomUtil;

public final class Wanderer {
  /**
   * Static, so every instance's update decrements it, and only the instance that finds it at zero
   * steps and resets it to 36.
   */
  private static int moveTimer = 56;
  private int currentX;
  private int currentY;
  public int targetX;
  public int targetY;

  /**
   * The first pair sets the moving point; the second pair sets the goal.
   */
  public Wanderer(int x, int y, int currentX, int currentY) {
    this.targetX = x;
    this.targetY = y;
    this.currentX = currentX;
    this.currentY = currentY;
  }

  public final void update() {
    ThreatEntry entry = ThreatTracker.findBestEntry(this.targetX, this.targetY, 0, false);
    if (entry != null) {
      int x = entry.x;
      int y = entry.y;
      this.currentX = x;
      this.currentY = y;
    }

    if (moveTimer == 0) {
      if (this.currentX < this.targetX) {
        --this.targetX;
      }

      if (this.currentX > this.targetX) {
        ++this.targetX;
      }

      if (this.currentY < this.targetY) {
        --this.targetY;
      }

      if (this.currentY > this.targetY) {
        ++this.targetY;
      }

      moveTimer = 36;
    }

    --moveTimer;
    // Occasionally pick a new random outdoor square once the current one is reached
    if (this.currentX == this.targetX && this.currentY == this.targetY && RandomUtil.nextIntBelow(1000) == 0) {
      int i = 0;

      boolean valid;
      do {
        valid = true;
        this.currentX = RandomUtil.nextIntBelow(MapLoader.instance.map.getWidth());
        this.currentY = RandomUtil.nextIntBelow(MapLoader.instance.map.getHeight());
        GridSquare square = MapLoader.instance.map.getSquare(this.currentX, this.currentY, 0);
        if (square == null || square.room != null) {
          valid = false;
        }
      } while(!valid);
    }

  }
}
