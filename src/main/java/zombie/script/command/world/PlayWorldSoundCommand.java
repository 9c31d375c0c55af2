/*
 * Finds the square at x, y, z in MapLoader.instance.map when executed. It then plays the sound
 * there through SoundManager.play with the parsed radius and volume, finishing at once.
 */
package zombie.script.command.world;

import zombie.SoundManager;
import zombie.iso.MapLoader;
import zombie.script.command.Command;

/**
 * PlayWorldSound(name, x, y, z, radius, volume): a sound heard around that square.
 */
public final class PlayWorldSoundCommand extends Command
{
    private String sound;
    private int x;
    private int y;
    private int z;
    private int radius;
    private float volume;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Six arguments are read in the order name, x, y, z, radius, volume; fewer throw
        // ArrayIndexOutOfBoundsException.
        this.sound = args[0].trim().replace("\"", "");
        this.x = Integer.parseInt(args[1].trim());
        this.y = Integer.parseInt(args[2].trim());
        this.z = Integer.parseInt(args[3].trim());
        this.radius = Integer.parseInt(args[4].trim());
        this.volume = Float.parseFloat(args[5].trim());
    }

    @Override
    public final void execute()
    {
        // The square is looked up only now, not at parse time, and the loop flag passed is always
        // false.
        SoundManager.play(this.sound, false, MapLoader.instance.map.getSquare(this.x, this.y, this.z), 0.0F, this.radius, this.volume, true);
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
