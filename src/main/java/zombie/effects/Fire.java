package zombie.effects;

import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.SquareFlag;
import zombie.render.RandomUtil;

/**
 * A fire burning on one square. It flags the square burning, shows the Fire animation and
 * registers with FireManager, which lights the squares around it and updates it.
 */
public final class Fire extends Entity {

	/** updates since the fire was lit; FireManager puts out the oldest fire first */
	public int age = 0;
	/** a persistent fire spreads to its neighbours and leaves its square burnt */
	private boolean persistent;
	/** burning time in seconds of 60 updates */
	private int ttl;

	public Fire(IsoCell world, GridSquare square, boolean persistent, int ttl) {
		this.world = world;
		this.square = square;
		this.persistent = persistent;
		this.ttl = ttl;
		int flames = 1 + RandomUtil.nextIntBelow(3);
		for (int i = 0; i < flames; i++) {
			addEffect("Fire", "00", 4, FireManager.heatSpreadRange, -12 + RandomUtil.nextIntBelow(24),
					RandomUtil.nextIntBelow(50), true, false, 0.7f, FireManager.whiteColor);
		}
		square.properties.add(SquareFlag.burning, "Burning");
		FireManager.ignite(this);
	}

	/**
	 * Once a second a persistent fire has a 1 in 10 chance to light one neighbour on its level that
	 * is neither burning, burnt out nor unflamable; the new fire burns as long. When ttl seconds
	 * have passed the fire goes out: the square is flagged burnt out, and a persistent fire burns
	 * its floor and objects (GridSquare.refreshWalls).
	 */
	@Override
	public void onUpdate() {
		age++;
		if (persistent && age % 60 == 0 && RandomUtil.nextIntBelow(10) == 0) {
			GridSquare next = world.getSquare((int)square.getX() - 1 + RandomUtil.nextIntBelow(3),
					(int)square.getY() - 1 + RandomUtil.nextIntBelow(3), (int)square.getZ());
			if (next != null && !next.properties.has(SquareFlag.burning) && !next.properties.has(SquareFlag.burntOut)
					&& !next.properties.has(SquareFlag.unflamable)) {
				FireManager.igniteTile(world, next, true, ttl);
			}
		}
		if (age >= ttl * 60) {
			square.properties.remove(SquareFlag.burning);
			square.properties.add(SquareFlag.burntOut, "Burnt Out");
			clearEffects();
			square.objects.remove(this);
			FireManager.extinguish(this);
			if (persistent) {
				square.refreshWalls();
			}
		}
	}
}
