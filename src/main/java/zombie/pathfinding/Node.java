/*
 * One grid cell in a search, with its search bookkeeping kept in a NodeData. Nodes order by cost
 * plus heuristic, so a priority queue yields the cheapest estimated total first.
 */
package zombie.pathfinding;

public final class Node implements Comparable
{
  public int x;
  public int y;
  public int z;
  NodeData data = new NodeData(this);

  public Node(Grid grid, int x, int y, int z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final int compareTo(Object obj) {
    Node other = (Node)obj;

    float thisTotal = this.data.heuristic + this.data.cost;
    float otherTotal = other.data.heuristic + other.data.cost;

    if (thisTotal < otherTotal) return -1;
    if (thisTotal > otherTotal) return 1;
    return 0;
  }

  /**
   * Sets the parent and makes depth one more than the parent's; the caller uses the returned depth
   * to track how deep the search has gone.
   */
  public final int linkTo(Node parent) {
    this.data.parent = parent;

    this.data.depth = (parent.data.depth + 1);
    return this.data.depth;
  }
}
