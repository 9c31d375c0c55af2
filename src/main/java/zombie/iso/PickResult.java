package zombie.iso;

/**
 * One object drawn on screen this frame: its screen box, and where a pick hit it.
 */
public final class PickResult {
	public Entity object;
	public GridSquare square;
	/** The picked pixel, from the top-left of the object's frame. */
	public int pickX;
	public int pickY;
	int x;
	int y;
	int width;
	int height;
	boolean flip;
}
