package zombie.ui;

/**
 * Whether the keyboard is taken by something else (a text field or a menu), so that the player
 * and the scripts leave its keys alone.
 */
public final class InputState {
	public static InputState current = new InputState();
	public boolean locked = false;
}
