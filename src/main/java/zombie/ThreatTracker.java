package zombie;

import java.util.Stack;

import zombie.character.Zombie;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.action.TileAction;
import zombie.world.building.Room;

public final class ThreatTracker {
  private static Stack entries = new Stack();

  public static void addEntry(Entity entity, int x, int y, int z, int falloff, int ttl) {
    entries.add(new ThreatEntry(entity, x, y, z, falloff, ttl));
  }

  public static void addEntry(Entity entity, int x, int y, int z, int falloff, int ttl, boolean isZombie) {
    entries.add(new ThreatEntry(entity, x, y, z, falloff, ttl, isZombie));
  }

  public static void addEntry(Entity entity, int x, int y, int z, int falloff, int ttl, boolean isZombie, float weight, float range) {
    entries.add(new ThreatEntry(entity, x, y, z, falloff, ttl, isZombie, weight, range));
  }

  // Picks the entry with the highest weight scaled by its distance falloff
  public static ThreatEntry findBestEntry(int x, int y, int z, boolean ignoreZombies) {
    ThreatEntry bestEntry = null;
    float bestScore = -10000.0F;

    for (int i = 0; i < entries.size(); ++i) {
      ThreatEntry entry = (ThreatEntry) entries.get(i);

      // Zero falloff would divide by zero below, so such entries never match.
      if (entry.falloff == 0) continue;

      float dist = TileAction.manhattanDistance(x, y, entry.x, entry.y);

      // Entries closer than their range on the same level are skipped, as are zombie targets when
      // ignoreZombies is set.
      if (  ((dist < entry.range) && (z == entry.z))
                      || (ignoreZombies && (entry.target instanceof Zombie))  ) {
        continue;
      }

      float score;
      // A tile with no square has no room, as an outdoor square has none.
      GridSquare ss = MapLoader.instance.map.getSquare(entry.x, entry.y, entry.z);
      GridSquare ts = MapLoader.instance.map.getSquare(x, y, z);
      Room sr = ss == null ? null : ss.room;
      Room tr = ts == null ? null : ts.room;
      // Example: distance 10 with falloff 20 gives 0.5, so 0.5 × weight. If only one square has
      // a room: 0.5 × 1.2 × 1.4 = 0.84, leaving 0.16 × weight. Results at or past the falloff
      // are dropped.
      score = dist / (float) entry.falloff;
      if (sr != tr) {
        score *= 1.2F;
        if (tr == null || sr == null) {
          score *= 1.4F;
        }
      }
      score = 1.0F - score;
      if (score <= 0.0F) continue;
      if (score > 1.0F) {
        score = 1.0F;
      }
      score *= entry.weight;

      if (score > bestScore) {
        bestScore = score;
        bestEntry = entry;
      }
    }

    return bestEntry;
  }

  /**
   * An entry survives ttl+1 calls: ttl 2 goes to 1, then 0, and is removed on the third call.
   * Stepping i back after a removal keeps the next entry from being skipped.
   */
  public static void tickEntries() {
    for (int i = 0; i < entries.size(); ++i) {
      ThreatEntry entry = (ThreatEntry) entries.get(i);
      if (entry.ttl <= 0) {
        entries.remove(i);
        --i;
      } else {
        --entry.ttl;
      }
    }
  }
}
