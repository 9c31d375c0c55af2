/*
 * Base class for a tree of on-screen UI elements, where each element keeps a position relative to
 * its parent. getAbsoluteX and getAbsoluteY walk up the parent chain, so every draw helper turns
 * local coordinates into screen coordinates. Children are attached with addChild. render and
 * update visit them first to last, while the mouse handlers visit them last to first and stop at
 * the first child that reports the event handled, so later children draw on top and get input
 * first. The texture helpers share the static last-color fields on Texture to skip redundant
 * glColor4f calls, and each brackets its quad between GLState.begin and GLState.end.
 */
package zombie.ui;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.lwjgl.opengl.GL11;

import zombie.DebugLog;
import zombie.GLState;
import zombie.input.MouseInput;
import zombie.iso.IsoCamera;
import zombie.text.TextRenderer;
import zombie.render.Color;
import zombie.render.Font;
import zombie.render.texture.Texture;

public abstract class UIElement {

	/**
	 * When true, the parent's mouse dispatch forwards events to this element even if the pointer
	 * lies outside its box.
	 */
	public boolean passThrough = false;
	public boolean pressed = false;
	public String name = null;
	/**
	 * Holds UIElement instances in a raw Vector that is cast back on every read, so any other
	 * object type fails with ClassCastException during render, update or dispatch.
	 */
	public Vector children = new Vector();
	public boolean visible = true;
	/**
	 * When set, update shifts x and y each frame by the camera's change, so the element stays
	 * fixed relative to the world.
	 */
	public boolean followCamera = false;
	/**
	 * Width and height default to 256 and form the hit box the parent's mouse handlers test
	 * against.
	 */
	public int height = 256;
	public UIElement parent = null;
	public boolean enabled = true;
	public int width = 256;
	/**
	 * Position relative to the parent, or to the screen for a root; the fractional part is dropped
	 * wherever it is converted to int.
	 */
	public float x = 0f;
	public float y = 0f;

	/**
	 * Appends to the end, so the new child renders last, on top, and is tried first by the mouse
	 * handlers; setting parent is what lets getAbsoluteX and getAbsoluteY reach the ancestors.
	 */
	public final void addChild(UIElement ui) {
		this.children.add(ui);
		ui.parent = this;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Always uses the small font; x1 and y1 are local and are shifted by the element's absolute
	 * position.
	 */
	public final void drawTextColor(String text, int x1, int y1, float rf, float gf, float bf, float af) {
		TextRenderer.smallFont.drawString(x1 + getAbsoluteX(), y1 + getAbsoluteY(), text, new Color(rf, gf, bf, af));
	}

	/**
	 * Draws fully opaque because alpha is passed as 1.0; drawTextAlpha and drawTextColor are the
	 * variants that apply af.
	 */
	public final void drawText(String text, int x1, int y1, float rf, float gf, float bf, float af) {
		TextRenderer.drawString(x1 + getAbsoluteX(), y1 + getAbsoluteY(), text, rf, gf, bf, 1.0f);
	}

	public final void drawTextAlpha(String text, int x1, int y1, float rf, float gf, float bf, float af) {
		TextRenderer.drawStringAlpha(x1 + getAbsoluteX(), y1 + getAbsoluteY(), text, rf, gf, bf, af);
	}

	public final void drawTextBySize(FontSize sizeType, String text, int x1, int y1, float rf, float gf, float bf, float af) {
		int x2 = x1 + this.getAbsoluteX();
		int y2 = y1 + this.getAbsoluteY();
		Font.Renderer textRenderer = TextRenderer.smallFont;
		if (sizeType == FontSize.Medium) {
			textRenderer = TextRenderer.mediumFont;
		}

		if (sizeType == FontSize.Large) {
			textRenderer = TextRenderer.largeFont;
		}

		if (sizeType == FontSize.Massive) {
			textRenderer = TextRenderer.massiveFont;
		}

		if (sizeType == FontSize.MainMenu1) {
			textRenderer = TextRenderer.mainMenu1Font;
		}

		if (sizeType == FontSize.MainMenu2) {
			textRenderer = TextRenderer.mainMenu2Font;
		}

		// Right-aligned: the text ends at x2. For x2 = 100 and a width of 40, drawing starts at 60.
		// Sizes with no branch above fall back to the small font.
		textRenderer.drawString(x2 - textRenderer.getWidth(text), y2, text, new Color(rf, gf, bf, af));
	}

	/**
	 * Draws at the texture's native size, shifted by its own offsetX and offsetY and tinted white
	 * with the given alpha; does nothing while the element is disabled.
	 */
	public final void drawTexture(Texture texture, int x, int y, float alpha) {
		if (!this.enabled) {
			return;
		}
		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		int x2 = (int)(x1 + texture.offsetX);
		int y2 = (int)(y1 + texture.offsetY);
		float r = 1.0f;
		float g = 1.0f;
		float b = 1.0f;
		// The Texture fields are a static cache of the last color sent to GL and are shared with
		// every helper here. glColor4f runs only when a channel differs, and the cache is then
		// overwritten. Any code that changes the GL color without updating these fields would make
		// this check skip a needed call.
		if (Texture.lastRed != r || Texture.lastGreen != g || Texture.lastBlue != b || Texture.lastAlpha != alpha) {
			GL11.glColor4f(r, g, b, alpha);
		}

		Texture.lastRed = r;
		Texture.lastGreen = g;
		Texture.lastBlue = b;
		Texture.lastAlpha = alpha;
		texture.bind();
		GLState.begin();
		// Corners go top-left, top-right, bottom-right, bottom-left. The quad extends getWidth()
		// across and getHeight() down.
		GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
		GL11.glVertex2f((float)x2, (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
		GL11.glVertex2f((float)(x2 + texture.getWidth()), (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
		GL11.glVertex2f((float)(x2 + texture.getWidth()), (float)(y2 + texture.getHeight()));
		GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
		GL11.glVertex2f((float)x2, (float)(y2 + texture.getHeight()));

		// An exception from GLState.end is logged and swallowed here, whereas the other draw
		// helpers let it propagate to the caller.
		try {
			GLState.end();
		} catch (Exception ex) {
			Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Like drawTexture but with a full RGBA tint taken from color; binding before the offset is
	 * computed does not change the result.
	 */
	public void drawTextureColored(Texture texture, int x, int y, Color color) {
		if (!this.enabled) {
			return;
		}
		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		if (Texture.lastRed != color.red || Texture.lastGreen != color.green || Texture.lastBlue != color.blue || Texture.lastAlpha != color.alpha) {
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}

		Texture.lastRed = color.red;
		Texture.lastGreen = color.green;
		Texture.lastBlue = color.blue;
		Texture.lastAlpha = color.alpha;
		texture.bind();
		int x2 = (int)(x1 + texture.offsetX);
		int y2 = (int)(y1 + texture.offsetY);
		GLState.begin();
		GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
		GL11.glVertex2f((float)x2, (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
		GL11.glVertex2f((float)(x2 + texture.getWidth()), (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
		GL11.glVertex2f((float)(x2 + texture.getWidth()), (float)(y2 + texture.getHeight()));
		GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
		GL11.glVertex2f((float)x2, (float)(y2 + texture.getHeight()));
		GLState.end();
	}

	/**
	 * Stretches the texture's whole UV range over w by h pixels and still applies the texture's
	 * own offset.
	 */
	public final void drawTextureSized(Texture texture, int x, int y, int w, int h, float alpha) {
		if (!this.enabled) {
			return;
		}
		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		int x2 = (int)(x1 + texture.offsetX);
		int y2 = (int)(y1 + texture.offsetY);
		float r = 1.0f;
		float g = 1.0f;
		float b = 1.0f;
		if (Texture.lastRed != r || Texture.lastGreen != g || Texture.lastBlue != b || Texture.lastAlpha != alpha) {
			GL11.glColor4f(r, g, b, alpha);
		}

		Texture.lastRed = r;
		Texture.lastGreen = g;
		Texture.lastBlue = b;
		Texture.lastAlpha = alpha;
		texture.bind();
		GLState.begin();
		GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
		GL11.glVertex2f((float)x2, (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
		GL11.glVertex2f((float)(x2 + w), (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
		GL11.glVertex2f((float)(x2 + w), (float)(y2 + h));
		GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
		GL11.glVertex2f((float)x2, (float)(y2 + h));
		GLState.end();
	}

	public final void drawTextureSizedColored(Texture texture, int x, int y, int w, int h, Color color) {
		if (!this.enabled) {
			return;
		}
		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		if (Texture.lastRed != color.red || Texture.lastGreen != color.green || Texture.lastBlue != color.blue || Texture.lastAlpha != color.alpha) {
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}

		Texture.lastRed = color.red;
		Texture.lastGreen = color.green;
		Texture.lastBlue = color.blue;
		Texture.lastAlpha = color.alpha;
		texture.bind();
		int x2 = (int)(x1 + texture.offsetX);
		int y2 = (int)(y1 + texture.offsetY);
		GLState.begin();
		GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
		GL11.glVertex2f((float)x2, (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
		GL11.glVertex2f((float)(x2 + w), (float)y2);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
		GL11.glVertex2f((float)(x2 + w), (float)(y2 + h));
		GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
		GL11.glVertex2f((float)x2, (float)(y2 + h));
		GLState.end();
	}

	/**
	 * Unlike drawTextureSized, ignores the texture's offsetX and offsetY and places the quad
	 * exactly at local x, y.
	 */
	public final void drawTextureRect(Texture texture, int x, int y, int w, int h, Color color) {
		if (!this.enabled) {
			return;
		}
		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		if (Texture.lastRed != color.red || Texture.lastGreen != color.green || Texture.lastBlue != color.blue || Texture.lastAlpha != color.alpha) {
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}

		Texture.lastRed = color.red;
		Texture.lastGreen = color.green;
		Texture.lastBlue = color.blue;
		Texture.lastAlpha = color.alpha;
		texture.bind();
		GLState.begin();
		GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
		GL11.glVertex2f((float)x1, (float)y1);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
		GL11.glVertex2f((float)(x1 + w), (float)y1);
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
		GL11.glVertex2f((float)(x1 + w), (float)(y1 + h));
		GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
		GL11.glVertex2f((float)x1, (float)(y1 + h));
		GLState.end();
	}

	/**
	 * U is swapped so the image is flipped left to right: the left corners take maxU and the right
	 * corners take minU.
	 */
	public final void drawTextureRectMirrored(Texture texture, int x, int y, int w, int h, Color color) {
		if (!this.enabled) {
			return;
		}
		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		if (Texture.lastRed != color.red || Texture.lastGreen != color.green || Texture.lastBlue != color.blue || Texture.lastAlpha != color.alpha) {
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}

		Texture.lastRed = color.red;
		Texture.lastGreen = color.green;
		Texture.lastBlue = color.blue;
		Texture.lastAlpha = color.alpha;
		texture.bind();
		GLState.begin();
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
		GL11.glVertex2f((float)x1, (float)y1);
		GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
		GL11.glVertex2f((float)(x1 + w), (float)y1);
		GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
		GL11.glVertex2f((float)(x1 + w), (float)(y1 + h));
		GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
		GL11.glVertex2f((float)x1, (float)(y1 + h));
		GLState.end();
	}

	/**
	 * offsetY is the fraction of the height cut from the top, and offsetX2 is the fraction of the
	 * width kept from the left, both meant in 0..1. The same fractions are applied to the UVs, so
	 * the visible part is cropped rather than squeezed.
	 */
	public final void drawTextureProgress(Texture texture, int x, int y, int w, int h, Color color, float offsetX, float offsetY, float offsetX2, float offsetY2) {
		if (!this.enabled) {
			return;
		}

		int x1 = x + this.getAbsoluteX();
		int y1 = y + this.getAbsoluteY();
		int x2 = (int)(x1 + texture.offsetX);
		int y2 = (int)(y1 + texture.offsetY);
		float W = w;
		float H = h;
		if (Texture.lastRed != color.red || Texture.lastGreen != color.green || Texture.lastBlue != color.blue || Texture.lastAlpha != color.alpha) {
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}

		Texture.lastRed = color.red;
		Texture.lastGreen = color.green;
		Texture.lastBlue = color.blue;
		Texture.lastAlpha = color.alpha;
		float uo1 = texture.getMinU();
		float v1 = texture.getMinV();
		float uo2 = texture.getMaxU();
		float v2 = texture.getMaxV();
		float left = uo2 - uo1;
		float top = v2 - v1;
		// only the top and right edges are cropped
		float au1 = uo1 + left * 0.0f;
		float av1 = v1 + offsetY * top;
		// With U running from 0 to 0.5 and offsetX2 = 0.75, au2 = 0.5 - 0.25 * 0.5 = 0.375.
		float au2 = uo2 - (1.0f - offsetX2) * left;
		float av2 = v2 - top * 0.0f;
		// UVs are truncated to three decimals, so 0.12345 becomes 123.45, then 123, then 0.123.
		au1 = (int)(au1 * 1000.0f) / 1000.0f;
		au2 = (int)(au2 * 1000.0f) / 1000.0f;
		av1 = (int)(av1 * 1000.0f) / 1000.0f;
		av2 = (int)(av2 * 1000.0f) / 1000.0f;
		// With w = 100, h = 40, offsetX2 = 0.75 and offsetY = 0.25, du2 = x2 + 75 and dv1 = y2 +
		// 10; each corner is then truncated to a whole pixel.
		float du1 = x2 + W * 0.0f;
		float dv1 = y2 + H * offsetY;
		float du2 = x2 + W - W * (1.0f - offsetX2);
		float dv2 = y2 + H - H * 0.0f;
		du1 = (int)du1;
		dv1 = (int)dv1;
		du2 = (int)du2;
		dv2 = (int)dv2;
		texture.bind();
		GLState.begin();
		GL11.glTexCoord2f(au1, av1);
		GL11.glVertex2f(du1, dv1);
		GL11.glTexCoord2f(au2, av1);
		GL11.glVertex2f(du2, dv1);
		GL11.glTexCoord2f(au2, av2);
		GL11.glVertex2f(du2, dv2);
		GL11.glTexCoord2f(au1, av2);
		GL11.glVertex2f(du1, dv2);
		GLState.end();
	}

	/**
	 * Sums the truncated x of this element and of every ancestor, so a parent at x 10.7 with a
	 * child at 5.9 gives 10 + 5 = 15, not 16.
	 */
	public final int getAbsoluteX() {
		return this.parent != null ? this.parent.getAbsoluteX() + (int)this.x : (int)this.x;
	}

	public final int getAbsoluteY() {
		return this.parent != null ? this.parent.getAbsoluteY() + (int)this.y : (int)this.y;
	}

	/**
	 * x and y are in this element's local space. A child is hit when the point lies strictly
	 * inside its box, with the edges excluded, or when it is passThrough; the point is then
	 * translated into the child's space. The method returns true at the first child that handles
	 * the event, and false if none does, including when there are no children.
	 */
	public boolean onMouseDown(int x, int y) {
		for (int n = this.children.size() - 1; n >= 0; --n) {
			UIElement uie = (UIElement)this.children.get(n);
			boolean handled = (x > uie.x && y > uie.y && x < (float)uie.width + uie.x && y < (float)uie.height + uie.y || uie.passThrough)
					&& uie.onMouseDown(x - (int)uie.x, y - (int)uie.y);
			if (handled) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unlike the button handlers, hover is tested with the global scaled mouse position against
	 * each child's absolute box, and x and y are passed down unchanged. A child that is neither
	 * under the pointer nor passThrough gets updateMouseOver instead, and the loop moves on.
	 */
	public boolean onMouseMove(int x, int y) {
		int mouseX = MouseInput.getScaledX();
		int mouseY = MouseInput.getScaledY();
		for (int n = this.children.size() - 1; n >= 0; --n) {
			UIElement uie = (UIElement)this.children.get(n);
			boolean isMouseOver = mouseX > uie.getAbsoluteX() && mouseY > uie.getAbsoluteY() && mouseX < uie.getAbsoluteX() + uie.width && mouseY < uie.getAbsoluteY() + uie.height;
			if(!isMouseOver && !uie.passThrough) {
				uie.updateMouseOver(x, y);
				continue;
			}

			// The condition is always true here because of the continue above; the loop still
			// stops at the first child that returns true, so children earlier in the list receive
			// nothing for that move.
			boolean handled = (isMouseOver || (uie.passThrough)) && uie.onMouseMove(x, y);
			if (handled) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Forwards to every child regardless of position, and the base class keeps no hover state of
	 * its own.
	 */
	public void updateMouseOver(int x, int y) {
		int mouseX = MouseInput.getScaledX();
		int mouseY = MouseInput.getScaledY();

		for (int n = this.children.size() - 1; n >= 0; --n) {
			UIElement uie = (UIElement)this.children.get(n);
			uie.updateMouseOver(x, y);
		}

	}

	/**
	 * Uses the same hit test and translation as onMouseDown, so a release outside a child's box
	 * reaches it only when it is passThrough.
	 */
	public boolean onMouseUp(int x, int y) {
		for (int n = this.children.size() - 1; n >= 0; --n) {
			UIElement uie = (UIElement)this.children.get(n);
			boolean handled = (x > uie.x && y > uie.y && x < (float)uie.width + uie.x && y < (float)uie.height + uie.y || uie.passThrough) && uie.onMouseUp(x - (int)uie.x, y - (int)uie.y);
			if (handled) {
				return true;
			}
		}

		return false;
	}

	// Hook for subclasses; does nothing by default.
	public void refresh() {
	}

	// Called after a parent lays this element out; does nothing by default.
	public void onInit() {
	}

	/**
	 * Right-button counterpart of onMouseDown, with the same strict-bounds hit test, translation
	 * and first-handler-wins order.
	 */
	public boolean onRightMouseDown(int x, int y) {
		for (int n = this.children.size() - 1; n >= 0; --n) {
			UIElement uie = (UIElement)this.children.get(n);
			boolean handled = (x > uie.x && y > uie.y && x < (float)uie.width + uie.x && y < (float)uie.height + uie.y || uie.passThrough) && uie.onRightMouseDown(x - (int)uie.x, y - (int)uie.y);
			if (handled) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Right-button counterpart of onMouseUp, with the same rules as onRightMouseDown.
	 */
	public boolean onRightMouseUp(int x, int y) {
		for (int n = this.children.size() - 1; n >= 0; --n) {
			UIElement uie = (UIElement)this.children.get(n);
			boolean handled = (x > uie.x && y > uie.y && x < (float)uie.width + uie.x && y < (float)uie.height + uie.y || uie.passThrough) && uie.onRightMouseUp(x - (int)uie.x, y - (int)uie.y);
			if (handled) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A disabled element skips itself and its whole subtree; children draw in list order, so later
	 * ones paint over earlier ones.
	 */
	public void render() {
		if (!this.enabled) {
			return;
		}

		for (int n = 0; n < this.children.size(); ++n) {
			UIElement uie = (UIElement)this.children.get(n);
			uie.render();
		}

	}

	/**
	 * Runs whether or not the element is enabled. Children update before this element moves, so a
	 * child that reads its absolute position during its own update sees the parent's position from
	 * before this frame's camera shift.
	 */
	public void update() {
		for (int n = 0; n < this.children.size(); ++n) {
			UIElement uie = (UIElement)this.children.get(n);
			uie.update();
		}

		if (this.followCamera) {
			// Moves against the camera's motion: if offsetX goes from 100 to 105, x drops by 5.
			this.x -= IsoCamera.offsetX - IsoCamera.lastOffsetX;
			this.y -= IsoCamera.offsetY - IsoCamera.lastOffsetY;
		}

	}
}
