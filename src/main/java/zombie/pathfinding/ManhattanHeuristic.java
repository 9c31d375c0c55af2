package zombie.pathfinding;

public class ManhattanHeuristic
{
  private int weight = 1;

  public ManhattanHeuristic(int weight) {
    this.weight = weight;
  }

  public float estimateCost(int startX, int startY, int startZ, int x1, int y1, int z1) {
    // Sum of absolute axis differences, scaled by weight.
    return this.weight * (Math.abs(startX - x1) + Math.abs(startY - y1) + Math.abs(startZ - z1));
  }
}
