package zombie.effects;

import zombie.action.TileAction;
import zombie.character.PlayerCharacter;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCamera;
import zombie.iso.IsoCell;
import zombie.iso.MapLoader;
import zombie.animation.hooks.Lifecycle;
import zombie.ui.UIManager;
import zombie.ui.UiClickable;

/**
 * The burner state lives in lit: toggle flips it and isEnabled reports it.
 */
public final class StoveEffect extends Entity implements Lifecycle
{
	private boolean lit = false;
	
	public StoveEffect(final IsoCell world, final GridSquare square, final int sprite)
	{
		super(world, square, sprite);
	}
	
	@Override
	public final boolean isEnabled()
	{
		return this.lit;
	}
	
	@Override
	public final void interact(final int x, final int y)
	{
		// offer a clickable button beside the stove when the player stands close to it
		if (TileAction.distance2D(square.getX(), square.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 2f
			&& square.getZ() == PlayerCharacter.localPlayer.posZ)
		{
			// Converts the tile to screen space, then subtracts the camera offset so the button
			// stays beside the stove as the view scrolls.
			int screenX = (int)TileAction.tileToScreenX(square.getX(), square.getY());
			int screenY = (int)TileAction.tileToScreenY(square.getX(), square.getY(), square.getZ(), 0);
			screenX -= IsoCamera.offsetX;
			screenY -= IsoCamera.offsetY;

			screenY += 380;
			screenX += 24;
			UIManager.elements.add(new UiClickable(screenX, screenY, 2, 3, this));
		}
	}
	
	/**
	 * Each call toggles lit. Frames already in animatedFrames are skipped, so repeated calls add
	 * no duplicates.
	 */
	@Override
	public final void toggle()
	{
		// switch the burner state
		this.lit = !this.lit;
		// register the container's frames with the map
		for (int i = 0; i < this.container.frames.size(); i++)
		{
			if (!MapLoader.instance.map.animatedFrames.contains(this.container.frames.get(i)))
			{
				MapLoader.instance.map.animatedFrames.add(this.container.frames.get(i));
			}
		}
	}
	
	@Override
	public final String getName()
	{
		return "stove";
	}
}
