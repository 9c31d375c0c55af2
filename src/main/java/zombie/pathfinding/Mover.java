/*
 * Something that moves along a path and reports its size.
 */
package zombie.pathfinding;

public abstract interface Mover
{
  public abstract int getSize();
}
