package zombie.effects;

import zombie.SoundManager;
import zombie.iso.IsoCell;
import zombie.iso.Projectile;
import zombie.render.RandomUtil;

/**
 * 
 * Simple projectile that ignites surroundings.
 */

public final class MolotovBottle extends Projectile {
	
	/** set by the first shatter; later hits in the same or a later update do nothing */
	private boolean dead = false;
	
	public MolotovBottle(IsoCell cell, float x, float y, float z, float velX, float velY) {
		super(cell);
		velocityX = velX;
		velocityY = velY;
		
		// Velocity jitter. If each draw is an integer from 0 to 3999, each axis shifts by -0.2 up
		// to 0.1999.
		float jitterX = (float)(RandomUtil.nextIntBelow(4000)) / 10000.0f;
		float jitterY = (float)(RandomUtil.nextIntBelow(4000)) / 10000.0f;
		jitterX -= 0.2f;
		jitterY -= 0.2f;
		velocityX += jitterX;
		velocityY += jitterY;
		
		world = cell;
		posX = x;
		posY = y;
		posZ = z;
		// initially targeted at current position
		targetX = x;
		targetY = y;
		// set pixel offsets for sprite,
		drawOffsetX = -26;
		drawOffsetY = -242;
		// setup sprite:
		sprite.loadSimpleFrames("inventory/world/WItem_Molotov", "00", 1);
		damping = 0.2f;
	}
	

	@Override
	public final void 			onHit() {
		shatter();
	}
	

	@Override
	public final void 			onLand() {
		shatter();
	}
	

	@Override
	public final void 			onBounce() {
		shatter();
	}
	

	@Override
	public final void 			onUpdate() {
		super.onUpdate();
		if (collided) {
			shatter();
		}
	}
	
	/**
	 * The first hit, landing, bounce or collision ends the bottle. dead is set first, then the 3x3
	 * fire is lit around currentSquare. currentSquare must be non-null here because its
	 * movingObjects is dereferenced.
	 */
	private void 				shatter() {
		if (dead) return;
		dead = true;
		FireManager.igniteSurroundings(world, currentSquare);
		currentSquare.movingObjects.remove(this);
		world.addToRemoveList(this);
		
		SoundManager.playSound("bottlesmash", currentSquare, 0.5f, 10.0f, 0.3f, false);
	}
}
