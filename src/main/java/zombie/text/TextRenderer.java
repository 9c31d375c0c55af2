package zombie.text;

import zombie.render.Color;
import zombie.render.Font;
import zombie.ui.FontSize;

/**
 * Draws text in the game's six font sizes. No font file ships with the game: init() draws the
 * fonts from the system's sans-serif font, once the GL context exists.
 */
public final class TextRenderer {
	public static Font.Renderer smallFont;
	public static Font.Renderer mediumFont;
	public static Font.Renderer largeFont;
	public static Font.Renderer massiveFont;
	public static Font.Renderer mainMenu1Font;
	public static Font.Renderer mainMenu2Font;

	public static void init() {
		smallFont = new Font.Renderer(new Font("SansSerif", java.awt.Font.PLAIN, 11));
		mediumFont = new Font.Renderer(new Font("SansSerif", java.awt.Font.PLAIN, 14));
		largeFont = new Font.Renderer(new Font("SansSerif", java.awt.Font.BOLD, 18));
		massiveFont = new Font.Renderer(new Font("SansSerif", java.awt.Font.BOLD, 32));
		mainMenu1Font = new Font.Renderer(new Font("SansSerif", java.awt.Font.BOLD, 24));
		mainMenu2Font = new Font.Renderer(new Font("SansSerif", java.awt.Font.PLAIN, 20));
	}

	/** The font of a size; Small for any size without its own. */
	private static Font.Renderer get(FontSize size) {
		switch (size) {
		case Medium:
			return mediumFont;
		case Large:
			return largeFont;
		case Massive:
			return massiveFont;
		case MainMenu1:
			return mainMenu1Font;
		case MainMenu2:
			return mainMenu2Font;
		default:
			return smallFont;
		}
	}

	public static void drawString(int x, int y, String text, float r, float g, float b, float a) {
		smallFont.drawString(x, y, text, new Color(r, g, b, a));
	}

	public static void drawStringAlpha(int x, int y, String text, float r, float g, float b, float a) {
		drawString(x, y, text, r, g, b, a);
	}

	/** Centres the text on cx,cy. */
	public static void drawCentered(int cx, int cy, String text, float r, float g, float b, float a) {
		smallFont.drawString(cx - smallFont.getWidth(text) / 2, cy - smallFont.getHeight() / 2, text, new Color(r, g, b, a));
	}

	public static void drawText(FontSize size, int x, int y, String text, float r, float g, float b, float a) {
		get(size).drawString(x, y, text, new Color(r, g, b, a));
	}
}
