/*
 * Shows one or two rain animations on a square and flags it with HasRainSplashes so no second
 * splash is placed there. The constructor and reset() both set up the animations and register with
 * RainManager.addSplash(), which may recycle the oldest splash. onUpdate() raises age, which that
 * recycling uses, and moves an animation to a new random spot whenever it is on frame index 3.
 */
package zombie.effects;

import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.PathResult;
import zombie.iso.SquareFlag;
import zombie.animation.AnimationPlayer;
import zombie.render.RandomUtil;
import zombie.render.texture.ImageSet;

/** Rain splashes on an exterior square: one or two animations at random offsets,
 * moved to a new random offset whenever they reach their last frame.
 */

public final class RainSplash extends Entity {

	public int age;
	
		
	public RainSplash(IsoCell world, GridSquare square) {
		// On a null or already-flagged square the constructor returns without effects, without the
		// flag and without registering.
		if (square == null) return;
		if (square.properties.has(SquareFlag.HasRainSplashes)) return;
		
		age = 0;
		this.square = square;
		this.world = world;
		
		
		
		int amount = 1 + RandomUtil.nextIntBelow(2);
		for (int i=0; i<amount; i++) {
			// xpos lands in -32 to -1 and ypos in -133 to -102; a random 10 gives -22 and -123.
			int xpos = -16 + (-16 + RandomUtil.nextIntBelow(32));
			int ypos = -85 + (-16 + RandomUtil.nextIntBelow(32)) - 32;
			addEffect("Rain", "00", 4, RainManager.rainIntensity, xpos, ypos, true, false, 0.7f, RainManager.splashColor);
			// randomise the starting frame.
			AnimationPlayer anim = effects.get(i);
			anim.frameIndex = RandomUtil.nextIntBelow(4);
		}

		square.properties.add(SquareFlag.HasRainSplashes, "Has Rain Splashes");
		RainManager.addSplash(this);
	}
	

	@Override
	public final boolean isBlocking() {
		return false;
	}
	

	/**
	 * @param in From grid.
	 * @param out To grid.
	 * @return always PathResult.NoEffect
	 */
	@Override
	public final PathResult getPassResult(GridSquare in, GridSquare out) {
		return PathResult.NoEffect;
	}
	
	public final void		tint(ImageSet tint) {
		for (int i=0; i<effects.size(); i++) {
			effects.get(i).setTint(tint);
		}
	}
	
	@Override
	public final void		onUpdate() {
		age++;
		// update effects...
		for (int i=0; i<effects.size(); i++) {
			AnimationPlayer anim = effects.get(i);
			// The new offsets cover the same ranges negated, stored as draw offsets: a random 10
			// gives xpos -22 and drawOffsetX 22.
			if (anim.frameIndex == 3) {

				int xpos = -16;
				xpos -= 16;
				xpos += RandomUtil.nextIntBelow(32);
				int ypos= 0;
				ypos -= 16;
				ypos += RandomUtil.nextIntBelow(32);
				ypos -= 85;
				ypos -= 32;
				anim.drawOffsetX = -xpos;
				anim.drawOffsetY = -ypos;
			}
		}
	}
	
	final void reset(GridSquare square) {
		if (square == null) return;
		if (square.properties.has(SquareFlag.HasRainSplashes)) return;
		
		age = 0;
		this.square = square;
		this.world = square.world;
		RandomUtil.nextIntBelow(2);
		// The existing animations are reused, so a splash keeps its count of one or two across
		// reuse.
		for (int i=0; i<effects.size(); i++) {
			int xpos = -16 + (-16 + RandomUtil.nextIntBelow(32));
			int ypos = -85 + (-16 + RandomUtil.nextIntBelow(32)) - 32;
			setupEffect(effects.get(i), xpos, ypos, true, false, 0.7f, RainManager.splashColor);
			// randomise the starting frame.
			AnimationPlayer anim = effects.get(i);
			anim.frameIndex = RandomUtil.nextIntBelow(4);
		}

		square.properties.add(SquareFlag.HasRainSplashes, "Has Rain Splashes");
		RainManager.addSplash(this);
	}
}
