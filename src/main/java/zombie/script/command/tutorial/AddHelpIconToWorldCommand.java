/*
 * Puts a help icon on a named character. parseArgs keeps the name the command was called on, and
 * execute resolves it through context.getCharacter only then. The character is therefore looked up
 * when the command runs, not when it is parsed.
 */
package zombie.script.command.tutorial;

import zombie.action.MediaAction;
import zombie.script.command.Command;

/**
 * Owner.AddHelpIconToWorld("Title", "Text", persistent, yOffset): a help icon above the
 * character's square.
 */
public final class AddHelpIconToWorldCommand extends Command
{
    private String characterName;
    private String title;
    private String text;
    private boolean persistent;
    private float yOffset;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // name is the part before the dot, such as Owner in Owner.AddHelpIconToWorld.
        this.characterName = name;
        this.title = args[0].trim().replace("\"", "");
        this.text = args[1].trim().replace("\"", "");
        // Only the exact text true, after trimming, makes the icon persistent.
        this.persistent = args[2].trim().equals("true");
        // A non-number throws NumberFormatException; the value goes to MediaAction as its last
        // argument.
        this.yOffset = Float.parseFloat(args[3].trim());
    }

    @Override
    public final void execute()
    {
        new MediaAction(this.title, this.text, this.context.getCharacter(this.characterName), this.persistent, this.yOffset).execute();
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
