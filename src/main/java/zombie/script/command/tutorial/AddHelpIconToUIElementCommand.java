/*
 * Builds a MediaAction anchored to UiAnchor.instance from five parsed arguments and executes it
 * right away, finishing in the same step.
 */
package zombie.script.command.tutorial;

import zombie.action.MediaAction;
import zombie.ui.UiAnchor;
import zombie.script.command.Command;

/**
 * AddHelpIconToUIElement(x, y, "Title", "Text", persistent): a help icon at x, y on the sidebar.
 */
public final class AddHelpIconToUIElementCommand extends Command
{
    private int x;
    private int y;
    private String title;
    private String text;
    private boolean persistent;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Fewer than five arguments throws ArrayIndexOutOfBoundsException, and a non-integer x or
        // y throws NumberFormatException.
        this.x = Integer.parseInt(args[0].trim());
        this.y = Integer.parseInt(args[1].trim());
        // replace drops every double quote, inner ones included, not just the outer pair.
        this.title = args[2].trim().replace("\"", "");
        this.text = args[3].trim().replace("\"", "");
        // Only the exact word true, after trimming, makes the icon persistent; True or 1 give
        // false.
        this.persistent = args[4].trim().equals("true");
    }

    @Override
    public final void execute()
    {
        new MediaAction(UiAnchor.instance, this.x, this.y, this.title, this.text, this.persistent).execute();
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
