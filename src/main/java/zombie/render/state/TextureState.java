package zombie.render.state;

import org.lwjgl.opengl.GL11;

import zombie.render.texture.GLTexture;

/**
 * Which GL texture is bound to GL_TEXTURE_2D, so that binding it again can be skipped.
 */
public final class TextureState {
	/** The bound GL id, -1 when unknown. */
	public static int currentId = -1;
	public static int previousId = -1;

	/** Forgets the bound texture, after the GL context is made, and turns on alpha blending. */
	public static void reset() {
		currentId = -1;
		previousId = -1;
		GL11.glEnable(GL11.GL_BLEND);
	}

	/** Records the bound texture in the frame's bind history. */
	public static void flush() {
		GLTexture.bindHistory.push(currentId);
	}
}
