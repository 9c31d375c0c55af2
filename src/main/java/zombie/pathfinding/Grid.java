/*
 * Wraps a Terrain as a 3D array of pathfinding nodes and answers cost and passability questions
 * for PathFinder. Nodes are created only for cells the terrain reports as unblocked, so blocked
 * cells stay null in nodes.
 */
package zombie.pathfinding;

import zombie.character.GameCharacter;

public final class Grid
{
  public static int chunkSize = 32;
  public int counter = 0;
  public Node[][][] nodes;
  public Terrain terrain;
  public GameCharacter[] buffer = new GameCharacter[500];

  public Grid(Terrain terrain) {
    this.terrain = terrain;

    terrain.getWidth();
    this.nodes = new Node[terrain.getWidth()][terrain.getHeight()][terrain.getDepth()];
    for (int x = 0; x < terrain.getWidth(); x++) {
      for (int y = 0; y < terrain.getHeight(); y++) {
        for (int z = 0; z < terrain.getDepth(); z++)
          if (!terrain.isBlocked(x, y, z))
            this.nodes[x][y][z] = new Node(this, x, y, z);
      }
    }
  }

  /**
   * Every request gets slot 0.
   */
  public static int getRequestSlot() {
    return 0;
  }

  /**
   * Delegates to the terrain, passing neither the mover nor the source z.
   */
  public final float getCost(Mover mover, int sx, int sy, int sz, int tx, int ty, int tz) {
    return this.terrain.getCost(sx, sy, tx, ty, tz);
  }

  /**
   * Out-of-range cells are impassable. A cell equal to sx,sy,sz passes without asking the terrain;
   * otherwise a true from terrain.canMove counts as blocked.
   */
  protected final boolean isPassable(Mover mover, int sx, int sy, int sz, int x, int y, int z, int tx, int ty, int tz) {
    boolean blocked = (x < 0) || (y < 0) || (z < 0) || 
      (x >= this.terrain.getWidth()) || (y >= this.terrain.getHeight()) || (z >= this.terrain.getDepth());

    if ((!blocked) && ((sx != x) || (sy != y) || (sz != z))) {
      blocked = this.terrain.canMove(mover, x, y, z, tx, ty, tz);
    }

    return !blocked;
  }
}
