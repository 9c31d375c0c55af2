package zombie.ui;

import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * The game-speed control at the top of the screen: a pause button and three speeds. The speed is
 * the number of game ticks run per frame, so 0 pauses the game (UIManager then shows
 * "- Game Paused -") and 3 runs it three times as fast.
 */
public final class CursorOverlay extends UIElement {
  public static CursorOverlay instance;
  private static final String[] labels = new String[]{"||", ">", ">>", ">>>"};
  private int gameSpeed = 1;

  public CursorOverlay() {
    this.width = labels.length * 24;
    this.height = 20;
    this.x = (float)(Renderer.getVirtualWidth() / 2 - this.width / 2);
    this.y = 4.0F;
  }

  public int getGameSpeed() {
    return this.gameSpeed;
  }

  /**
   * Game ticks to run this frame: none while paused.
   */
  public int getElapsedTicks() {
    return this.gameSpeed;
  }

  /**
   * Lowers the speed to at most max, e.g. back to normal speed when the player moves.
   */
  public void trimTo(int max) {
    if(this.gameSpeed > max) {
      this.gameSpeed = max;
    }
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    this.gameSpeed = Math.min(x / 24, labels.length - 1);
    return true;
  }

  @Override
  public void render() {
    // centred on the drawing size, which zooming in halves and a resized window changes
    this.x = (float)(Renderer.getVirtualWidth() / 2 - this.width / 2);
    Texture black = Texture.load("black.png");
    for(int n = 0; n < labels.length; ++n) {
      this.drawTextureSized(black, n * 24, 0, 22, this.height, n == this.gameSpeed ? 0.9F : 0.5F);
      float shade = n == this.gameSpeed ? 1.0F : 0.6F;
      this.drawText(labels[n], n * 24 + 4, 3, shade, shade, shade, 1.0F);
    }

    super.render();
  }
}
