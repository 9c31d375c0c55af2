package zombie.ui;

/**
 * The sizes of text; each has its font in TextRenderer.
 */
public enum FontSize {
	Small, Medium, Large, Massive, MainMenu1, MainMenu2
}
