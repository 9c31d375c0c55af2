/*
 * Game map held as a grid of squares addressed by x, y and level z. It is stored as one Chunk per
 * row y, whose squares array is indexed [x][z] over chunkSize levels. Through Terrain it answers
 * pathfinding queries on moves, step costs and blocking; it also picks random free squares in
 * zones or rooms and builds each square's per-neighbour blocking tables. update advances items,
 * movers and effects, empties the remove queue, and rebuilds the tables when
 * WorldState.objectsChanged is set. renderVisible draws the on-screen squares level by level and
 * then highlights the hovered object; it resets the GridSquare counters that update decrements.
 */
package zombie.iso;

import java.util.ArrayList;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.lwjgl.opengl.GL11;

import zombie.DebugLog;
import zombie.GLState;
import zombie.pathfinding.Grid;
import zombie.pathfinding.Terrain;
import zombie.character.PlayerCharacter;
import zombie.action.TileAction;
import zombie.animation.PlayerRegistry;
import zombie.inventory.InventoryItem;
import zombie.world.building.Room;
import zombie.render.RandomUtil;
import zombie.render.Renderer;
import zombie.render.base.RenderBase;
import zombie.render.texture.ImageSet;
import zombie.render.texture.Texture;
import zombie.ui.GameOptions;
import zombie.ui.UIManager;

public final class IsoCell extends RenderBase implements Terrain {
  /**
   * Number of z levels in each square column; getDepth returns it and getSquare uses it as the
   * level bound.
   */
  public static int chunkSize = 16;
  static int doorFrameSpriteId = -1;
  public Stack buildings = new Stack();
  public Stack movingObjects = new Stack();
  public Grid grid;
  public Stack rooms = new Stack();
  public Stack effects = new Stack();
  public ArrayList visibleSquares = new ArrayList();
  public Stack zombies = new Stack();
  public Stack zoneRects = new Stack();
  /**
   * Holds movers queued by addToRemoveList. After all movers have stepped, update removes each one
   * from movingObjects and from its square, then clears this queue.
   */
  private Stack toRemove = new Stack();
  /**
   * Items whose render runs in update; an item leaves this stack once its canUse returns true.
   */
  public Stack items;
  /**
   * One Chunk per row y, each holding squares[x][z] for that row.
   */
  Chunk[] chunks;
  private int height;
  private int width;
  public Stack toDraw;
  
  public static int sheetSpriteId = -1;
  /** The map's tile sprites by id (TmxMapParser), also the sprites of effects and blood. */
  public PlayerRegistry sprites = new PlayerRegistry();
  /** Animation frames of lit stoves (StoveEffect). */
  public ArrayList animatedFrames = new ArrayList();
  /**
   * Looks up the destination and passes isHammerBlocked the offset from destination back to
   * source, for example (-1, 0, 0) for a step from x 5 to x 6. Returns true when the destination
   * is off the grid or when that call reports a block.
   */
  public boolean canMove(zombie.pathfinding.Mover mover, int x1, int y1, int z1, int x2, int y2, int z2) {
    GridSquare square = this.getSquare(x2, y2, z2);
    if (square == null) {
      return true;
    } else if (square.isHammerBlocked((Mover) mover, x1 - x2, y1 - y2, z1 - z2)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * A straight step costs 1 and a diagonal step 1.5, multiplied by one plus the number of movers
   * on the target. A diagonal step onto a square holding 2 movers costs 4.5. The target square
   * must exist.
   */
  public float getCost(int sx, int sy, int x, int y, int floor) {
    float g = 1.0F;
    if (sx != x && sy != y) {
      g = 1.5F;
    }

    int i = this.getSquare(x, y, floor).movingObjects.size();
    g = g * (i + 1);
    return g;
  }

  public final int getDepth() {
    return chunkSize;
  }

  /**
   * Collects each square in the zone's rectangle on zone.floor that exists and has neither solid
   * nor solidtrans, then returns one at random; returns null when no square qualifies.
   */
  public final GridSquare pickRandomSquare(ZoneRect zone) {
    ArrayList squarePick = new ArrayList();

    for(int n = 0; n < zone.width; ++n) {
      for(int n1 = 0; n1 < zone.height; ++n1) {
        GridSquare square;
        if ((square = this.getSquare(n + zone.x, n1 + zone.y, zone.floor)) != null && !square.properties.has(SquareFlag.solid) && !square.properties.has(SquareFlag.solidtrans)) {
          squarePick.add(square);
        }
      }
    }

    if (!squarePick.isEmpty()) {
      return (GridSquare)squarePick.get(RandomUtil.nextIntBelow(squarePick.size()));
    } else {
      return null;
    }
  }

  public final GridSquare getSquare(int x, int y, int z) {
    // Returns null for coordinates below 0, for x or y at or past width or height, and for z at or
    // past chunkSize.
    if (x < 0 || y < 0 || z < 0 || x >= this.width || y >= this.height || z >= chunkSize) {
      return null;
    } else {
      return this.chunks[y].squares[x][z];
    }
  }

  public final int getHeight() {
    return this.height;
  }

  public final int getWidth() {
    return this.width;
  }

  /**
   * Only a missing or off-grid square counts as blocked here.
   */
  public final boolean isBlocked(int sx, int sy, int sz) {
    return this.getSquare(sx, sy, sz) == null;
  }

  public final boolean isInZone(String name, int x, int y) {
    for (Object object : this.zoneRects) {
      ZoneRect zone = (ZoneRect) object;
      // The rectangle is half-open and the zone's floor is not checked; a zone at x 10 with width
      // 5 holds x 10 through 14.
      if (zone.name.equals(name) && x >= zone.x && x < zone.x + zone.width && y >= zone.y && y < zone.y + zone.height) {
        return true;
      }
    }
    return false;
  }

  public final void addToRemoveList(Mover mover) {
    this.toRemove.add(mover);
  }

  public final void renderVisible() {
    // Nothing is drawn or ticked until the local player stands on a square.
    if (PlayerCharacter.localPlayer.currentSquare == null) {
      return;
    }
    // The objects drawn below record their screen boxes for picking.
    ObjectPicker.instance.picked.clear();
    // tile bounds of the screen, padded around the edges
    float startX = TileAction.tileToIsoY(-128.0F, -256.0F, 0);
    TileAction.tileToIsoX(-128.0F, -256.0F, 0);
    TileAction.tileToIsoY(Renderer.getInstance().getVirtualWidth() + 128, -256.0F, 0);
    float startY = TileAction.tileToIsoX(Renderer.getInstance().getVirtualWidth() + 128, -256.0F, 0);
    float endX = TileAction.tileToIsoY(Renderer.getInstance().getVirtualWidth() + 128, Renderer.getInstance().getVirtualHeight() + 256, 6);
    TileAction.tileToIsoX(Renderer.getInstance().getVirtualWidth() + 128, Renderer.getInstance().getVirtualHeight() + 256, 6);
    TileAction.tileToIsoY(Renderer.getInstance().getVirtualWidth() + 128, Renderer.getInstance().getVirtualHeight() + 256, 6);
    float endY = TileAction.tileToIsoX(Renderer.getInstance().getVirtualWidth() + 128, Renderer.getInstance().getVirtualHeight() + 256, 6);
    // The converted corners are truncated to ints and clamped to the grid; each start index is
    // moved back by one before it is clamped at 0.
    int minY = (int)startY;
    int maxY = (int)endY;
    if (maxY > this.height) {
      maxY = this.height;
    }

    if (minY < 0) {
      minY = 0;
    }

    int minX = (int)startX;
    int maxX = (int)endX;
    if (maxX > this.width) {
      maxX = this.width;
    }

    --minX;
    --minY;
    if (minX < 0) {
      minX = 0;
    }

    if (minY < 0) {
      minY = 0;
    }

    int levels = chunkSize;
    // Outdoors every level is drawn. On a hidewalls square or indoors, only levels up to the
    // player's own are drawn; for example posZ 1.7 draws levels 0 and 1.
    if (PlayerCharacter.localPlayer.currentSquare.properties.has(SquareFlag.hidewalls) || !PlayerCharacter.localPlayer.currentSquare.properties.has(SquareFlag.exterior)) {
      levels = (int)PlayerCharacter.localPlayer.posZ + 1;
    }

    // Each level first refreshes lighting for all of its visible squares, then draws and sorts
    // their objects, so drawing on a level uses that level's refreshed lighting.
    for(int z = 0; z < levels; ++z) {
      for(int y = minY; y < maxY; ++y) {
        Chunk c = this.chunks[y];

        for(int x = minX; x < maxX; ++x) {
          if (c.squares[x][z] != null) {
            c.squares[x][z].updateLighting();
          }
        }
      }

      for(int y = minY; y < maxY; ++y) {
        Chunk c = this.chunks[y];

        for(int x = minX; x < maxX; ++x) {
          if (c.squares[x][z] != null) {
            c.squares[x][z].renderObjects();
            if (c.squares[x][z] != null) {
              c.squares[x][z].sortAndUpdateObjects();
            }
          }
        }
      }
    }

    // update decrements both counters on each call. updateCounter restarts at 60 once it drops
    // below 0, and dirtyCount restarts at 90 once it reaches 0.
    if (GridSquare.updateCounter < 0) {
      GridSquare.updateCounter = 60;
    }

    if (GridSquare.dirtyCount <= 0) {
      GridSquare.dirtyCount = 90;
    }

    // Movers and effects get onTick only after every visible square has been drawn.
    for (Object object : this.movingObjects) {
      Mover m = (Mover)object;
      m.onTick();
    }

    for (Object object : this.effects) {
      Entity effect = (Entity)object;
      effect.onTick();
    }

    // Any active texture batch is ended before the blend function changes, and again after the
    // highlight is drawn.
    if (Texture.renderActive) {
      Texture.renderActive = false;
      GLState.end();
    }

    // GL_SRC_ALPHA with GL_ONE, so the highlight pass adds light instead of covering what is below
    // it.
    GL11.glBlendFunc(770, 1);
    // Draws the hovered object a second time with a copy of its tint at visibility 0.4; an object
    // that is not a mover also redraws its parent the same way. Both visibilities are restored
    // afterwards.
    if (UIManager.lastHoveredObject != null && UIManager.lastHoveredObject != null && UIManager.lastHoveredObject.tint != null && UIManager.lastHoveredObject.hasTint) {
      GameOptions.apply();
      if (UIManager.lastHoveredObject.targetVisibility > 0.0F && UIManager.lastHoveredObject.tint.alpha > 0.0F) {
        ImageSet tint = new ImageSet();
        tint.alpha = UIManager.lastHoveredObject.tint.alpha;
        tint.green = UIManager.lastHoveredObject.tint.green;
        tint.red = UIManager.lastHoveredObject.tint.red;
        tint.blue = UIManager.lastHoveredObject.tint.blue;
        float visibility = UIManager.lastHoveredObject.visibility;
        float parentVisibility = UIManager.lastHoveredObject.parent != null ? UIManager.lastHoveredObject.parent.visibility : visibility;
        UIManager.lastHoveredObject.visibility = 0.4F;
        if (UIManager.lastHoveredObject instanceof Mover) {
          UIManager.lastHoveredObject.render(((Mover)UIManager.lastHoveredObject).getX(), ((Mover)UIManager.lastHoveredObject).getY(), ((Mover)UIManager.lastHoveredObject).getZ(), tint);
        } else {
          UIManager.lastHoveredObject.render(UIManager.lastHoveredObject.square.getX(), UIManager.lastHoveredObject.square.getY(), UIManager.lastHoveredObject.square.getZ(), tint);
          if (UIManager.lastHoveredObject.parent != null) {
            parentVisibility = UIManager.lastHoveredObject.parent.visibility;
            UIManager.lastHoveredObject.parent.visibility = 0.4F;
            UIManager.lastHoveredObject.parent.render(UIManager.lastHoveredObject.parent.square.getX(), UIManager.lastHoveredObject.parent.square.getY(), UIManager.lastHoveredObject.parent.square.getZ(), tint);
          }
        }

        UIManager.lastHoveredObject.visibility = visibility;
        if (UIManager.lastHoveredObject.parent != null) {
          UIManager.lastHoveredObject.parent.visibility = parentVisibility;
        }
      }
    }
    if (Texture.renderActive) {
      Texture.renderActive = false;
      GLState.end();
    }

    // Returns to GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blending for whatever is drawn next.
    GL11.glBlendFunc(770, 771);
  }

  public final void update() {
    int i;
    // An item that is usable after its render is removed, and i steps back so the next item, which
    // now sits at the same index, is not skipped.
    for(i = 0; i < this.items.size(); ++i) {
      ((InventoryItem)this.items.get(i)).render();
      if (((InventoryItem)this.items.get(i)).canUse()) {
        this.items.remove(i);
        --i;
      }
    }

    for(i = 0; i < this.movingObjects.size(); ++i) {
      // Each mover resets its target, updates and steps. An exception is logged and the loop moves
      // on to the next mover.
      try {
        ((Mover)this.movingObjects.get(i)).resetTarget();
        ((Mover)this.movingObjects.get(i)).onUpdate();
        ((Mover)this.movingObjects.get(i)).moveStep();
      } catch (Exception exception) {
        Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, exception);
      }
    }

    for(i = 0; i < this.effects.size(); ++i) {
      try {
        ((Entity)this.effects.get(i)).onUpdate();
      } catch (Exception exception) {
        Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, exception);
      }
    }

    // When the player moves to a new square, the whole 200 by 200 by 32 light cache is zeroed and
    // marked dirty.
    if (PlayerCharacter.localPlayer.currentSquare != null && PlayerCharacter.localPlayer.currentSquare != PlayerCharacter.localPlayer.previousSquare) {
      for (int x = 0; x < 200; ++x) {
        for (int y = 0; y < 200; ++y) {
          for (int z = 0; z < 32; ++z) {
            LightCache.values[x][y][z] = 0;
          }
        }
      }
      LightCache.dirty = true;
    }

    for(i = 0; i < this.toRemove.size(); ++i) {
      // Each queued mover must still have a currentSquare, because it is also removed from that
      // square's list.
      Mover mover = (Mover)this.toRemove.get(i);
      this.movingObjects.remove(mover);
      mover.currentSquare.movingObjects.remove(mover);
    }

    this.toRemove.clear();
    // A placed barricade or door changes the walls, so the tables are built again.
    if (WorldState.objectsChanged) {
      WorldState.objectsChanged = false;
      this.buildTables();
    }
    --GridSquare.dirtyCount;
    --GridSquare.updateCounter;
  }

  public final GridSquare pickRandomRoomSquare() {
    // A room qualifies if it has more than 9 tiles, at least one portal, and a first tile with
    // solidfloor. One qualifying room is chosen at random and asked for a random tile; with no
    // qualifying room an exception is thrown.
    Stack goodRooms = new Stack();
    for (int i=0;i<rooms.size();++i) {
    	if (((Room)rooms.get(i)).tiles.size() > 9) {
    		if (((Room)rooms.get(i)).portals.isEmpty()) {
    			continue;
    		}
    		if (((GridSquare)((Room)rooms.get(i)).tiles.get(0)).properties.has(SquareFlag.solidfloor)) {
    			goodRooms.add(rooms.get(i));
    		}
    	}
    }

    Room room = (Room)goodRooms.get(RandomUtil.nextIntBelow(goodRooms.size()));
    return room.randomTile();
  }

  /**
   * Caches every square's wall-aware neighbours and fills its tables for the 27 offsets:
   * blockedTo and blockedForHammer from isBlockedTo (moving there), blockedPaths from the
   * target's isBlockedFrom (seeing there; a missing target blocks).
   */
  final void buildTables() {
    for (int y = 0; y < this.height; ++y) {
      for (int x = 0; x < this.width; ++x) {
        for (int z = 0; z < chunkSize; ++z) {
          GridSquare square = this.chunks[y].squares[x][z];
          if (square == null) {
            continue;
          }
          square.cacheNeighbours();
          // Offsets -1 to 1 map to table indices 0 to 2, so [1][1][1] is the square itself; an
          // off-grid neighbour comes back from getSquare as null.
          for (int ox = -1; ox <= 1; ++ox) {
            for (int oy = -1; oy <= 1; ++oy) {
              for (int oz = -1; oz <= 1; ++oz) {
                GridSquare to = this.getSquare(x + ox, y + oy, z + oz);
                square.blockedTo[ox + 1][oy + 1][oz + 1] = square.isBlockedTo(to, false);
                // blockedForHammer starts as a copy of the movement table.
                square.blockedForHammer[ox + 1][oy + 1][oz + 1] = square.blockedTo[ox + 1][oy + 1][oz + 1];
                square.blockedPaths[ox + 1][oy + 1][oz + 1] = to == null || to.isBlockedFrom(square);
              }
            }
          }
        }
      }
    }
  }

  public IsoCell(int w, int h) {    
    this.items = new Stack();
    this.toDraw = new Stack();
    this.width = w;
    this.height = h;
    this.chunks = new Chunk[h];

    // Creates one Chunk per row, each given this cell, the width, chunkSize levels and its row
    // index y.
    for(int y = 0; y < h; ++y) {
      this.chunks[y] = new Chunk(this, w, chunkSize, y);
    }
  }
}
