/*
 * Plays a named sound through SoundManager.playSound with the parsed loop flag and volume. It
 * finishes in the same step and does not wait for the sound to end.
 */
package zombie.script.command.world;

import zombie.SoundManager;
import zombie.script.command.Command;

/**
 * PlaySoundEffect(name, loop, volume): a sound not tied to a place.
 */
public final class PlaySoundEffectCommand extends Command
{
    private String sound;
    private boolean loop;
    private float volume;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Every double quote is stripped, so a quoted name and a bare name give the same string.
        this.sound = args[0].trim().replace("\"", "");
        // Only the exact text true, after trimming, loops the sound.
        this.loop = args[1].trim().equals("true");
        this.volume = Float.parseFloat(args[2].trim());
    }

    @Override
    public final void execute()
    {
        SoundManager.playSound(this.sound, this.loop, this.volume);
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
