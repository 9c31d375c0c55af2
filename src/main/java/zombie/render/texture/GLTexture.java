/*
 * Holds one OpenGL 2D texture with its padded size, image size and optional CPU pixel copy. Pixels
 * come from an ImageData that is either loaded from a path or created blank, and initFromData
 * copies its sizes and uploads it at once. While freeDataAfterUpload is set, the CPU copy is
 * dropped after upload, so readPixels then reads back from the GPU. bind and bindIfNeeded upload
 * lazily when glId is -1, record the id in TextureState and count binds in Texture.bindCount.
 * Texture raises and lowers refCount and deletes the GL texture when it reaches zero.
 */
package zombie.render.texture;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Stack;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import zombie.render.state.TextureState;

public final class GLTexture implements Serializable {
	/**
	 * width and height are the texture's size; imageWidth and imageHeight are the image's own
	 * size, and Texture divides one by the other for its max U and V.
	 */
	protected int width;
	protected boolean hasAlpha;
	/**
	 * Number of Texture objects sharing this data; Texture's constructor increments it and release
	 * decrements it.
	 */
	int refCount;
	protected int height;
	protected int imageWidth;
	protected int imageHeight;
	private String name;
	/**
	 * -1 means no GL texture exists yet or it was deleted.
	 */
	protected transient int glId;
	private transient IntBuffer idBuffer;
	private transient ImageData imageData;
	private static boolean forceReload = false;
	private static boolean freeDataAfterUpload = true;
	/**
	 * Maps each generated GL id to the texture name, which is null for blank textures.
	 */
	public static HashMap idToName = new HashMap();
	public static Stack bindHistory = new Stack();
	public static boolean useLinearFilter = false;

	public GLTexture(int width, int height) {
		this.glId = -1;
		this.refCount = 0;
		this.imageData = new ImageData(width, height);
		this.initFromData();
	}

	public GLTexture(String path) {
		this.glId = -1;
		this.refCount = 0;
		// The match is case-insensitive and looks anywhere in the path.
		if (path.toLowerCase().contains(".pcx")) {
			this.imageData = new ImageData(path, path);
		} else {
			this.imageData = new ImageData(path);
		}

		this.name = path;
		this.initFromData();
	}

	public final boolean bindIfNeeded() {
		// Returns true only when a bind really happened; Texture.ensureBound uses that to open a
		// new batch.
		if (this.glId != TextureState.currentId) {
			if (this.glId == -1) {
				this.uploadToGpu();
			}

			GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.glId);
			TextureState.previousId = TextureState.currentId;
			TextureState.currentId = this.glId;
			++Texture.bindCount;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike bindIfNeeded, this always calls glBindTexture, even when the id is already current.
	 */
	public final boolean bind() {
		if (this.glId == -1) {
			this.uploadToGpu();
		}

		GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.glId);
		TextureState.previousId = TextureState.currentId;
		TextureState.currentId = this.glId;
		++Texture.bindCount;
		return true;
	}

	public final void deleteTexture() {
		if (this.glId != -1) {
			// Rewinding puts the position back at 0, where uploadToGpu stored the id.
			this.idBuffer.rewind();
			GL11.glDeleteTextures(this.idBuffer);
			this.glId = -1;
		}
	}

	@Override
	public final void finalize() {
		if (this.glId != -1) {
			this.idBuffer.rewind();
			GL11.glDeleteTextures(this.idBuffer);
			this.glId = -1;
		}
	}

	public final ByteBuffer readPixels() {
		// The CPU copy is returned when it was kept; otherwise level 0 is read back as RGBA bytes.
		if (this.imageData != null && this.imageData.pixels != null) {
			return this.imageData.pixels;
		} else {
			this.bindIfNeeded();
			// Four bytes per pixel: a 64 by 32 texture needs 64 * 32 << 2 = 8192 bytes.
			ByteBuffer buffer = ByteBuffer.allocateDirect(this.height * this.width << 2);
			GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
			return buffer;
		}
	}

	public final String getName() {
		return this.name;
	}

	private void initFromData() {
		this.imageWidth = this.imageData.imageWidth;
		this.imageHeight = this.imageData.imageHeight;
		this.width = this.imageData.width;
		this.height = this.imageData.height;
		this.hasAlpha = this.imageData.hasAlpha;
		this.uploadToGpu();
	}

	private void uploadToGpu() {
		this.idBuffer = BufferUtils.createIntBuffer(4);
		this.glId = GL11.glGenTextures();
		// deleteTexture and finalize free the id through this buffer.
		this.idBuffer.put(0, this.glId);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.glId);
		// Only currentId is updated here; previousId keeps its old value.
		TextureState.currentId = this.glId;
		// The flag is read at upload time, so changing it affects only textures uploaded later.
		if (useLinearFilter) {
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		} else {
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		}

		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, this.width, this.height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, this.imageData.pixels);
		// Once freed, readPixels falls back to glGetTexImage.
		if (freeDataAfterUpload) {
			this.imageData.pixels = null;
			this.imageData = null;
		}

		idToName.put(this.glId, this.name);
	}

	protected GLTexture() {
		this.glId = -1;
		this.refCount = 0;
	}
}
