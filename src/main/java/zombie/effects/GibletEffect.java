/*
 * Creates a short-lived projectile sprite for a giblet or eyeball. The caller's velocity gets a
 * small random jitter on each axis, and the position and target both start at the spawn point. The
 * GibletType picks which texture frames the sprite loads.
 */
package zombie.effects;

import zombie.iso.IsoCell;
import zombie.iso.Projectile;
import zombie.render.RandomUtil;

public final class GibletEffect extends Projectile
{
	public GibletEffect(final GibletType type, final IsoCell world, final float x, final float y, final float z, final float velocityX, final float velocityY)
	{
		super(world);

		this.velocityX = velocityX;
		this.velocityY = velocityY;

		final float range = 0.2f;
		// nextIntBelow receives (int)(0.2*10*2000) = 4000, and the roll is divided by 10000 before
		// 0.2 is subtracted. A roll of 3000 gives 0.3 - 0.2 = 0.1, and a roll of 0 gives -0.2.
		final float velX = RandomUtil.nextIntBelow((int)(range * 10 * 2000)) / 10000f - range;
		final float velY = RandomUtil.nextIntBelow((int)(range * 10 * 2000)) / 10000f - range;

		this.velocityX += velX;
		this.velocityY += velY;
		
		// set the world
		this.world = world;

		// set the initial position
		this.posX = x;
		this.posY = y;
		this.posZ = z;
		this.targetX = x;
		this.targetY = y;

		// set the sprite offset
		this.drawOffsetX = -26;
		this.drawOffsetY = -242;
		
		// set the sprite
		switch (type)
		{
			case A:
				this.sprite.loadTextureFrames("Giblet", "00", 3);
				break;
			case B:
				this.sprite.loadTextureFrames("Giblet", "01", 3);
				break;
			case Eye:
				this.sprite.loadTextureFrames("Eyeball", "00", 1);
				break;
		}
	}
}
