/*
 * Checks ImageData against a PNG written to a temporary folder and named by its .txt descriptor
 * path. It expects the image's real size, a padded buffer size, and pixels stored as RGBA bytes. A
 * missing image is expected to give an image width of -1.
 */
package zombie.render.texture;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageDataTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void packDescriptorLeadsToItsAtlasImage() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		// ARGB 0x80102030 is alpha 0x80, red 0x10, green 0x20, blue 0x30, stored in the buffer in
		// R, G, B, A order.
		image.setRGB(2, 1, 0x80102030);
		File png = folder.newFile("ui.png");
		ImageIO.write(image, "png", png);

		ImageData data = new ImageData(png.getPath().replace(".png", ".txt"));
		assertEquals(3, data.imageWidth);
		assertEquals(2, data.imageHeight);
		// The width of 3 is padded to a buffer width of 4, while the height of 2 is kept.
		assertEquals(4, data.width);
		assertEquals(2, data.height);
		// RGBA of (2,1) in a 4 pixel wide buffer
		int i = (1 * 4 + 2) * 4;
		assertEquals(0x10, data.pixels.get(i));
		assertEquals(0x20, data.pixels.get(i + 1));
		assertEquals(0x30, data.pixels.get(i + 2));
		// 0x80 comes back as a signed byte, so it is compared against (byte)0x80, which is -128.
		assertEquals((byte)0x80, data.pixels.get(i + 3));
		// Index 3 is the alpha of pixel (0,0), which is transparent in a fresh ARGB image.
		assertEquals(0, data.pixels.get(3));
	}

	@Test
	public void missingImageFails() {
		assertEquals(-1, new ImageData(folder.getRoot() + "/none.png").imageWidth);
	}
}
