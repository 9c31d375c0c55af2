package zombie.iso;

/**
 * What lies on one square edge (GridSquare.getEdgeInfo): a door (isSolid), a window (isSeen) or a
 * level change through a top stair square (isTransparent). Every flag starts false.
 */
public final class EdgeInfo {
	public boolean isSolid;
	public boolean isTransparent;
	public boolean isSeen;
	public EdgeInfo() {
		isSolid = false;
		isTransparent = false;
		isSeen = false;
	}
}
