package zombie.script.command2;

/**
 * A named room. Its one parameter is the room tag the map gives the room.
 */
public final class RoomLookup extends ScriptObject {
    public String roomName;

    @Override
    public final void init(String name, String[] params) {
        this.roomName = params[0].trim();
    }
}
