/*
 * Map source for Grid and PathFinder: bounds, blocked cells, step costs and move checks, where a
 * true from canMove counts as blocked.
 */
package zombie.pathfinding;

public abstract interface Terrain
{
  public abstract int getWidth();

  public abstract int getHeight();

  public abstract int getDepth();

  public abstract boolean isBlocked(int x, int y, int z);

  public abstract float getCost(int sx, int sy, int tx, int ty, int tz);

  public abstract boolean canMove(Mover mover, int x, int y, int z, int tx, int ty, int tz);
}
