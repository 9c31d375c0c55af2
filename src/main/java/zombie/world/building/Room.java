/*
 * Holds one room's tiles, portals, containers, beds and tag, and groups rooms into buildings.
 * createBuilding starts a new building and spreads it through portals to every connected room that
 * has none yet. randomTile picks a free, walkable tile for spawning.
 */
package zombie.world.building;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.SquareFlag;
import zombie.render.RandomUtil;

public final class Room {
    public Vector beds = new Vector();

    public Rectangle bounds;
    public Building building = null;

    public Vector items = new Vector();

    public Vector portals = new Vector();
    public int zone;

    public String tag = "none";
    public Vector tiles = new Vector();

    public final Building createBuilding(IsoCell cell) {
        Building newBuilding = new Building(cell);
        linkBuilding(newBuilding);
        return newBuilding;
    }

    /**
     * Draws up to 100 random tiles and stops at the first that is neither solid nor solidtrans,
     * holds no moving objects and has no stair flag. An empty room gives null.
     */
    public final GridSquare randomTile() {
        boolean valid = false;
        int tries = 100;
        GridSquare square = null;
        while ((!valid) && (tries > 0)) {
            tries--;
            valid = true;
            if (this.tiles.isEmpty()) {
                return null;
            }
            square = (GridSquare) this.tiles.get(RandomUtil.nextIntBelow(this.tiles.size()));
            if ((square.properties.has(SquareFlag.solid))
                    || (square.properties.has(SquareFlag.solidtrans))) {
                valid = false;
            }
            if (square.movingObjects.size() > 0) {
                valid = false;
            }
            if ((square.properties.has(SquareFlag.stairsBN))
                    || (square.properties.has(SquareFlag.stairsMN))
                    || (square.properties.has(SquareFlag.stairsTN))) {
                valid = false;
            }
            if ((square.properties.has(SquareFlag.stairsBW))
                    || (square.properties.has(SquareFlag.stairsMW))
                    || (square.properties.has(SquareFlag.stairsTW))) {
                valid = false;
            }
        }
        if (tries < 0) {
            return null;
        }

        return square;
    }

    /**
     * Recursive flood fill. Portals whose partner has no room, or whose partner room already has a
     * building, are skipped, so each room joins only once and the walk ends. Every portal needs a
     * partner.
     */
    private void linkBuilding(Building newBuilding) {
        this.building = newBuilding;
        newBuilding.addRoom(this);

        Iterator portalIterator = this.portals.iterator();
        while (portalIterator.hasNext()) {
            Portal portal = (Portal) portalIterator.next();
            if ((portal.partner.room == null)
                    || (portal.partner.room.building != null)) {
                continue;
            }
            portal.partner.room.linkBuilding(newBuilding);
        }
    }
}
