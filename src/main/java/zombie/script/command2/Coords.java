package zombie.script.command2;

/**
 * A named map position (a waypoint). Parameters are x, y, z.
 */
public final class Coords extends ScriptObject {
    public int x;
    public int y;
    public int z;

    @Override
    public final void init(String name, String[] params) {
        this.x = Integer.parseInt(params[0].trim());
        this.y = Integer.parseInt(params[1].trim());
        this.z = Integer.parseInt(params[2].trim());
    }
}
