package zombie.iso;

/**
 * Set when a placed barricade or door changes what blocks movement; the cell then rebuilds the
 * blocked tables of its squares (IsoCell.update).
 */
public final class WorldState {
	public static boolean objectsChanged = false;
}
