package zombie.script.command;

/**
 * Holds one key/value argument pair collected by PairListCommand for a filtered pack load.
 */
public final class StringPair
{

    public String key;
    public String value;

    public StringPair(PairListCommand owner, String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
