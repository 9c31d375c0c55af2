package zombie.iso;

/**
 * Receives the screen box of each object's frame as it is drawn (AnimationPlayer.renderOverlay)
 * and hands it to the ObjectPicker, so the mouse can pick what is on screen.
 */
public final class OverlayRenderer {
	public static OverlayRenderer instance = new OverlayRenderer();

	public void renderOverlay(int x, int y, int width, int height, GridSquare square, Entity object, boolean flip) {
		ObjectPicker.instance.add(x, y, width, height, square, object, flip);
	}
}
