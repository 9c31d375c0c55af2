package zombie.iso;

/**
 * What lies on one square edge (GridSquare.getEdgeInfo): a door (hasDoor), a window (hasWindow) or
 * a level change through a top stair square (changesLevel). Every flag starts false.
 */
public final class EdgeInfo {
	public boolean hasDoor;
	public boolean changesLevel;
	public boolean hasWindow;
	public EdgeInfo() {
		hasDoor = false;
		changesLevel = false;
		hasWindow = false;
	}
}
