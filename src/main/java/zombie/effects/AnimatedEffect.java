package zombie.effects;

import zombie.action.TileAction;
import zombie.character.PlayerCharacter;
import zombie.inventory.InventoryItem;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.animation.AnimationPlayer;
import zombie.render.texture.ImageSet;
import zombie.ui.TextDraw;

/** A world entity showing an inventory item lying on a square,
 * picked up when the player interacts with it from close by.
 */ 
public final class AnimatedEffect extends Entity {

	/**
	 * Draws item.worldTexturePath as a single frame. The sprite offset starts at (-30, -100), then
	 * adds half the frame's width and its full height. Example: a 64x48 frame gives drawOffsetX
	 * 2 and drawOffsetY -52.
	 */
	public AnimatedEffect(InventoryItem item, GridSquare grid, float xOffset, float yOffset, float zOffset) {
		hasSprite = true;
		offsetX = xOffset;
		offsetY = yOffset;
		offsetZ = zOffset;
		this.item = item;
		// square is not assigned yet, so the world is taken from grid.
		sprite = AnimationPlayer.create(grid.world.sprites);
		sprite.loadSingleFrame(item.worldTexturePath);
		square = grid;
		world = square.world;
		drawOffsetY -= 100;
		drawOffsetX -= 30;
		drawOffsetX += sprite.frameSet.frames.get(0).getFrame(facing).getDrawWidth() / 2;
		drawOffsetY += sprite.frameSet.frames.get(0).getFrame(facing).getDrawHeight();
	}
	
	private InventoryItem 	item;
	public boolean hasSprite;
	private float offsetX, offsetY, offsetZ;
	
	
	/** Renders tooltip information for the current context.
	 */
	@Override
	public final void 		renderText(TextDraw dest) {
		item.renderTooltip(dest);
	}
	
	@Override
	public final boolean 	isBlocking() {
		return false;
	}
	
	@Override
	public final void 			interact(int x, int y) {
			// The item is picked up only when the local player is within 2.0 on x/y and on the
			// same z. It moves into the player's inventory and this entity leaves the square's
			// objects.
			if (TileAction.distance2D(square.getX(), square.getY(), PlayerCharacter.localPlayer.posX, PlayerCharacter.localPlayer.posY) < 2.0f
				&& square.getZ() == PlayerCharacter.localPlayer.posZ) {
				// add item to local player inventory/container
				PlayerCharacter.localPlayer.inventory.addItem(item);
				// remove from level grid
				square.objects.remove(this);
			}
	}
	
	@Override
	public final void render(float x, float y, float z, ImageSet tint) {
		// Stores the tint in renderTint before drawing.
		renderTint = tint;
		sprite.render(this, x + offsetX, y + offsetY, z + offsetZ, facing, drawOffsetX, drawOffsetY, tint);
	}
	
	/** param x,y,z: Draw coordinates.
	 *	Renders the sprite overlay at the given position plus this entity's offset.
	 */
	@Override
	public final void renderOverlay(float x, float y, float z, ImageSet light) {
		// Draws nothing if no sprite was created.
		if (sprite == null) return;
		// draw shadow
		sprite.renderOverlay(this, x + offsetX, y + offsetY, z + offsetZ, facing, drawOffsetX, drawOffsetY);
		
	}
	
}
