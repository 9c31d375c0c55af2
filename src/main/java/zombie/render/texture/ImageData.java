package zombie.render.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

import zombie.GameLauncher;

/**
 * Decodes an image into the RGBA buffer that GLTexture uploads.
 * Accepted: any image javax.imageio reads (PNG, also GIF, BMP, JPEG), with or without alpha.
 * The path is looked up as a classpath resource first (media/ on the classpath), then as a file.
 * A texture pack's descriptor "media/texturepacks/<name>.txt" stands for its atlas image
 * "media/texturepacks/<name>.png"; region x/y in the descriptor count from the image's top left.
 * The buffer is the image padded with transparent pixels to power-of-two sides, top row first.
 */
public final class ImageData {
	/** Width of the image in pixels, -1 when it could not be read. */
	public int imageWidth = -1;
	/** Height of the image in pixels. */
	public int imageHeight;
	/** Sides of the GL texture. */
	public int width;
	public int height;
	public boolean hasAlpha;
	/** RGBA, 4 bytes a pixel, width * height pixels. */
	public ByteBuffer pixels;

	/** A blank (transparent) image, such as a framebuffer's target. */
	public ImageData(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
		this.width = nextPowerOfTwo(width);
		this.height = nextPowerOfTwo(height);
		this.hasAlpha = true;
		this.pixels = BufferUtils.createByteBuffer(this.width * this.height * 4);
	}

	public ImageData(String path) {
		if (path.endsWith(".txt")) {
			path = path.substring(0, path.length() - 4) + ".png";
		}

		try {
			InputStream stream = GameLauncher.class.getClassLoader().getResourceAsStream(path);
			if (stream == null && new File(path).exists()) {
				stream = new FileInputStream(path);
			}

			if (stream != null) {
				try {
					BufferedImage image = ImageIO.read(stream);
					if (image != null) {
						decode(image);
					}
				} finally {
					stream.close();
				}
			}
		} catch (IOException e) {
			this.imageWidth = -1;
		}
	}

	/**
	 * A ".pcx" image, for the same path twice. It decodes only if an ImageIO reader for PCX is
	 * installed; else the load fails as any unreadable image does.
	 */
	public ImageData(String path, String name) {
		this(path);
	}

	private void decode(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		this.width = nextPowerOfTwo(w);
		this.height = nextPowerOfTwo(h);
		this.hasAlpha = image.getColorModel().hasAlpha();
		this.pixels = BufferUtils.createByteBuffer(this.width * this.height * 4);
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				int argb = image.getRGB(x, y);
				int i = (y * this.width + x) * 4;
				this.pixels.put(i, (byte)(argb >> 16));
				this.pixels.put(i + 1, (byte)(argb >> 8));
				this.pixels.put(i + 2, (byte)argb);
				this.pixels.put(i + 3, (byte)(argb >>> 24));
			}
		}

		this.imageHeight = h;
		this.imageWidth = w;
	}

	private static int nextPowerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}
}
