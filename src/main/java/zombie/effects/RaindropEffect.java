/*
 * Animates one raindrop sprite on a grid square and keeps reusing it. The constructor or
 * attachToSquare claims the square by setting its HasRaindrop flag, picks a random start height
 * and acceleration, and hands the drop to RainManager. Each onUpdate adds fallSpeed to velocity
 * and velocity to yPos. Once yPos passes -128 it re-rolls both. The drop never blocks movement or
 * pathing.
 */
package zombie.effects;

import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;
import zombie.iso.PathResult;
import zombie.iso.SquareFlag;
import zombie.render.RandomUtil;
import zombie.render.texture.ImageSet;

public final class RaindropEffect extends Entity
{
	/**
	 * Position in effects of the sprite whose drawOffsetY onUpdate rewrites each frame.
	 */
	private int raindropIndex;
	private float fallSpeed;
	public int age;
	private float yPos;
	private float velocity;

	public RaindropEffect(final IsoCell world, final GridSquare square, final boolean active)
	{
		// On each early return no effect is added, the square is not flagged and RainManager never
		// receives the drop.
		if (!active)
		{
			return;
		}
		
		if (square == null)
		{
			return;
		}

		if (square.properties.has(SquareFlag.HasRaindrop))
		{
			return;
		}
		
		this.age = 0;
		this.square = square;
		this.world = world;

		// calc the starting offset
		this.yPos = -85f + (-16 + RandomUtil.nextIntBelow(32)) - 32f + (int)RainManager.stormChance;

		// add the raindrop
		if (active)
		{
			// The horizontal offset is -16 plus (-16 + roll). The start height above works out to
			// -117 + stormChance for a roll of 16.
			this.addEffect("Raindrop", "00", 1, 0, -16 + (-16 + RandomUtil.nextIntBelow(32)), (int)this.yPos, true, false, 0.7f, RainManager.dropColor);
		}
		else
		{
			this.addEffect("Raindrop", "00", 1, 0, -16 + (-16 + RandomUtil.nextIntBelow(32)), (int)this.yPos, true, false, 0.7f, RainManager.fadeColor);
		}
		
		this.raindropIndex = this.effects.size() - 1;

		// mark the square as occupied
		square.properties.add(SquareFlag.HasRaindrop, "Has Raindrop");

		// reset the velocity and pick a random acceleration
		this.velocity = 0;
		// Dividing by 1 + roll gives about 1 for a roll of 999999 and about 1000000 for a roll of
		// 0. Any roll of 499999 or more stays at or below 2. fallSpeed scales the
		// splashScale-minus-dropAlpha difference by this factor.
		float gravity = .00001f + 1000000f / (1 + RandomUtil.nextIntBelow(1000000));
		this.fallSpeed = -(RainManager.dropAlpha + (RainManager.splashScale - RainManager.dropAlpha) * gravity);

		for (int i = 0; i < this.effects.size(); i++)
		{
			this.effects.get(i).extraOffset = 0f;
		}

		RainManager.addDrop(this);
	}
	
	@Override
	public final boolean isBlocking()
	{
		return false;
	}
	
	@Override
	public final PathResult getPassResult(final GridSquare source, final GridSquare dest)
	{
		return PathResult.NoEffect;
	}

	public final void draw(final ImageSet images)
	{
		for (int i = 0; i < this.effects.size(); i++)
		{
			this.effects.get(i).setTint(images);
		}
	}

	@Override
	public final void onUpdate()
	{
		// age is reset only on placement, not when the drop restarts below.
		this.age++;
		
		this.velocity += this.fallSpeed;

		this.yPos += this.velocity;

		// The sprite offset is the negated integer height, so a yPos of -117.6 gives a drawOffsetY
		// of 117.
		this.effects.get(this.raindropIndex).drawOffsetY = -(int)this.yPos;

		// restart the drop from the top once it has fallen far enough
		if (this.yPos < -128)
		{
			// The restart uses the placement formula, so a roll of 0 with stormChance 0 starts at
			// -133 and restarts again on the next update.
			this.yPos = -85f + (-16 + RandomUtil.nextIntBelow(32)) - 32f + (int)RainManager.stormChance;
			this.velocity = 0;
			float gravity = .00001f + 1000000f / (1 + RandomUtil.nextIntBelow(1000000));
			this.fallSpeed = -(RainManager.dropAlpha + (RainManager.splashScale - RainManager.dropAlpha) * gravity);
		}
	}

	/**
	 * Re-places this drop on another square with the constructor's checks and randomisation. It
	 * reconfigures the first effect through setupEffect instead of adding a new one, then calls
	 * RainManager.addDrop.
	 */
	final void attachToSquare(final GridSquare square, final boolean active)
	{
		if (!active)
		{
			return;
		}
		
		if (square == null)
		{
			return;
		}

		if (square.properties.has(SquareFlag.HasRaindrop))
		{
			return;
		}
		
		this.age = 0;
		this.square = square;
		this.world = square.world;
		
		// calc the starting offset
		this.yPos = -85f + (-16 + RandomUtil.nextIntBelow(32)) - 32f + (int)RainManager.stormChance;

		if (active)
		{
		this.setupEffect(this.effects.get(0), -16 + (-16 + RandomUtil.nextIntBelow(32)), (int)this.yPos, true, false, 0.7f, RainManager.dropColor);
		}
		else
		{
			this.setupEffect(this.effects.get(0), -16 + (-16 + RandomUtil.nextIntBelow(32)), (int)this.yPos, true, false, 0.7f, RainManager.fadeColor);
		}
		this.raindropIndex = this.effects.size() - 1;
		square.properties.add(SquareFlag.HasRaindrop, "Has Raindrop");
		
		// reset the velocity and pick a random acceleration
		this.velocity = 0;
		float gravity = .00001f + 1000000f / (1 + RandomUtil.nextIntBelow(1000000));
		this.fallSpeed = -(RainManager.dropAlpha + (RainManager.splashScale - RainManager.dropAlpha) * gravity);

		RainManager.addDrop(this);
	}
}
