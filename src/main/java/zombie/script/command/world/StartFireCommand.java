/*
 * When executed, lights a fire on one square through FireManager.igniteTile with the parsed burn
 * time in ticks. It finishes at once rather than waiting for the fire to go out.
 */
package zombie.script.command.world;

import zombie.effects.FireManager;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.script.command.Command;

/**
 * StartFire(x, y, z, ttl): a fire on that square burning ttl ticks; nothing burns off the map.
 */
public final class StartFireCommand extends Command
{
    private int x;
    private int y;
    private int z;
    private int ttl;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.x = Integer.parseInt(args[0].trim());
        this.y = Integer.parseInt(args[1].trim());
        this.z = Integer.parseInt(args[2].trim());
        // ttl is handed to igniteTile unchanged; a non-integer throws NumberFormatException.
        this.ttl = Integer.parseInt(args[3].trim());
    }

    @Override
    public final void execute()
    {
        GridSquare square;
        // A null square means the coordinates are off the map; igniteTile is then not called.
        if ((square = MapLoader.instance.map.getSquare(this.x, this.y, this.z)) != null)
        {
            FireManager.igniteTile(MapLoader.instance.map, square, false, this.ttl);
        }
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public final void update()
    {
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}
