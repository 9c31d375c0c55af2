/*
 * Stores one key/value pair in ScriptManager.instance.aliases in a single instant step.
 */
package zombie.script.command;

import zombie.script.ScriptManager;

public final class MapPutCommand extends Command
{

    private String key;
    private String value;

    public MapPutCommand()
    {
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // Both arguments are trimmed. Fewer than two arguments throws
        // ArrayIndexOutOfBoundsException, and any extra arguments are ignored.
        this.key = args[0].trim();
        this.value = args[1].trim();
    }

    @Override
    public final void execute()
    {
        ScriptManager.instance.aliases.put(this.key, this.value);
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
