package zombie.iso;

/**
 * Traces a straight line of squares and reports how its far end is reached: blocked, clear, or
 * through an open door or a window on the way.
 */
public final class LineOfSight {

	/**
	 * Steps one square at a time (at most one in each axis) and asks each square for the step to
	 * the next (GridSquare.getPathState). Steps touching a missing square pass, as empty air does
	 * for sight. A window on the way wins over an open door.
	 */
	public static ClearType trace(IsoCell cell, int x1, int y1, int z1, int x2, int y2, int z2) {
		int steps = Math.max(Math.abs(x2 - x1), Math.max(Math.abs(y2 - y1), Math.abs(z2 - z1)));
		ClearType result = ClearType.Clear;
		int x = x1;
		int y = y1;
		int z = z1;
		for (int i = 1; i <= steps; i++) {
			int nx = x1 + Math.round((x2 - x1) * i / (float) steps);
			int ny = y1 + Math.round((y2 - y1) * i / (float) steps);
			int nz = z1 + Math.round((z2 - z1) * i / (float) steps);
			GridSquare from = cell.getSquare(x, y, z);
			GridSquare to = cell.getSquare(nx, ny, nz);
			if (from != null && to != null) {
				ClearType step = from.getPathState(nx - x, ny - y, nz - z, true);
				if (step == ClearType.Blocked) {
					return ClearType.Blocked;
				}
				if (step == ClearType.ClearThroughWindow || (step == ClearType.ClearThroughOpenDoor && result == ClearType.Clear)) {
					result = step;
				}
			}
			x = nx;
			y = ny;
			z = nz;
		}
		return result;
	}
}
