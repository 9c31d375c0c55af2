package zombie.render.texture;

import java.nio.ByteBuffer;

/**
 * The alpha mask of a texture, for pixel exact picking and solid checks: clippingMask[x][y] is
 * true where the pixel is not fully transparent. It registers itself on its texture.
 */
public final class TextureDrawer {
	public boolean[][] clippingMask;

	/** The mask of the whole image, read from the texture's pixels. */
	public TextureDrawer(Texture texture) {
		int w = texture.getWidth();
		int h = texture.getHeight();
		int stride = texture.getTextureWidth();
		ByteBuffer pixels = texture.getBuffer();
		this.clippingMask = new boolean[w][h];
		for (int x = 0; x < w; ++x) {
			for (int y = 0; y < h; ++y) {
				this.clippingMask[x][y] = pixels.get((y * stride + x) * 4 + 3) != 0;
			}
		}

		texture.setDrawer(this);
	}

	/** The mask of a pack region: target's size, cut at x,y from the atlas source's mask. */
	public TextureDrawer(Texture source, Texture target, int x, int y) {
		boolean[][] atlas = source.getDrawer().clippingMask;
		int w = target.getWidth();
		int h = target.getHeight();
		this.clippingMask = new boolean[w][h];
		for (int i = 0; i < w && x + i < atlas.length; ++i) {
			for (int j = 0; j < h && y + j < atlas[0].length; ++j) {
				this.clippingMask[i][j] = atlas[x + i][y + j];
			}
		}

		target.setDrawer(this);
	}
}
