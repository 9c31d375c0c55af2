package zombie.iso.objects;

import zombie.iso.GridSquare;
import zombie.iso.IsoCell;

/**
 * Planks nailed up on a floor square (Entity.interact, dropping a "Barricade" item while wearing a
 * hammer). Drawn with the sprite of a fully barricaded window.
 */
public final class Barricade extends Blocker {

	public Barricade(IsoCell world, GridSquare square) {
		super(world, square, 720);
	}
}
