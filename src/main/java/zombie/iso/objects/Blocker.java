package zombie.iso.objects;

import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.Mover;
import zombie.iso.PathResult;

/**
 * A solid object that fills its whole square: nothing steps, paths or looks into the square, while
 * what stands inside may still leave.
 */
public class Blocker extends Entity {

	public Blocker(IsoCell world, GridSquare square, int spr) {
		super(world, square, spr);
	}

	@Override
	public boolean canPass(GridSquare from, GridSquare to) {
		return to == square;
	}

	@Override
	public boolean canMoverPass(Mover mover, GridSquare from, GridSquare to) {
		return to == square;
	}

	@Override
	public PathResult getPassResult(GridSquare from, GridSquare to) {
		return to == square ? PathResult.Blocked : PathResult.NoEffect;
	}
}
