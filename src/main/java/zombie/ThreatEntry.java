package zombie;

import zombie.iso.Entity;

/**
 * A noise or threat at a tile that zombies may walk to (ThreatTracker). Its pull fades linearly to
 * nothing at falloff tiles; it lives ttl ticks.
 */
public final class ThreatEntry {
  public Entity target;
  public int x;
  public int y;
  public int z;
  public int falloff;
  public int ttl;
  public boolean isZombie = false;
  /** Scales the score of the entry. */
  public float weight = 1.0F;
  /** Listeners on the same level closer than this ignore the entry. */
  public float range = 0.0F;

  public ThreatEntry(Entity target, int x, int y, int z, int falloff, int ttl) {
    this.target = target;
    this.x = x;
    this.y = y;
    this.z = z;
    this.falloff = falloff;
    this.ttl = ttl;
  }

  public ThreatEntry(Entity target, int x, int y, int z, int falloff, int ttl, boolean isZombie) {
    this(target, x, y, z, falloff, ttl);
    this.isZombie = isZombie;
  }

  public ThreatEntry(Entity target, int x, int y, int z, int falloff, int ttl, boolean isZombie, float weight, float range) {
    this(target, x, y, z, falloff, ttl, isZombie);
    this.weight = weight;
    this.range = range;
  }
}
