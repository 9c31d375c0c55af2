package zombie.iso;

import java.util.EnumMap;

/**
 * The flags of a sprite or of a square, each with an optional value. A square holds the flags of
 * every sprite added to it.
 */
public final class IsoFlags {
	private final EnumMap<SquareFlag, String> values = new EnumMap<SquareFlag, String>(SquareFlag.class);

	public boolean has(SquareFlag flag) {
		return values.containsKey(flag);
	}

	public void add(SquareFlag flag, String value) {
		values.put(flag, value);
	}

	public void remove(SquareFlag flag) {
		values.remove(flag);
	}

	/**
	 * Adds every flag of other; a flag already set takes the other value.
	 */
	public void merge(IsoFlags other) {
		values.putAll(other.values);
	}
}
