/*
 * Keeps the zombie count near GameConfig's zombieLimit by counting both live zombies and off-map
 * spawn groups, each group being a tile plus a zombie count. Each update moves the Wanderer sites,
 * then creates or trims groups to match the limit. It next turns idle outdoor zombies beyond
 * spawnRange back into groups and pooled Zombie objects. Last, it turns groups standing outdoors
 * between half and full spawnRange from the local player into live zombies, reusing pooled objects
 * first. Most new groups start near a site's moving point, so zombies tend to appear around the
 * wanderers.
 */
package zombie;

import java.util.Stack;

import zombie.behavior.SeekState;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.effects.FireManager;
import zombie.action.TileAction;
import zombie.render.RandomUtil;

public final class ZombieSpawner {
  /**
   * Zombie objects taken off the map; the spawn pass pops these before it builds any new Zombie.
   */
  public Stack idlePool;
  /**
   * Groups waiting to become live zombies; their counts add into totalZombies on every update.
   */
  private Stack groups;
  public static ZombieSpawner instance = new ZombieSpawner();
  /**
   * Groups made from zombies despawned in the current update. They are held apart so the same
   * update's spawn pass cannot turn them straight back into zombies, and they are appended to
   * groups at the end.
   */
  private static Stack carriedGroups;
  /**
   * Wanderer sites. The create pass reads one by random index for each new group, so this is
   * filled by seedSpawnSites or addSpawnSite.
   */
  static Stack sites;
  /**
   * Sum of group counts from the latest update, taken before any groups are created or trimmed.
   */
  public int groupCount = 0;
  private int maxZombies = 120;

  static {
    carriedGroups = new Stack();
    sites = new Stack();
  }

  public ZombieSpawner() {
    this.idlePool = new Stack();
    this.groups = new Stack();
  }

  /**
   * Adds three wanderers, each with a random moving point and a random goal drawn from the map's
   * width and height; calling it again adds three more.
   */
  public static void seedSpawnSites() {
    int wandererCount = 3;

    for (int i = 0; i < wandererCount; ++i) {
      int gx = RandomUtil.nextIntRange(0, MapLoader.instance.map.getWidth());
      int gy = RandomUtil.nextIntRange(0, MapLoader.instance.map.getHeight());
      int px = RandomUtil.nextIntRange(0, MapLoader.instance.map.getWidth());
      int py = RandomUtil.nextIntRange(0, MapLoader.instance.map.getHeight());
      sites.add(new Wanderer(gx, gy, px, py));
    }
  }

  static void addSpawnSite() {
    int gx = RandomUtil.nextIntRange(0, MapLoader.instance.map.getWidth());
    int gy = RandomUtil.nextIntRange(0, MapLoader.instance.map.getHeight());
    int px = RandomUtil.nextIntRange(0, MapLoader.instance.map.getWidth());
    int py = RandomUtil.nextIntRange(0, MapLoader.instance.map.getHeight());
    sites.add(new Wanderer(gx, gy, px, py));
  }


  public final void update() {
    for (int i = 0; i < sites.size(); ++i) {
      Wanderer wanderer = (Wanderer) sites.get(i);
      wanderer.update();
    }

    // The config limit decides how many groups to keep, while the maxZombies field (120) caps
    // live zombies in the spawn pass below.
    int zombieGroupCount = 0;

    for(int i = 0; i < this.groups.size(); ++i) {
      SpawnGroup group = (SpawnGroup)this.groups.get(i);
      zombieGroupCount += group.count;
      group.tick();
    }

    this.groupCount = zombieGroupCount;
    int totalZombies = zombieGroupCount + MapLoader.instance.map.zombies.size();
    int loop;
    int desiredCount;
    SpawnGroup group;
    Wanderer wanderer;
    Zombie zombie;
    int tries;
    float dist;
    // Too few zombies in play and pooled: create new single-zombie groups away from the player
    if (totalZombies < GameConfig.instance.zombieLimit) {
      // Example: a limit of 100 with 97 in play gives 3, and the loop below makes three groups of
      // one zombie each, since groupSize ends up 1 in both branches.
      desiredCount = GameConfig.instance.zombieLimit - totalZombies;
      loop = desiredCount;

      while (loop > 0) {
        int groupSize = 1;
        if (1 < loop) {
          --loop;
        } else {
          groupSize = loop;
          loop = 0;
        }

        group = new SpawnGroup();
        group.count = groupSize;
        group.offsetX = RandomUtil.nextIntBelow(20) - 10;
        group.offsetY = RandomUtil.nextIntBelow(20) - 10;
        tries = RandomUtil.nextIntBelow(sites.size());
        wanderer = (Wanderer)sites.get(tries);

        // tries first picks the site, then counts the retries. Up to 31 positions are tried to
        // land at least spawnRange from the player; after that the last one is kept even if closer.
        tries = 30;
        while (true) {
          // One try in five places the group anywhere on the map and clears nearWanderer. The rest
          // land within about 20 tiles of the site's moving point and are clamped to the map
          // edges.
          if (RandomUtil.nextIntBelow(5) == 0) {
            group.tileX = RandomUtil.nextIntBelow(MapLoader.instance.map.getWidth());
            group.tileY = RandomUtil.nextIntBelow(MapLoader.instance.map.getHeight());
            group.nearWanderer = false;
          } else {
            group.tileX = RandomUtil.nextIntRange(wanderer.targetX - 20, wanderer.targetX + 20);
            group.tileY = RandomUtil.nextIntRange(wanderer.targetY - 20, wanderer.targetY + 20);
            if (group.tileX < 0) {
              group.tileX = 0;
            }

            if (group.tileY < 0) {
              group.tileY = 0;
            }

            if (group.tileX >= MapLoader.instance.map.getWidth()) {
              group.tileX = MapLoader.instance.map.getWidth() - 1;
            }

            if (group.tileY >= MapLoader.instance.map.getHeight()) {
              group.tileY = MapLoader.instance.map.getHeight() - 1;
            }
          }

          // The home tile is reset on every try, so it matches whichever position is finally
          // accepted.
          group.homeX = group.tileX;
          group.homeY = group.tileY;
          --tries;
          if (tries < 0 || !((dist = TileAction.manhattanDistance(group.tileX, group.tileY, PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY)) < (float) GameConfig.instance.spawnRange)) {
            this.groups.add(group);
            break;
          }
        }
      }
    }

    int spawnCount;
    // Too many: shrink or drop random groups until the excess is gone
    if (totalZombies > GameConfig.instance.zombieLimit) {
      // Example: an excess of 5 with a random group of 3 removes that group and leaves 2; a next
      // group of 4 then drops to 2. A group whose count equals the excess stays with count 0. Only
      // groups are trimmed, so any excess made of live zombies remains once groups run out.
      desiredCount = totalZombies - GameConfig.instance.zombieLimit;

      if (this.groups.size() != 0) {
        while (desiredCount > 0 && this.groups.size() != 0) {
          loop = RandomUtil.nextIntBelow(this.groups.size());
          group = (SpawnGroup)this.groups.get(loop);
          if (group.count < desiredCount) {
            desiredCount -= group.count;
            this.groups.remove(group);
          } else {
            group.count -= desiredCount;
            desiredCount = 0;
          }
        }
      }
    }

    // Cleared before use because carriedGroups is static and shared across instances.
    carriedGroups.clear();

    // Outdoor zombies that are idle and out of range go back to the pool as groups
    for(loop = 0; loop < MapLoader.instance.map.zombies.size(); ++loop) {
      zombie = (Zombie)MapLoader.instance.map.zombies.get(loop);
      // A zombie qualifies only if it does not avoid buildings, is not chasing, and stands
      // outdoors or on no square. A zombie on no square is pooled whatever its distance.
      if (!zombie.avoidsBuildings && !zombie.chasing && (zombie.currentSquare == null || zombie.currentSquare.room == null)) {
        dist = TileAction.manhattanDistance((int)zombie.posX, (int)zombie.posY, PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY);
        if (zombie.currentSquare == null || dist > GameConfig.instance.spawnRange) {
          // Removing from the list being walked shifts the next zombie into this index, which the
          // --loop at the end of this branch revisits.
          MapLoader.instance.map.zombies.remove(zombie);
          if (zombie.currentSquare != null) {
            zombie.currentSquare.movingObjects.remove(zombie);
          }

          if (zombie.previousSquare != null) {
            zombie.previousSquare.movingObjects.remove(zombie);
          }

          MapLoader.instance.map.movingObjects.remove(zombie);
          zombie.currentSquare = null;
          zombie.previousSquare = null;
          // The group takes the zombie's position truncated to whole tiles; its count is not set
          // here.
          group = new SpawnGroup();
          FireManager.lights.remove(zombie);
          zombie.effects.clear();
          zombie.overlays.clear();
          zombie.visible = false;
          if (RandomUtil.nextIntBelow(5) == 0) {
            group.nearWanderer = false;
          }

          group.tileX = (int)zombie.posX;
          group.tileY = (int)zombie.posY;
          group.homeX = group.tileX;
          group.homeY = group.tileY;
          PlayerCharacter.localPlayer.recentlyEngaged.remove(zombie);
          carriedGroups.add(group);
          this.idlePool.push(zombie);
          --loop;
        }
      }
    }

    // Groups on outdoor squares between half and full spawn range become real zombies
    for(loop = 0; loop < this.groups.size(); ++loop) {
      group = (SpawnGroup)this.groups.get(loop);
      GridSquare spawnSquare = MapLoader.instance.map.getSquare(group.tileX, group.tileY, 0);
      // The cap is checked once per group, before that group's zombies spawn, so a large group can
      // push the live count past maxZombies.
      if (MapLoader.instance.map.zombies.size() > this.maxZombies) {
        break;
      }

      if (spawnSquare != null && spawnSquare.room == null && (dist = TileAction.manhattanDistance((int)spawnSquare.getX(), (int)spawnSquare.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY)) <= (float)GameConfig.instance.spawnRange) {
        // Example: a spawnRange of 40 spawns groups 20 to 40 tiles from the player. Closer groups
        // wait until the player moves away, and farther ones wait until the player comes near.
        if (dist >= (float)GameConfig.instance.spawnRange * 0.5F) {
          spawnCount = group.count;

          for(int n = 0; n < spawnCount; ++n) {
            // dist is reused for the X draw. Each zombie lands at a random fraction inside the
            // group's tile; for example, draws of 250 and 750 on tile (10, 4) give (10.25, 4.75).
            dist = RandomUtil.nextIntRange(0, 1000);
            float drawY = RandomUtil.nextIntRange(0, 1000);
            float xrat = dist / 1000.0F;
            float yrat = drawY / 1000.0F;
            float xspawn = xrat + (float)group.tileX;
            float yspawn = yrat + (float)group.tileY;
            if (this.idlePool.size() == 0) {
              // A new zombie is added to zombies (its constructor registers it in movingObjects); a
              // recycled one below is re-added to both.
              zombie = new Zombie(MapLoader.instance.map);
              zombie.posX = xspawn;
              zombie.posY = yspawn;
              zombie.currentSquare = spawnSquare;
              MapLoader.instance.map.zombies.add(zombie);
            } else {
              zombie = (Zombie)this.idlePool.pop();
              // A pooled zombie is reset to SeekState with no target and rejoins both map lists,
              // undoing the removals made when it was pooled.
              zombie.animator.setState(SeekState.getInstance());
              zombie.targetEntity = null;
              zombie.posX = xspawn;
              zombie.posY = yspawn;
              zombie.currentSquare = spawnSquare;
              zombie.visible = false;
              zombie.overlays.clear();
              FireManager.lights.remove(zombie);
              MapLoader.instance.map.zombies.add(zombie);
              MapLoader.instance.map.movingObjects.add(zombie);
            }

            if (group.homeX == group.tileX) {
              int homeY = group.homeY;
              int tileY = group.tileY;
            }
          }

          // The whole group is spent at once, then --loop revisits the index that the removal
          // shifted.
          this.groups.remove(group);
          --loop;
        }
      }
    }

    // Despawned groups join groups only now, after the spawn pass, so they count toward
    // totalZombies from the next update.
    for (SpawnGroup carried : (Stack<SpawnGroup>) carriedGroups) {
      this.groups.add(carried);
    }

    carriedGroups.clear();
  }
}
