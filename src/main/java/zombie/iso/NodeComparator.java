package zombie.iso;

import java.util.Comparator;

/** Orders movers by the depth of their sprites. */
final class NodeComparator implements Comparator {
	NodeComparator(GridSquare square) {
	}

	/**
	 * Both arguments must be Mover. The result is ascending by sprite cachedY, and the square
	 * passed to the constructor is not kept.
	 */
	public final int compare (Object first, Object second) {
		final int ret = ((Mover)first).compareDepth((Mover)second);
		return ret;
	}
}
