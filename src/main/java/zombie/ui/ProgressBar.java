/*
 * Draws a dark backdrop the element's full size, then a light grey fill inset by one pixel.
 */
package zombie.ui;

import zombie.render.Color;
import zombie.render.texture.Texture;

/**
 * A plain horizontal bar: value runs from 0 (empty) to 1 (full).
 */
public final class ProgressBar extends UIElement {
  public float value = 0.0F;

  public ProgressBar() {
    this.height = 8;
  }

  @Override
  public void render() {
    Texture white = Texture.load("white.png");
    this.drawTextureRect(white, 0, 0, this.width, this.height, new Color(0.0F, 0.0F, 0.0F, 0.6F));
    // The fill is (width - 2) * value pixels wide, so width 100 at value 0.5 gives 49.
    this.drawTextureRect(white, 1, 1, (int)((this.width - 2) * this.value), this.height - 2, new Color(0.8F, 0.8F, 0.8F, 0.8F));
    super.render();
  }
}
