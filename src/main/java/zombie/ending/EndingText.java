package zombie.ending;

import zombie.render.Renderer;
import zombie.render.texture.Texture;
import zombie.ui.FontSize;
import zombie.ui.UIElement;
import zombie.ui.UIManager;

/**
 * The ending screen: black over the whole screen, the number of days survived and the ending's
 * text.
 */
public final class EndingText extends UIElement {
  private final int day;
  private final String text;

  private EndingText(int day, String text) {
    this.day = day;
    this.text = text;
    this.width = Renderer.getVirtualWidth();
    this.height = Renderer.getVirtualHeight();
  }

  public static void show(int day, String text) {
    UIManager.elements.add(new EndingText(day, text));
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    return true;
  }

  @Override
  public void render() {
    this.width = Renderer.getVirtualWidth();
    this.height = Renderer.getVirtualHeight();
    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 1.0F);
    this.drawTextBySize(FontSize.Large, "Day " + this.day, this.width / 2 + 40, this.height / 2 - 40, 1.0F, 1.0F, 1.0F, 1.0F);
    this.drawText(this.text, this.width / 2 - 150, this.height / 2, 1.0F, 1.0F, 1.0F, 1.0F);
  }
}
