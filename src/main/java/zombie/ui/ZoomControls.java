package zombie.ui;

import zombie.input.MouseInput;
import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * Zoom in and zoom out buttons side by side. Zooming in turns on the half-resolution overlay,
 * which doubles every pixel; zooming out turns it off. The buttons are 20 px, or 10 px while the
 * overlay is on, so the pair keeps its place at the screen corner.
 */
public final class ZoomControls extends UIElement {
  private final String zoomIn;
  private final String zoomInOver;
  private final String zoomOut;
  private final String zoomOutOver;

  public ZoomControls(int x, int y, String zoomIn, String zoomInOver, String zoomOut, String zoomOutOver) {
    this.x = (float)x;
    this.y = (float)y;
    this.zoomIn = zoomIn;
    this.zoomInOver = zoomInOver;
    this.zoomOut = zoomOut;
    this.zoomOutOver = zoomOutOver;
    this.width = 40;
    this.height = 20;
  }

  private int buttonSize() {
    return Renderer.overlayActive ? 10 : 20;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    if(x < this.buttonSize()) {
      if(!Renderer.overlayActive) {
        Renderer.getInstance().toggleOverlay();
      }
    } else if(Renderer.overlayActive) {
      Renderer.getInstance().toggleOverlay();
    }

    return true;
  }

  @Override
  public void render() {
    int size = this.buttonSize();
    this.width = size * 2;
    this.height = size;
    int mouseX = MouseInput.getScaledX() - this.getAbsoluteX();
    int mouseY = MouseInput.getScaledY() - this.getAbsoluteY();
    boolean over = mouseY >= 0 && mouseY < size;
    this.drawTextureSized(Texture.load(over && mouseX >= 0 && mouseX < size ? this.zoomInOver : this.zoomIn), 0, 0, size, size, 1.0F);
    this.drawTextureSized(Texture.load(over && mouseX >= size && mouseX < size * 2 ? this.zoomOutOver : this.zoomOut), size, 0, size, size, 1.0F);
    super.render();
  }
}
