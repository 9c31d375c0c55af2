package zombie.iso;

import zombie.action.TileAction;
import zombie.render.Renderer;

/**
 * The camera: screen positions are iso pixels minus offsetX/offsetY. lastOffsetX/lastOffsetY hold
 * the offsets of the previous update, so screen-anchored widgets can follow the world.
 */
public final class IsoCamera {
	public static float offsetX = 0;
	public static float offsetY = 0;
	public static float lastOffsetX = 0;
	public static float lastOffsetY = 0;
	/** The mover the camera follows; also the eye for fog of war (GridSquare.updateLighting). */
	public static Mover target = null;

	public static void setTarget(Mover mover) {
		target = mover;
	}

	/**
	 * Centres the target on the virtual screen; called once per update, before the UI reads the
	 * offsets. Sprites are drawn 32 right and about 320 down from their tile's screen spot (the
	 * same shift that UIManager.addTooltipAtPoint adds), so the camera takes it off.
	 */
	public static void update() {
		if (target == null) {
			return;
		}
		offsetX = TileAction.tileToScreenX(target.posX, target.posY) + 32 - Renderer.getVirtualWidth() / 2;
		offsetY = TileAction.tileToScreenY(target.posX, target.posY, target.posZ, 0) + 320 - Renderer.getVirtualHeight() / 2;
	}
}
