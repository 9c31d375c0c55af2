/*
 * Script command that loads a texture pack when run. The first argument names the file, and any
 * arguments after it, read two at a time as key and value, turn the load into a filtered one. All
 * its work happens in execute, and it reports itself finished and instant.
 */
package zombie.script.command;

import java.util.Stack;

import zombie.render.texture.TexturePack;

public final class LoadTexturePageCommand extends Command
{

    private String fileName;
    private Stack pairs;

    public LoadTexturePageCommand()
    {
        this.fileName = null;
        this.pairs = new Stack();
    }

    @Override
    public final void parseArgs(String name, String[] args)
    {
        // At least one argument is needed; an empty array throws here.
        this.fileName = args[0];

        // The arguments after the file name are read as key/value pairs.
        if (args.length > 1)
        {
            String key = null;
            boolean hasKey = false;

            // Odd positions are keys and even ones are values, so a trailing key with no value is
            // dropped: pack, a, b, c give the one pair a=b.
            for (int i = 1; i < args.length; ++i)
            {
                if (!hasKey)
                {
                    key = args[i];
                }
                else
                {
                    String value = args[i];
                    this.pairs.add(new StringPair(this, key, value));
                    key = null;
                }

                hasKey = !hasKey;
            }
        }
    }

    @Override
    public final void execute()
    {
        // The filtered load is chosen only when at least one complete pair was parsed.
        if (!this.pairs.isEmpty())
        {
            TexturePack.loadFilteredPack(this.fileName, this.pairs);
        }
        else
        {
            TexturePack.loadPack(this.fileName);
        }
    }

    @Override
    public final void onStart()
    {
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
