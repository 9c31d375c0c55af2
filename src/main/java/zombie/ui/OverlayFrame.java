package zombie.ui;

import zombie.render.Color;
import zombie.render.texture.Texture;

/**
 * Progress of the local player's current timed action (GameCharacter sets it from the task's
 * ticks). It shows only while the action runs, that is while the progress is above 0 and below 1.
 */
public final class OverlayFrame extends UIElement {
  public float alpha = 1.0F;
  private float progress = 0.0F;

  public OverlayFrame(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 100;
    this.height = 10;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  @Override
  public void render() {
    if(this.progress <= 0.0F || this.progress >= 1.0F) {
      return;
    }

    Texture white = Texture.load("white.png");
    this.drawTextureRect(white, 0, 0, this.width, this.height, new Color(0.0F, 0.0F, 0.0F, 0.6F * this.alpha));
    this.drawTextureRect(white, 1, 1, (int)((this.width - 2) * this.progress), this.height - 2, new Color(1.0F, 1.0F, 1.0F, this.alpha));
    super.render();
  }
}
