package zombie.character;

/**
 * Makes the look of a new character. The media name one model and colour per layer (the defaults
 * of Appearance), so every character made here wears them.
 */
public final class AppearanceFactory {
	public static Appearance create() {
		return new Appearance();
	}
}
