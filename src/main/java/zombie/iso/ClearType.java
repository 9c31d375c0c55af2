package zombie.iso;

/**
 * How one square can be reached from another: GridSquare.getPathState for one step,
 * LineOfSight.trace for a whole line.
 */
public enum ClearType {
	Blocked,
	Clear,
	ClearThroughOpenDoor,
	ClearThroughWindow
}
