package zombie.script.command.tutorial;

import zombie.ui.GameOptions;
import zombie.script.command.Command;

/**
 * DisableTutorialZombieControl(): ends the tutorial's hold on the zombies, as leaving the
 * tutorial area does.
 */
public final class DisableTutorialZombieControlCommand extends Command
{

    @Override
    public final void parseArgs(String name, String[] args)
    {
    }

    @Override
    public final void execute()
    {
        GameOptions.settings.tutorialActive = false;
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
