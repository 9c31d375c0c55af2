package zombie.iso;

import java.util.ArrayList;

/**
 * Finds the object under the mouse. Each frame OverlayRenderer records the screen box of every
 * object drawn; pickAt tests them from the last drawn (the front) back, pixel-exact against the
 * sprite.
 */
public final class ObjectPicker {
	public static ObjectPicker instance = new ObjectPicker();
	/**
	 * A pool: the first picked.size() entries are this frame's boxes. Entries from 1000 past them
	 * are free for callers to use as scratch.
	 */
	public PickResult[] results = new PickResult[10000];
	public ArrayList<PickResult> picked = new ArrayList<PickResult>();

	public ObjectPicker() {
		for (int n = 0; n < results.length; n++) {
			results[n] = new PickResult();
		}
	}

	/**
	 * Records one drawn object. Boxes past the pool's free part are not recorded.
	 */
	final void add(int x, int y, int width, int height, GridSquare square, Entity object, boolean flip) {
		if (picked.size() + 1001 >= results.length) {
			return;
		}
		PickResult result = results[picked.size()];
		result.x = x;
		result.y = y;
		result.width = width;
		result.height = height;
		result.square = square;
		result.object = object;
		result.flip = flip;
		picked.add(result);
	}

	/**
	 * x and y are virtual screen pixels. Returns null when no object is solid there.
	 */
	public PickResult pickAt(int x, int y) {
		for (int n = picked.size() - 1; n >= 0; n--) {
			PickResult result = picked.get(n);
			if (x >= result.x && y >= result.y && x < result.x + result.width && y < result.y + result.height
					&& result.object.checkCell(x - result.x, y - result.y, result.flip)) {
				result.pickX = x - result.x;
				result.pickY = y - result.y;
				return result;
			}
		}
		return null;
	}
}
