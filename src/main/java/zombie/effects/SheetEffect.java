package zombie.effects;

import zombie.animation.AnimationPlayer;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCell;

/**
 * A sheet hung on a window (WindowEffect). spriteIndex is the open sheet's sprite, one of
 * IsoCell.sheetSpriteId + 4..7; the closed sheet uses the sprite four ids before it. A new sheet
 * is closed.
 */
public final class SheetEffect extends Entity {

	public boolean open = false;
	private AnimationPlayer openSprite;
	private AnimationPlayer closedSprite;

	public SheetEffect(IsoCell world, GridSquare square, int spriteIndex, boolean alongY) {
		this.world = world;
		this.square = square;
		this.openSprite = AnimationPlayer.find(world.sprites, spriteIndex);
		this.closedSprite = AnimationPlayer.find(world.sprites, spriteIndex - 4);
		this.sprite = this.closedSprite;
	}

	/** Opens a closed sheet or closes an open one. */
	public final void toggle() {
		this.open = !this.open;
		this.sprite = this.open ? this.openSprite : this.closedSprite;
	}
}
