package zombie.script.command;

/**
 * Holds one key/value argument pair collected by LoadTexturePageCommand for a filtered pack load.
 */
public final class StringPair
{

    public String key;
    public String value;

    public StringPair(LoadTexturePageCommand owner, String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
