/*
 * One x,y,z point of a Path, compared by value. The hash is the product of the coordinates, so any
 * step with a zero coordinate hashes to 0.
 */
package zombie.pathfinding;

public final class Step
{
  int x;
  int y;
  int z;

  public Step(Path path, int x, int y, int z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if ((obj instanceof Step)) {
      Step other = (Step)obj;

      return (other.x == this.x) && (other.y == this.y) && (other.z == this.z);
    }

    return false;
  }

  @Override
  public final int hashCode()
  {
    return this.x * this.y * this.z;
  }
}
