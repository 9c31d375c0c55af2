package zombie.ui;

/**
 * The surface that info tooltips write into: an object or item draws its lines with drawText and
 * leaves the bottom of its text in height. The box around it is width wide, at least lineWidth
 * plus room for a value column.
 */
public final class TextDraw extends UIElement {
  public static int lineHeight = 14;
  public int lineWidth = 100;

  public TextDraw() {
    this.reset();
  }

  /**
   * Starts a tooltip of an item subclass, before the base item draws its own lines.
   */
  public void begin() {
    this.reset();
  }

  public void reset() {
    this.width = 0;
    this.height = 0;
    this.lineWidth = 100;
  }

  public int getBoxWidth() {
    return Math.max(this.width, this.lineWidth + 50);
  }

  public void drawValue(Float value, int x, int y) {
    this.drawText(String.format("%.2f", value), x, y, 1.0F, 1.0F, 1.0F, 1.0F);
  }

  /**
   * Green when the change is good for the player, red when it is bad: higherIsBetter tells which
   * sign is good. For example hunger -25 is green with higherIsBetter false.
   */
  public void drawNumber(int value, int x, int y, boolean higherIsBetter) {
    boolean good = value > 0 == higherIsBetter;
    this.drawText((value > 0 ? "+" : "") + value, x, y, good ? 0.3F : 1.0F, good ? 1.0F : 0.3F, 0.2F, 1.0F);
  }
}
