/*
 * Shows a text message for a time set by its length: playAnimation() stores the text and timer,
 * onUpdate() counts the timer down and hides the text, and onTick() draws it while visible.
 */
package zombie.effects;

import zombie.GLState;
import zombie.character.Interactable;
import zombie.text.TextRenderer;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.IsoCamera;
import zombie.iso.IsoCell;
import zombie.render.Color;
import zombie.render.texture.Texture;
import zombie.ui.FontSize;

/** An entity representing a radio, which shows a text message above itself for a while. */

public final class RadioMessage extends Entity implements Interactable {

	private String text;
	private int timer = 0;
	private boolean visible = false;
	private Color textColor = new Color(255, 255, 255, 255);
	
	public RadioMessage(IsoCell world, GridSquare grid, int index) {
		super(world, grid, index);
	}
	

	public final boolean isReady() {
		return visible;
	}
	

	public final void playAnimation(String message) {
		// Four updates per character: 25 characters give 100, and 10 characters give 40, which is
		// raised to 60 below.
		timer = message.length() << 2;
		// always provide ample time for a short message:
		if (timer < 60) timer = 60;
		text = message;
		visible = true;
	}
	

	@Override
	public final void onUpdate() {
		if (--timer <= 0) visible = false;
	}
	

	@Override
	public final void onTick() {
		if (visible) {
			// The sprite's cached position, less its draw offset and the camera offset, is shifted
			// 8 right and 160 down in all.
			float cx = ((int)sprite.cachedX - drawOffsetX - (int)IsoCamera.offsetX) + 8;
			float cy = ((int)sprite.cachedY - drawOffsetY - (int)IsoCamera.offsetY) + 32;
			cy += 128;
			if (text != null) {
				// Active texture rendering is ended before the text is drawn.
				if (Texture.renderActive) {
					GLState.end();
					Texture.renderActive = false;
				}
				TextRenderer.drawText(FontSize.Medium, (int)cx, (int)cy, text, textColor.red, textColor.green, textColor.blue, textColor.alpha);
			}
		}
	}
	

	public final String getLabel() {
		return "radio";
	}
}
