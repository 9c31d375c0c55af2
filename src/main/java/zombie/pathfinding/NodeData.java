/*
 * Per-node search state: parent link, accumulated cost, heuristic estimate and depth.
 */
package zombie.pathfinding;

public final class NodeData
{
  public Node parent;
  public float cost;
  public float heuristic;
  public int depth;

  public NodeData(Node node)
  {
  }
}
