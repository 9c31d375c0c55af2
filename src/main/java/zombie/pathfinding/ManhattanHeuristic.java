/*
 * Weighted x+y+z distance estimate; e.g. weight 2 from (0,0,0) to (3,1,0) gives 8.
 */
package zombie.pathfinding;

public class ManhattanHeuristic
{
  private int weight = 1;

  public ManhattanHeuristic(int weight) {
    this.weight = weight;
  }

  public float estimateCost(int x, int y, int z, int targetX, int targetY, int targetZ) {
    return this.weight * (Math.abs(x - targetX) + Math.abs(y - targetY) + Math.abs(z - targetZ));
  }
}
