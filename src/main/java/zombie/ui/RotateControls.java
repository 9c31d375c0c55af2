package zombie.ui;

import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * Rotates the movement keys between the isometric axes and the screen axes (the debug view,
 * Renderer.toggleDebug), next to the zoom buttons.
 */
public final class RotateControls extends UIElement {
  public RotateControls(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 40;
    this.height = 20;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    Renderer.toggleDebug();
    return true;
  }

  @Override
  public void render() {
    this.width = Renderer.overlayActive ? 20 : 40;
    this.height = Renderer.overlayActive ? 10 : 20;
    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.6F);
    this.drawText(Renderer.debugVisible ? "Screen" : "Iso", 3, 3, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
