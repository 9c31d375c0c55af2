/*
 * Passes a zombie count and a rectangle of map coordinates to MapLoader.instance.spawnZombies when
 * executed, then finishes at once. Where the zombies appear is decided by that method.
 */
package zombie.script.command.world;

import zombie.iso.MapLoader;
import zombie.script.command.Command;

/**
 * CreateZombieSwarm(count, minX, minY, maxX, maxY): zombies at random points of the area, walking
 * to the player.
 */
public final class CreateZombieSwarmCommand extends Command
{
    private int count;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // The order is count, minX, minY, maxX, maxY; each is trimmed and parsed as an integer, so
        // a non-integer throws NumberFormatException.
        this.count = Integer.parseInt(args[0].trim());
        this.minX = Integer.parseInt(args[1].trim());
        this.minY = Integer.parseInt(args[2].trim());
        this.maxX = Integer.parseInt(args[3].trim());
        this.maxY = Integer.parseInt(args[4].trim());
    }

    @Override
    public final void execute()
    {
        // The bounds are passed as written; this command does not swap or check them.
        MapLoader.instance.spawnZombies(this.count, this.minX, this.minY, this.maxX, this.maxY);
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
