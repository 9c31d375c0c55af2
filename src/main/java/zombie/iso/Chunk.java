package zombie.iso;

/**
 * One row y of the cell: squares[x][z], null where the map has no square.
 */
public final class Chunk {
	public final GridSquare[][] squares;

	public Chunk(IsoCell cell, int width, int depth, int y) {
		squares = new GridSquare[width][depth];
	}
}
