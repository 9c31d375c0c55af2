/*
 * Writes its one integer argument into GameConfig.instance.zombieLimit when executed and finishes
 * at once.
 */
package zombie.script.command.tutorial;

import zombie.GameConfig;
import zombie.script.command.Command;

/**
 * SetZombieLimit(n): the most zombies the spawner keeps in the world.
 */
public final class SetZombieLimitCommand extends Command
{
    private int limit;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // A non-integer throws NumberFormatException, and a missing argument throws
        // ArrayIndexOutOfBoundsException.
        this.limit = Integer.parseInt(args[0].trim());
    }

    @Override
    public final void execute()
    {
        // The value is stored as parsed; this command does no range check.
        GameConfig.instance.zombieLimit = this.limit;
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
