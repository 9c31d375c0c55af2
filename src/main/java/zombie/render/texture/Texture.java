/*
 * Draws a region of a shared GLTexture as an immediate-mode quad, with UV bounds, draw offsets and
 * optional draw-size overrides. load and tryLoad resolve a path first through TexturePack's region
 * names, then TextureManager's cache keyed by path, and otherwise load the file, build a
 * TextureDrawer and cache the result. drawRotated clamps the colour, applies flip and offsets,
 * then calls ensureBound to bind the texture and open a GLState batch. It then emits four
 * vertices, either axis-aligned or rotated about the quad's centre. The static colour, batch and
 * bind-count fields are shared by all instances, so state carries over from one texture's draw to
 * the next. release lowers GLTexture's refCount and deletes the GL texture at zero.
 */
package zombie.render.texture;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.lwjgl.opengl.GL11;

import zombie.DebugLog;
import zombie.GLState;
import zombie.render.manager.TextureManager;
import zombie.render.state.TextureState;
import zombie.render2.MeshData;

public final class Texture implements Serializable, MeshData {
	public boolean flipped;
	public float offsetX;
	public float offsetY;
	public float maxU;
	public float maxV;
	public float minU;
	public float minV;
	protected GLTexture data;
	private TextureDrawer drawer;
	private String name;
	protected int sourceWidth;
	protected int sourceHeight;
	protected int overrideHeight;
	protected int overrideWidth;
	private boolean disposed;
	public static int bindCount = 0;
	/**
	 * True while a GLState batch opened by ensureBound is open; any exception during a draw clears
	 * it.
	 */
	public static boolean renderActive = false;
	/**
	 * Last colour sent with glColor4f. Draws with alpha 0 return early and lastAlpha starts at 0,
	 * so the first draw always sets the colour.
	 */
	public static float lastRed = 0.0F;
	public static float lastGreen = 0.0F;
	public static float lastBlue = 0.0F;
	public static float lastAlpha = 0.0F;
	public static boolean texturesEnabled = true;
	private static int maxDrawsPerBind = 0;
	private static int drawsSinceBind = 0;

	public Texture(GLTexture data, String name) {
		this.flipped = false;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.maxU = 1.0F;
		this.maxV = 1.0F;
		this.minU = 0.0F;
		this.minV = 0.0F;
		this.disposed = false;
		this.data = data;
		// Each Texture sharing the data counts once; atlas regions all share the atlas's data.
		this.data.refCount++;
		// Assignments inside the expression set sourceWidth too; an image 100 wide in a 128-wide
		// texture gives maxU 100 / 128 = 0.78125.
		this.maxU = (float)(this.sourceWidth = data.imageWidth) / (float)data.width;
		this.maxV = (float)(this.sourceHeight = data.imageHeight) / (float)data.height;
		this.name = name;
	}

	private Texture(String path) {
		this(new GLTexture(path), path);
		// hasAlpha is cleared after GLTexture has already read it from the image data.
		this.data.hasAlpha = false;
	}

	public Texture(int width, int height) {
		this(new GLTexture(width, height), null);
	}

	/**
	 * data stays null here, so bind and ensureBound do nothing for such a texture.
	 */
	public Texture() {
		this.flipped = false;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.maxU = 1.0F;
		this.maxV = 1.0F;
		this.minU = 0.0F;
		this.minV = 0.0F;
		this.disposed = false;
	}

	/**
	 * Failures are logged and return null; tryLoad returns null without logging.
	 */
	public static Texture load(String path) {
		try {
			return loadInternal(path);
		} catch (Exception e) {
			Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, e);
			return null;
		}
	}

	public static Texture tryLoad(String path) {
		try {
			return loadInternal(path);
		} catch (Exception e) {
			return null;
		}
	}

	private static Texture loadInternal(String path) {
		Texture texture = null;
		// Paths containing ".txt", which TexturePack passes for atlases, skip the region lookup.
		if (!path.contains(".txt")) {
			String withoutPng = path.replace(".png", "");
			String withoutPcx = withoutPng.replace(".pcx", "");
			// Strips ".png", ".pcx" and the directory: "media/ui/button.png" becomes
			// "media/ui/button", and lastIndexOf("/") of 8 gives "button".
			withoutPng = withoutPcx.substring(path.lastIndexOf("/") + 1);
			texture = TexturePack.getTexture(withoutPng);
			if (texture != null) {
				return texture;
			}
		}

		if (TextureManager.getInstance().contains(path)) {
			return TextureManager.getInstance().get(path);
		} else if (path.toLowerCase().contains(".pcx")) {
			return null;
		} else {
			texture = new Texture(path);
			// An image width of -1 is treated as a failed load, so nothing is cached and null is
			// returned.
			if (texture.data.imageWidth == -1) {
				return null;
			} else {
				// The TextureDrawer is built before caching; this method keeps no reference to it.
				new TextureDrawer(texture);
				TextureManager.getInstance().put(path, texture);
				return texture;
			}
		}
	}

	/**
	 * Does nothing once disposed or without data; TextureState is flushed only after a bind
	 * attempt.
	 */
	public final void bind() {
		if (!this.disposed) {
			if (this.hasData()) {
				this.data.bindIfNeeded();
				TextureState.flush();
			}
		}
	}

	/**
	 * When a different texture is current and a batch is active in GLState mode 1, the batch is
	 * flushed before the bind and restored after it. This keeps already-queued vertices on the old
	 * texture. A batch is opened after a bind, or when none is open yet for an already bound
	 * texture. drawsSinceBind counts consecutive draws on the same texture, and maxDrawsPerBind
	 * keeps the peak. On an exception renderActive is cleared, so the next draw does not assume an
	 * open batch.
	 */
	private void ensureBound(float alpha, float red, float green, float blue) {
		try {
			if (!this.disposed) {
				if (this.hasData()) {
					if (this.data.glId != TextureState.currentId) {
						drawsSinceBind = 0;
						if (renderActive && GLState.mode == 1) {
							try {
								GLState.end();
							} catch (Exception e) {
								Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, e);
							}

							renderActive = false;
							this.data.bind();
							GLState.begin();
							renderActive = true;
							// Returning here skips the bindIfNeeded check below, since the batch
							// was just reopened on the new texture.
							return;
						}
					} else if (++drawsSinceBind > maxDrawsPerBind) {
						maxDrawsPerBind = drawsSinceBind;
					}

					if (this.data.bindIfNeeded() || !renderActive) {
						GLState.begin();
						renderActive = true;
					}
				}
			}
		} catch (Exception e) {
			renderActive = false;
			Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, e);
		}

	}

	public final void createMaskFrom(Texture source, int x, int y, int width, int height) {
		new TextureDrawer(source, this, x, y);
	}

	public final void createMask() {
		new TextureDrawer(this);
	}

	/**
	 * The disposed flag keeps repeated calls, including from finalize, from decrementing the
	 * shared count twice. The GL texture is deleted only when the last sharer releases.
	 */
	public final void release() {
		if (!this.disposed) {
			if (this.data != null) {
				--this.data.refCount;
				if (this.data.refCount == 0) {
					this.data.deleteTexture();
				}
			}

			this.disposed = true;
		}
	}

	public final ByteBuffer getBuffer() {
		return this.data.readPixels();
	}

	public final int getHeight() {
		return this.sourceHeight;
	}

	public final int getTextureHeight() {
		return this.data.height;
	}

	/**
	 * An override of 0 means none: overrideHeight 0 with sourceHeight 40 gives 40.
	 */
	public final int getDrawHeight() {
		return this.overrideHeight == 0 ? this.sourceHeight : this.overrideHeight;
	}

	public final int getTextureId() {
		return this.data.glId;
	}

	public final TextureDrawer getDrawer() {
		return this.drawer;
	}

	public final String getName() {
		return this.name;
	}

	public final GLTexture getData() {
		return this.data;
	}

	public final int getWidth() {
		return this.sourceWidth;
	}

	public final int getTextureWidth() {
		return this.data.width;
	}

	public final int getDrawWidth() {
		return this.overrideWidth == 0 ? this.sourceWidth : this.overrideWidth;
	}

	public final float getMaxU() {
		return this.maxU;
	}

	public final float getMinU() {
		return this.minU;
	}

	public final float getMaxV() {
		return this.maxV;
	}

	public final float getMinV() {
		return this.minV;
	}

	private boolean hasData() {
		return this.data != null;
	}

	public final void drawRotated(int x, int y, int width, int height, float angle, float red, float green, float blue, float alpha) {
		// A zero angle takes the axis-aligned path; otherwise the angle goes to Math.sin and
		// Math.cos, so it is in radians.
		if ((double)angle == 0.0D) {
			// Invisible draws return before any binding or colour change.
			if (alpha <= 0.0F) {
				return;
			}

			try {
				// Each channel is clamped into 0 to 1 before comparing with the last colour.
				if (red > 1.0F) {
					red = 1.0F;
				}

				if (green > 1.0F) {
					green = 1.0F;
				}

				if (blue > 1.0F) {
					blue = 1.0F;
				}

				if (alpha > 1.0F) {
					alpha = 1.0F;
				}

				if (red < 0.0F) {
					red = 0.0F;
				}

				if (green < 0.0F) {
					green = 0.0F;
				}

				if (blue < 0.0F) {
					blue = 0.0F;
				}

				if (alpha < 0.0F) {
					alpha = 0.0F;
				}

				float u0 = this.minU;
				float v0 = this.minV;
				float u1 = this.maxU;
				float v1 = this.maxV;
				int drawX;
				int drawY;
				// Flipping swaps U to mirror the image and places it from the draw width. For
				// example, with draw width 64, offsetX 10 and sourceWidth 40, drawX is x + 14.
				if (this.flipped) {
					float swap = u1;
					u1 = u0;
					u0 = swap;
					drawX = (int)((float)x + ((float)this.getDrawWidth() - this.offsetX - (float)this.sourceWidth));
					drawY = (int)((float)y + this.offsetY);
				} else {
					drawX = (int)((float)x + this.offsetX);
					drawY = (int)((float)y + this.offsetY);
				}

				// Binding and opening the batch must come before the colour and vertices so they
				// are issued on this texture.
				this.ensureBound(alpha, red, green, blue);
				// Colour is sent only when it differs from the last one sent by any texture.
				if (lastRed != red || lastGreen != green || lastBlue != blue || lastAlpha != alpha) {
					GL11.glColor4f(red, green, blue, alpha);
					lastRed = red;
					lastGreen = green;
					lastBlue = blue;
					lastAlpha = alpha;
				}

				// Corners go (x, y), (x + width, y), (x + width, y + height), (x, y + height),
				// paired with (u0, v0), (u1, v0), (u1, v1), (u0, v1).
				GL11.glTexCoord2f(u0, v0);
				GL11.glVertex2i(drawX, drawY);
				GL11.glTexCoord2f(u1, v0);
				GL11.glVertex2i(drawX + width, drawY);
				GL11.glTexCoord2f(u1, v1);
				GL11.glVertex2i(drawX + width, drawY + height);
				GL11.glTexCoord2f(u0, v1);
				GL11.glVertex2i(drawX, drawY + height);
			} catch (Exception e) {
				renderActive = false;
				Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, e);
			}
		} else {
			if (alpha <= 0.0F) {
				return;
			}

			try {
				if (red > 1.0F) {
					red = 1.0F;
				}

				if (green > 1.0F) {
					green = 1.0F;
				}

				if (blue > 1.0F) {
					blue = 1.0F;
				}

				if (alpha > 1.0F) {
					alpha = 1.0F;
				}

				if (red < 0.0F) {
					red = 0.0F;
				}

				if (green < 0.0F) {
					green = 0.0F;
				}

				if (blue < 0.0F) {
					blue = 0.0F;
				}

				if (alpha < 0.0F) {
					alpha = 0.0F;
				}

				float u0 = this.minU;
				float v0 = this.minV;
				float u1 = this.maxU;
				float v1 = this.maxV;
				if (this.flipped) {
					float swap = u1;
					u1 = u0;
					u0 = swap;
					// Here x and y themselves are overwritten with the offset position, so the
					// rotation centre includes the offsets.
					x = (int)((float)x + ((float)this.getDrawWidth() - this.offsetX - (float)this.sourceWidth));
					y = (int)((float)y + this.offsetY);
				} else {
					x = (int)((float)x + this.offsetX);
					y = (int)((float)y + this.offsetY);
				}

				this.ensureBound(alpha, red, green, blue);
				if (lastRed != red || lastGreen != green || lastBlue != blue || lastAlpha != alpha) {
					GL11.glColor4f(red, green, blue, alpha);
					lastRed = red;
					lastGreen = green;
					lastBlue = blue;
					lastAlpha = alpha;
				}

				// corners relative to the quad's centre, rotated around it
				float[] cornersX = new float[4];
				float[] cornersY = new float[4];
				// For x 10 and width 20, centerX is 20 and the corners sit at -10 and +10 from it.
				float centerX = (float)x + (float)width * 0.5F;
				float centerY = (float)y + (float)height * 0.5F;
				cornersX[0] = (float)x - centerX;
				cornersY[0] = (float)y - centerY;
				cornersX[1] = (float)x + (float)width - centerX;
				cornersY[1] = (float)y - centerY;
				cornersX[2] = (float)x + (float)width - centerX;
				cornersY[2] = (float)y + (float)height - centerY;
				cornersX[3] = (float)x - centerX;
				cornersY[3] = (float)y + (float)height - centerY;
				float sin = (float)Math.sin((double)angle);
				float cos = (float)Math.cos((double)angle);

				// Standard 2D rotation: with angle π/2, cos is 0 and sin is 1, so corner (10, 0)
				// moves to (0, 10).
				for(int i = 0; i < 4; ++i) {
					float cornerX = cornersX[i];
					float cornerY = cornersY[i];
					cornersX[i] = cornerX * cos - cornerY * sin;
					cornersY[i] = cornerX * sin + cornerY * cos;
				}

				GL11.glTexCoord2f(u0, v0);
				// Casting to int truncates each rotated position toward zero.
				GL11.glVertex2i((int)(centerX + cornersX[0]), (int)(centerY + cornersY[0]));
				GL11.glTexCoord2f(u1, v0);
				GL11.glVertex2i((int)(centerX + cornersX[1]), (int)(centerY + cornersY[1]));
				GL11.glTexCoord2f(u1, v1);
				GL11.glVertex2i((int)(centerX + cornersX[2]), (int)(centerY + cornersY[2]));
				GL11.glTexCoord2f(u0, v1);
				GL11.glVertex2i((int)(centerX + cornersX[3]), (int)(centerY + cornersY[3]));
			} catch (Exception e) {
				renderActive = false;
				Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, e);
			}
		}

	}

	public final void setDrawer(TextureDrawer drawer) {
		this.drawer = drawer;
	}

	/**
	 * Out-of-range x or y and non-positive sizes are ignored; sizes that overrun are clamped. On a
	 * 64-wide texture, x 48 and width 32 give width 16, minU 0.75 and maxU 1.0. An x equal to the
	 * texture width passes and clamps width to 0.
	 */
	public final void setRegion(int x, int y, int width, int height) {
		if (x >= 0) {
			if (x <= this.data.width) {
				if (y >= 0) {
					if (y <= this.data.height) {
						if (width <= 0) {
							return;
						}

						if (height <= 0) {
							return;
						}

						if (width + x > this.data.width) {
							width = this.data.width - x;
						}

						if (height + y > this.data.height) {
							height = this.data.height - y;
						}

						this.minU = (float)x / (float)this.data.width;
						this.minV = (float)y / (float)this.data.height;
						this.maxU = (float)(x + width) / (float)this.data.width;
						this.maxV = (float)(y + height) / (float)this.data.height;
						this.sourceWidth = width;
						this.sourceHeight = height;
					}
				}
			}
		}
	}

	@Override
	public final String toString() {
		return this.name;
	}

	@Override
	protected final void finalize() throws Throwable {
		// Releasing here lowers the shared count for textures never released by hand.
		if (!this.disposed) {
			this.release();
		}

		super.finalize();
	}

}
