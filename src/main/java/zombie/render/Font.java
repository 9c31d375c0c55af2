/*
 * Renders text through OpenGL from a glyph sheet built once in the constructor. java.awt draws
 * each printable ASCII character in white into a 16-column grid, the pixels are copied into one
 * texture, and each glyph becomes a region of that shared texture. Renderer then draws a string
 * glyph by glyph, stepping x by each character's awt advance, and getWidth sums the same advances,
 * so measured and drawn widths agree.
 */
package zombie.render;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import zombie.GLState;
import zombie.render.texture.Texture;

/**
 * A bitmap font: the printable ASCII glyphs of a system font, drawn once with java.awt into one
 * texture. Other characters are drawn as '?'. Needs the GL context.
 */
public final class Font {
	private static final int FIRST = 32;
	private static final int COUNT = 95;
	private final Texture[] glyphs = new Texture[COUNT];
	private final int[] advances = new int[COUNT];
	private final int lineHeight;

	public Font(String family, int style, int size) {
		java.awt.Font awtFont = new java.awt.Font(family, style, size);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = probe.createGraphics().getFontMetrics(awtFont);
		this.lineHeight = metrics.getHeight();
		// Each cell is 2 pixels wider than the larger of the widest advance and the font size,
		// leaving a margin between neighbouring glyphs.
		int cell = Math.max(metrics.getMaxAdvance(), size) + 2;
		int sheetWidth = cell * 16;
		// Six rows are enough for 95 glyphs at 16 per row: rows 0 to 4 are full and row 5 holds
		// 15.
		int sheetHeight = this.lineHeight * 6;
		BufferedImage sheet = new BufferedImage(sheetWidth, sheetHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sheet.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(awtFont);
		g.setColor(java.awt.Color.WHITE);
		for (int i = 0; i < COUNT; ++i) {
			char c = (char)(FIRST + i);
			this.advances[i] = metrics.charWidth(c);
			// drawString takes the baseline, so adding the ascent puts the top of each glyph at
			// the top of its row.
			g.drawString(String.valueOf(c), (i % 16) * cell, (i / 16) * this.lineHeight + metrics.getAscent());
		}

		g.dispose();
		Texture texture = new Texture(sheetWidth, sheetHeight);
		ByteBuffer pixels = BufferUtils.createByteBuffer(sheetWidth * sheetHeight * 4);
		for (int y = 0; y < sheetHeight; ++y) {
			for (int x = 0; x < sheetWidth; ++x) {
				int argb = sheet.getRGB(x, y);
				// getRGB returns packed ARGB, and the shifts reorder it into the R, G, B, A bytes
				// that GL_RGBA reads.
				pixels.put((byte)(argb >> 16)).put((byte)(argb >> 8)).put((byte)argb).put((byte)(argb >>> 24));
			}
		}

		// flip sets the limit to the bytes written and rewinds the position, so the upload reads
		// the whole sheet.
		pixels.flip();
		texture.bind();
		GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, sheetWidth, sheetHeight, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		for (int i = 0; i < COUNT; ++i) {
			this.glyphs[i] = new Texture(texture.getData(), String.valueOf((char)(FIRST + i)));
			// The width is at least 1, so a glyph with a zero advance still gets a region one
			// pixel wide.
			this.glyphs[i].setRegion((i % 16) * cell, (i / 16) * this.lineHeight, Math.max(this.advances[i], 1), this.lineHeight);
		}
	}

	private int index(char c) {
		// A char outside 32 to 126 maps to the '?' slot, index 31.
		return c >= FIRST && c < FIRST + COUNT ? c - FIRST : '?' - FIRST;
	}

	/** Draws text with one font; it closes its own quad batch. */
	public static final class Renderer {
		private final Font font;

		public Renderer(Font font) {
			this.font = font;
		}

		/** x,y is the top left of the text. */
		public void drawString(int x, int y, String text, Color color) {
			// Ends any batch left open by earlier texture draws; the check after the loop ends one
			// that the glyph draws left open.
			if (Texture.renderActive) {
				GLState.end();
				Texture.renderActive = false;
			}

			for (int i = 0; i < text.length(); ++i) {
				int glyph = font.index(text.charAt(i));
				Texture t = font.glyphs[glyph];
				t.drawRotated(x, y, t.getWidth(), t.getHeight(), 0.0F, color.red, color.green, color.blue, color.alpha);
				// The pen moves by the awt advance, not the region width, which is forced to 1 for
				// a zero advance.
				x += font.advances[glyph];
			}

			if (Texture.renderActive) {
				GLState.end();
				Texture.renderActive = false;
			}
		}

		public int getWidth(String text) {
			int width = 0;
			for (int i = 0; i < text.length(); ++i) {
				// An unmapped character is measured as '?', the same fallback that drawString
				// uses.
				width += font.advances[font.index(text.charAt(i))];
			}
			return width;
		}

		public int getHeight() {
			return font.lineHeight;
		}
	}
}
