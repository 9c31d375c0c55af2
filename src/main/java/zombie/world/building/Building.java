/*
 * Groups rooms into one building and gathers the bounds, outside entries, windows, loot containers
 * and beds of those rooms; it also runs a burglar alarm. Room.createBuilding adds rooms through
 * addRoom. collectEntries, collectWindows and registerItems then scan those rooms. updateAlarm
 * sounds only once entries exist, so collectEntries has to run first. occupied gates triggerAlarm,
 * and registerItems clears accessible for buildings with a shop room.
 */
package zombie.world.building;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import zombie.SoundManager;
import zombie.ThreatTracker;
import zombie.audio.SoundEmitter;
import zombie.inventory.TableLoot;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.SquareFlag;
import zombie.effects.WindowEffect;
import zombie.render.RandomUtil;
import zombie.render.Renderer;

public class Building {
    public Rectangle bounds;
    public IsoCell map;
    /**
     * Portals from rooms with zone 0 whose partner has no room. The first entry is where the alarm
     * sounds and threats are placed.
     */
    public Vector entries;
    public boolean accessible;
    public ArrayList items;
    public Vector rooms;
    public Vector windows;
    public boolean occupied;
    public boolean alarmActive;
    /**
     * Ticks left while ringing. It starts at 1800 and counts down only once alarmDelay has reached
     * 0.
     */
    public int alarmTimer;
    /**
     * Warning ticks before ringing starts, set to 240 by the cell constructor.
     */
    public int alarmDelay;
    private SoundEmitter alarmSound;

    /**
     * Only an occupied building arms its alarm; updateAlarm does the sounding.
     */
    public void triggerAlarm() {
        if (this.occupied) {
            this.alarmActive = true;
        }
    }

    /**
     * Leaves every collection null, so addRoom, updateAlarm and the collect methods need the cell
     * constructor instead.
     */
    public Building() {
    }

    public Building(IsoCell cell) {
        this();
        this.entries = new Vector();
        this.accessible = true;
        this.items = new ArrayList();
        this.rooms = new Vector();
        this.windows = new Vector();
        this.occupied = false;
        this.alarmActive = false;
        this.alarmTimer = 1800;
        this.alarmDelay = 240;
        this.alarmSound = null;
        this.map = cell;
    }

    /**
     * Call once per tick. A building without entries never sounds, since the sound sits at its
     * first entry on level 0. During the warning there is a beep every 15 calls, 15 beeps in all
     * (225 down to 15), and the loop starts when the delay reaches 0. While ringing, the loop is
     * stopped and re-played every 18 calls, giving 100 re-plays. A threat entry is added every 120
     * calls, 15 in all (1680 down to 0). Once the timer reaches 0, nothing here restarts the alarm.
     */
    public void updateAlarm() {
        if (this.entries.isEmpty()) {
            return;
        }
        if ((this.alarmActive) && (this.alarmTimer > 0)) {
            GridSquare square = this.map.getSquare(((Portal) this.entries.get(0)).x, ((Portal) this.entries.get(0)).y, 0);
            if (this.alarmDelay > 0) {
                this.alarmDelay -= 1;
                if (this.alarmDelay == 0) {
                    this.alarmSound = SoundManager.playSound("burgalarm", square, 0.0F, 40.0F, 1.0F, true);
                }
                // The non-zero check keeps a beep from playing on the same call that starts the
                // loop.
                if ((this.alarmDelay % 15 == 0) && (this.alarmDelay != 0)) {
                    SoundManager.playSound("burgalarmbeep", square, 0.0F, 20.0F, 0.4F, false);
                }
            } else {
                if ((this.alarmSound != null) && (this.alarmTimer % 18 == 0)) {
                    this.alarmSound.stop();
                    this.alarmSound = SoundManager.playSound("burgalarm", square, 0.0F, 40.0F, 1.0F, true);
                }
                this.alarmTimer -= 1;
                if (this.alarmTimer % 120 == 0) {
                    ThreatTracker.addEntry(null, (int) square.getX(), (int) square.getY(), (int) square.getZ(), 90, 90);
                }
                if ((this.alarmTimer == 0)
                        && (this.alarmSound != null)) {
                    this.alarmSound.stop();
                    this.alarmSound = null;
                }
            }
        }
    }

    /**
     * A null room, or one without bounds, is still appended to rooms but leaves bounds unchanged.
     * The first bounded room's rectangle is cloned so the union never changes the room's own
     * bounds. Rooms (0,0,4,3) then (4,0,2,3) give (0,0,6,3).
     */
    public void addRoom(Room room) {
        this.rooms.add(room);
        if (room == null) {
            return;
        }
        if (room.bounds == null) {
            return;
        }
        if (this.bounds == null) {
            this.bounds = ((Rectangle) room.bounds.clone());
        }
        this.bounds.add(room.bounds);
    }

    /**
     * Takes as an entry each portal whose partner has no room, from rooms whose zone is 0. Every
     * portal needs a partner here, and calling this twice adds each entry again.
     */
    public void collectEntries() {
        Iterator roomIterator = this.rooms.iterator();
        while (roomIterator.hasNext()) {
            Room room = (Room) roomIterator.next();
            Iterator portalIterator = room.portals.iterator();
            while (portalIterator.hasNext()) {
                Portal portal = (Portal) portalIterator.next();
                if ((portal.partner.room == null)
                        && (room.zone == 0)) {
                    this.entries.add(portal);
                }
            }
        }
    }

    /**
     * Looks for windows on every tile and on its south (y+1) and east (x+1) neighbours on the same
     * level. A window reached from two tiles is added once for each tile.
     */
    public void collectWindows() {
        Iterator roomIterator = this.rooms.iterator();
        while (roomIterator.hasNext()) {
            Room room = (Room) roomIterator.next();
            for (GridSquare square : (Vector<GridSquare>) room.tiles) {
                GridSquare south = square.world.getSquare((int) square.getX(), (int) square.getY() + 1, (int) square.getZ());
                GridSquare east = square.world.getSquare((int) square.getX() + 1, (int) square.getY(), (int) square.getZ());
                for (Iterator objectIterator = square.solidObjects.iterator(); objectIterator.hasNext(); ) {
                    Entity entity = (Entity) objectIterator.next();
                    if ((entity instanceof WindowEffect)) {
                        this.windows.add((WindowEffect) entity);
                    }
                }
                if (south != null) {
                    for (Iterator objectIterator = south.solidObjects.iterator(); objectIterator.hasNext(); ) {
                        Entity entity = (Entity) objectIterator.next();
                        if ((entity instanceof WindowEffect)) {
                            this.windows.add((WindowEffect) entity);
                        }
                    }
                }
                if (east != null) {
                    for (Iterator objectIterator = east.solidObjects.iterator(); objectIterator.hasNext(); ) {
                        Entity entity = (Entity) objectIterator.next();
                        if ((entity instanceof WindowEffect)) {
                            this.windows.add((WindowEffect) entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the building as tutorial when a room's tag contains "tutorial" or its first tile lies
     * below x 74 and y 32, and as inaccessible when a tag contains "shop". Each object's container
     * goes into both the building's and the room's item lists. Squares with a bed-bottom flag
     * become room beds.
     */
    public void registerItems() {
        boolean isTutorial = false;
        for (Iterator roomIterator = this.rooms.iterator(); roomIterator.hasNext(); ) {
            Room room = (Room) roomIterator.next();
            if ((room.tag != null) && (room.tag.contains("tutorial"))) {
                isTutorial = true;
            }
            if (!room.tiles.isEmpty()) {
                GridSquare firstTile;
                if (((firstTile = (GridSquare) room.tiles.get(0)).getX() < 74.0F) && (firstTile.getY() < 32.0F)) {
                    isTutorial = true;
                }
            }
            if ((room.tag != null) && (room.tag.contains("shop"))) {
                this.accessible = false;
            }
            for (Iterator tileIterator = room.tiles.iterator(); tileIterator.hasNext(); ) {
                GridSquare square = (GridSquare) tileIterator.next();
                for (Iterator objectIterator = square.objects.iterator(); objectIterator.hasNext(); ) {
                    Entity entity = (Entity) objectIterator.next();
                    if (entity.container != null) {
                        this.items.add(entity.container);
                        room.items.add(entity.container);
                    }
                }
                if ((square.properties.has(SquareFlag.bedBottomN))
                        || (square.properties.has(SquareFlag.bedBottomW))) {
                    room.beds.add(square);
                }
            }
        }
        // Loot tables receive the building and its containers unless it is a tutorial building in
        // the KateBaldspot mode.
        if ((!isTutorial) || (!Renderer.defaultGameMode.equals("KateBaldspot"))) {
            TableLoot.buildings.add(this);
            TableLoot.items.addAll(this.items);
        }
    }

    /**
     * Keeps drawing until it finds a room with tiles, so it returns only if at least one room has
     * tiles.
     */
    public Room randomRoom() {
        Room room;
        for (room = (Room) this.rooms.get(RandomUtil.nextIntBelow(this.rooms.size())); room.tiles.size() == 0; room = (Room) this.rooms.get(RandomUtil.nextIntBelow(this.rooms.size()))) {
        }
        return room;
    }
}
