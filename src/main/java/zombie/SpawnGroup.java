package zombie;

/**
 * Zombies that exist only as a count at a tile until the player comes near (ZombieSpawner).
 * homeX/homeY is where the group was made. A group near a wanderer drifts with it, keeping its
 * offset from the wanderer's target.
 */
public final class SpawnGroup {
  public int count = 1;
  public int offsetX = 0;
  public int offsetY = 0;
  public int tileX;
  public int tileY;
  public int homeX;
  public int homeY;
  public boolean nearWanderer = true;
  /** Ticks until the next step; one tile per axis every 36 ticks, as wanderers move. */
  private int moveTimer = 36;

  /**
   * Steps toward the nearest wanderer's target plus the offset.
   */
  public void tick() {
    if (!nearWanderer || ZombieSpawner.sites.isEmpty()) {
      return;
    }
    if (--moveTimer > 0) {
      return;
    }
    moveTimer = 36;
    Wanderer nearest = null;
    int best = Integer.MAX_VALUE;
    for (Object object : ZombieSpawner.sites) {
      Wanderer wanderer = (Wanderer) object;
      int dist = Math.abs(wanderer.targetX - tileX) + Math.abs(wanderer.targetY - tileY);
      if (dist < best) {
        best = dist;
        nearest = wanderer;
      }
    }
    tileX += Integer.signum(nearest.targetX + offsetX - tileX);
    tileY += Integer.signum(nearest.targetY + offsetY - tileY);
  }
}
