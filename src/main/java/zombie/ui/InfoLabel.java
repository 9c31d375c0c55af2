package zombie.ui;

/**
 * A line of text at its position.
 */
public final class InfoLabel extends UIElement {
  public String text = "";

  public InfoLabel(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.height = 14;
  }

  @Override
  public void render() {
    this.drawText(this.text, 0, 0, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
