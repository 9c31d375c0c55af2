/*
 * Runs a best-first grid search, A*-style, from a start cell to a target cell over a Grid,
 * ordering the open set by accumulated cost plus a ManhattanHeuristic estimate. Callers first call
 * start, which only records the coordinates and mover and sets state to notyetfound. They then
 * call search, which builds the whole path at once and sets state to found or failed, and read the
 * result with getPath. Search data is stored on the Grid's own nodes, so two searches over the
 * same Grid interfere if they run at once.
 */
package zombie.pathfinding;

import java.util.ArrayList;

import zombie.character.GameCharacter;
import zombie.iso.MapLoader;

public final class PathFinder
{
  public SearchState state = SearchState.notrunning;
  /**
   * Caps the search loop. iterations holds the deepest node depth reached so far, so this limits
   * path depth rather than the number of expansions.
   */
  public int maxIterations;
  /** The zombies set 20 retries; a search itself is bounded by maxIterations, not by this. */
  public int maxRetries;
  public int maxDepth;
  private int iterations = 0;
  /**
   * Set by start; the target checks in buildPath use it, while neighbor checks use unit.
   */
  private Mover mover;
  public int startX = 0;
  public int startY = 0;
  public int startZ = 0;
  public int targetX = 0;
  public int targetY = 0;
  public int targetZ = 0;
  private GameCharacter unit = null;
  private Path path;
  private OpenQueue openQueue = new OpenQueue(this);
  private Grid grid;
  private boolean allowDiagonal;
  private ManhattanHeuristic heuristic;
  /**
   * ArrayList, so each membership test is a linear scan.
   */
  private ArrayList closedSet = new ArrayList();

  /**
   * Written by every OpenQueue.add; being static, it is shared by all PathFinder instances.
   */
  public static int lastPriority = 0;

  public PathFinder(GameCharacter unit, Grid grid, int maxDepth, boolean bDirtyRectsOptimization, ManhattanHeuristic heuristic)
  {
    this.unit = unit;
    this.grid = grid;
    this.heuristic = heuristic;

    // The maxDepth argument becomes the iteration cap.
    this.maxIterations = maxDepth;

    // With this true, the diagonal skip in buildPath never applies.
    this.allowDiagonal = true;
  }

  public final SearchState search() {
    this.path = buildPath(this.mover, this.startX, this.startY, this.startZ, this.targetX, this.targetY, this.targetZ);

    // A null or empty path means failure.
    if ((this.path == null) || (this.path.getLength() <= 0))
      this.state = SearchState.failed;
    else {
      this.state = SearchState.found;
    }
    return this.state;
  }

  private Path buildPath(Mover mover, int startX, int startY, int startZ, int targetX, int targetY, int targetZ)
  {
    // Target x and y are checked against the loaded map's size rather than the grid's; target z is
    // not range-checked here.
    if (targetX < 0) return null;
    if (targetY < 0) return null;
    if ((targetX >= MapLoader.instance.map.getWidth()) || (targetY >= MapLoader.instance.map.getHeight())) {
      return null;
    }
    try {
      // A true from canMove at the target counts as blocked, the same reading isPassable uses.
      boolean b = this.grid.terrain.canMove(mover, targetX, targetY, targetZ, targetX, targetY, targetZ);
      if (b) return null;
      b = this.grid.isPassable(mover, startX, startY, startZ, targetX, targetY, targetZ, targetX, targetY, targetZ);
      if (!b) return null;
      // Starts outside the grid are rejected.
      if ((startX >= this.grid.nodes.length) || (startY >= this.grid.nodes[0].length) || (startZ >= this.grid.nodes[0][0].length))
        return null;
      if ((startX < 0) || (startY < 0) || (startZ < 0))
        return null;
      // A blocked start cell has no node, so this line throws and the catch below returns null.
      this.grid.nodes[startX][startY][startZ].data.cost = 0.0F;
      this.grid.nodes[startX][startY][startZ].data.depth = 0;
      this.closedSet.clear();
      this.openQueue.clear();
      this.openQueue.add(0, this.grid.nodes[startX][startY][startZ]);
      // Clearing the target's parent lets the check after the loop tell whether this search
      // reached it.
      this.grid.nodes[targetX][targetY][targetZ].data.parent = null;

      this.iterations = 0;
      Node current;
      // Ends when the target reaches the head of the queue, the depth cap is hit, or the queue
      // empties.
      while ((this.iterations < this.maxIterations) && (this.openQueue.size() != 0)) {
        // peek, not poll: the node is removed explicitly just below, after the target test.
        current = (Node)this.openQueue.peek();

        if (current == this.grid.nodes[targetX][targetY][targetZ]) {
          break;
        }

        removeFromQueue(current);
        this.closedSet.add(current);

        // Visits all 26 offsets in -1..1 on each axis, minus (0,0,0).
        for (int x = -1; x < 2; x++) {
          for (int y = -1; y < 2; y++) {
            for (int z = -1; z < 2; z++)
            {
              if ((x == 0) && (y == 0) && (z == 0)) {
                continue;
              }
              // Only x-y diagonals are skipped; combinations involving z stay allowed.
              if ((!this.allowDiagonal) && 
                (x != 0) && 
                (y != 0)) {
                continue;
              }
              int nx = x + current.x;
              int ny = y + current.y;
              int nz = z + current.z;

              if (!this.grid.isPassable(this.unit, startX, startY, startZ, nx, ny, nz, current.x, current.y, current.z)) {
                continue;
              }
              float cost = this.grid.getCost(this.unit, current.x, current.y, current.z, nx, ny, nz);
              // E.g. a current cost of 2 plus a step cost of 1 gives 3.
              cost = current.data.cost + cost;

              Node neighbor = this.grid.nodes[nx][ny][nz];

              // A cheaper route was found. The neighbor leaves both sets so it is re-added below
              // with the lower cost. Changing cost while it sits in the PriorityQueue would not
              // reorder it.
              if (cost < neighbor.data.cost)
              {
                if (isQueued(neighbor)) {
                  removeFromQueue(neighbor);
                }

                if (isClosed(neighbor)) {
                  this.closedSet.remove(neighbor);
                }

              }

              // Only nodes in neither set get new cost, heuristic and parent and are queued.
              if ((!isQueued(neighbor)) && (!isClosed(neighbor)))
              {
                neighbor.data.cost = cost;
                neighbor.data.heuristic = 
                  this.heuristic
                  .estimateCost(nx, ny, nz, targetX, targetY, targetZ);

                this.iterations = Math.max(this.iterations, neighbor.linkTo(current));

                // Always 0; the queue order comes from Node.compareTo, and the value is only
                // recorded in lastPriority.
                int priority = 
                  0;
                this.openQueue.add(priority, neighbor);
              }
            }
          }
        }
      }
      // No parent means the target was never reached. This includes a target equal to the start:
      // the loop breaks at once without setting a parent, so the search fails.
      if (this.grid.nodes[targetX][targetY][targetZ].data.parent == null) {
        return null;
      }

      Path resultPath = new Path();
      // Walks parent links from the target back to the start. E.g. for start A, then B, then
      // target C: C, then B, gives [B, C], and adding A gives [A, B, C].
      for (current = this.grid.nodes[targetX][targetY][targetZ]; 
        current != this.grid.nodes[startX][startY][startZ]; 
        current = current.data.parent) {
        resultPath.addStep(current.x, current.y, current.z);
      }
      resultPath.addStep(startX, startY, startZ);
      // Any exception, such as a null node for a blocked cell, is swallowed and yields null, so
      // search reports failed.
      return resultPath; } catch (Exception e) {
    }return null;
  }

  /**
   * Only records the request; no searching happens until search is called.
   */
  public final SearchState start(Mover mover, int startX, int startY, int startZ, int targetX, int targetY, int targetZ) {
    this.path = null;
    this.targetX = targetX;
    this.targetY = targetY;
    this.targetZ = targetZ;
    this.startX = startX;
    this.startY = startY;
    this.startZ = startZ;
    this.mover = mover;
    mover.getSize();
    this.state = SearchState.notyetfound;

    return this.state;
  }

  public final int getRequestSlot(GameCharacter unit) {
    return Grid.getRequestSlot();
  }

  public final Path getPath() {
    return this.path;
  }

  private boolean isClosed(Node node) {
    return this.closedSet.contains(node);
  }

  private boolean isQueued(Node node) {
    return this.openQueue.contains(node);
  }

  private void removeFromQueue(Node node) {
    this.openQueue.remove(node);
  }
}
