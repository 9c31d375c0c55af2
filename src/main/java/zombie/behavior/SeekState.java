/*
 * Moves an agent along its facing on every update and sometimes picks a new heading. findTarget
 * walks the world's moving objects. It either faces a mover that is within 6 units and ahead, with
 * both on exterior squares, and then rethinks soon, or turns to a random direction and rethinks
 * slowly. thinkTicks carries the rethink odds between updates.
 */
package zombie.behavior;

import zombie.state.State;
import zombie.character.GameCharacter;
import zombie.render.RandomUtil;
import zombie.iso.IsoDirection;
import zombie.iso.Mover;
import zombie.iso.SquareFlag;
import zombie.iso.Vector2;

/**
 * a wandering/enemy-seeking AI state
 *
 */

public final class SeekState extends State {
	static SeekState s_instance = new SeekState();

	public static SeekState getInstance() { return s_instance; }

	/**
	 * find a target or wander in a random direction
	 */

	private static void findTarget(final GameCharacter agent) {
		for (int i=0;i<agent.world.movingObjects.size();i++) {
			final Mover mover = (Mover)agent.world.movingObjects.get(i);
			if (null == mover.currentSquare) continue;
			final Vector2 v = new Vector2(mover.posX, mover.posY);
			// For each mover that has a square, a 3-in-4 roll ends the scan with a random heading,
			// so each later mover is reached only a quarter as often.
			if (0 != RandomUtil.nextIntBelow(4)) {
				agent.thinkTicks = 200;
				agent.facing = IsoDirection.fromIndex(RandomUtil.nextIntBelow(8));
				return;
			}
			if (null == mover.currentSquare) return;
			if (null == agent.currentSquare) return;
			if ((!mover.currentSquare.properties.has(SquareFlag.exterior)) || (!agent.currentSquare.properties.has(SquareFlag.exterior))) continue;

			final float sx = agent.posX;
			final float sy = agent.posY;
			final float ox = mover.posX;
			final float oy = mover.posY;
			final float distanceSq = (float)(Math.pow((ox - sx), 2) + Math.pow((oy - sy), 2));
			// The mover must be within 6 units (squared distance under 36), and its direction must
			// have a dot product above 0.3 with the agent's direction, which is within about 72
			// degrees.
			if (6.0f * 6.0f > distanceSq) {
				v.x = mover.getX();
				v.y = mover.getY();
				v.x -= agent.getX();
				v.y -= agent.getY();
				v.normalize();
				final Vector2 dv = agent.getDirectionVector();
				final float dot = dv.dot(v);
				if (dot > 0.3f) {
					agent.setFacingFromVector(v);
					// thinkTicks 30 gives a 1-in-30 chance of rethinking on each update, against 1
					// in 200 after a random turn.
					agent.thinkTicks = 30;
					return;
				}
			}
		}
		agent.thinkTicks = 200;
		agent.facing = IsoDirection.fromIndex(RandomUtil.nextIntBelow(8));
	}

	@Override
	public final void update(final GameCharacter agent) {
		if (agent.collided) {
			findTarget(agent);
		}
		// The chance to rethink each update is 1 in thinkTicks; a collision forces a rethink at
		// once.
		final int r = RandomUtil.nextIntBelow(agent.thinkTicks);
		if (0 == r) {
			findTarget(agent);
		}
		// The agent moves moveSpeed × 0.018 along its facing on every update, whether or not it
		// rethought.
		agent.moveByDirection(agent.moveSpeed * 0.018f);
	}
}
