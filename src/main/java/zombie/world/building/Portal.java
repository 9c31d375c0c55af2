/*
 * Marks a crossing point between rooms at (x, y, floor). The first constructor ties a portal to
 * its room; the second pairs it with an existing portal both ways.
 */
package zombie.world.building;

public final class Portal {
    public Room room;
    public int floor;
    public Portal partner;
    public int x;
    public int y;

    public Portal(Room room, int x, int y, int floor) {
        this.room = room;
        this.floor = floor;
        this.x = x;
        this.y = y;
    }

    public Portal(Portal partner, int x, int y, int floor) {
        this.partner = partner;
        partner.partner = this;
        this.floor = floor;
        this.x = x;
        this.y = y;
    }
}
