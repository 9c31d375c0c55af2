/*
 * Renders into a MeshData's texture through an EXT framebuffer object. The constructor creates the
 * framebuffer, attaches the target's texture as colour attachment 0, then rebinds whatever
 * framebuffer the class last bound. begin and end must be paired: begin pushes the current id onto
 * this instance's stack and binds its own framebuffer, and end pops the id back. The static
 * boundFramebuffer tracks the bound id across all instances.
 */
package zombie.render.texture;

import java.nio.IntBuffer;
import java.util.Stack;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

import zombie.render2.MeshData;

public final class FrameBuffer {
	private IntBuffer idBuffer;
	private int framebufferId;
	private Stack savedIds = new Stack();
	private MeshData target;
	/**
	 * Id this class last bound, shared by every instance; 0 is the default framebuffer.
	 */
	private static int boundFramebuffer = 0;

	public FrameBuffer(MeshData target) {
		this.target = target;
		// Without the extension or a target, no framebuffer is generated and framebufferId stays
		// 0.
		if (isSupported() && this.target != null) {
			this.idBuffer = BufferUtils.createIntBuffer(1);
			EXTFramebufferObject.glGenFramebuffersEXT(this.idBuffer);
			this.framebufferId = this.idBuffer.get();
			EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, this.framebufferId);
			// target's GL texture becomes the colour attachment.
			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, GL11.GL_TEXTURE_2D, this.target.getTextureId(), 0);
			// Rebinding the tracked framebuffer keeps construction from changing where later draws
			// go.
			EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, boundFramebuffer);
		}
	}

	public static final boolean isSupported() {
		if (!GLContext.getCapabilities().GL_EXT_framebuffer_object) {
			return false;
		} else {
			return true;
		}
	}

	public final void end() {
		// Pops the id saved by the matching begin; on an empty stack Stack.pop throws
		// EmptyStackException.
		boundFramebuffer = ((Integer)this.savedIds.pop()).intValue();
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, boundFramebuffer);
	}

	public final MeshData getTarget() {
		return this.target;
	}

	public final void begin() {
		// Saving the previous id lets nested begin/end pairs unwind in reverse order.
		this.savedIds.push(boundFramebuffer);
		boundFramebuffer = this.framebufferId;
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, this.framebufferId);
		// A viewport of the target's size maps drawing onto the whole texture before the matrix is
		// reset.
		GL11.glViewport(0, 0, this.target.getWidth(), this.target.getHeight());
		this.target.getHeight();
		this.target.getWidth();
		GL11.glLoadIdentity();
	}
}
