package zombie;

import org.lwjgl.opengl.GL11;

/**
 * The immediate-mode quad batch: begin() opens it, end() closes it. Textures may not be bound
 * while it is open.
 */
public final class GLState {
	/** 1 while a batch is open, else 0. */
	public static int mode = 0;

	public static void begin() {
		GL11.glBegin(GL11.GL_QUADS);
		mode = 1;
	}

	/** Closes the open batch; does nothing when none is open. */
	public static void end() {
		if (mode == 1) {
			GL11.glEnd();
			mode = 0;
		}
	}
}
