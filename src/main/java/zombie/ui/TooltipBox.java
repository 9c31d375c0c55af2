package zombie.ui;

import java.util.Vector;

import zombie.render.texture.Texture;
import zombie.text.TextRenderer;

/**
 * A tutorial help box: a title and a text whose "<br>" marks break lines; longer lines wrap at
 * the box width. A box placed on the world follows the camera; a box with an anchor stays at x, y
 * from the anchor. A click closes it unless it is not dismissible.
 */
public class TooltipBox extends UIElement {
  public static boolean enabled = true;
  public boolean dismissible = true;
  public UIElement anchor = null;
  private final float anchorX;
  private final float anchorY;
  private final String title;
  private final Vector lines = new Vector();
  private final String text;

  public TooltipBox(int x, int y, String title, String text) {
    this.x = this.anchorX = (float)x;
    this.y = this.anchorY = (float)y;
    this.followCamera = true;
    this.width = 250;
    this.height = 30;
    this.title = title;
    this.text = text;
  }

  /**
   * Splits the text at "<br>" and wraps each part by words to the box width.
   */
  private void layout() {
    this.lines.clear();
    String[] parts = this.text.split("<br>", -1);
    for(int n = 0; n < parts.length; ++n) {
      String line = "";
      String[] words = parts[n].split(" ");
      for(int w = 0; w < words.length; ++w) {
        String longer = line.length() == 0 ? words[w] : line + " " + words[w];
        if(line.length() > 0 && TextRenderer.smallFont.getWidth(longer) > this.width - 10) {
          this.lines.add(line);
          line = words[w];
        } else {
          line = longer;
        }
      }

      this.lines.add(line);
    }

    this.height = 30 + this.lines.size() * 14;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    if(this.dismissible) {
      UIManager.elements.remove(this);
    }

    return true;
  }

  @Override
  public void update() {
    super.update();
    if(this.anchor != null) {
      this.x = this.anchor.getAbsoluteX() + this.anchorX;
      this.y = this.anchor.getAbsoluteY() + this.anchorY;
    }
  }

  @Override
  public void render() {
    this.layout();
    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.8F);
    this.drawText(this.title, 5, 5, 1.0F, 0.9F, 0.5F, 1.0F);
    for(int n = 0; n < this.lines.size(); ++n) {
      this.drawText((String)this.lines.get(n), 5, 23 + n * 14, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    super.render();
  }
}
