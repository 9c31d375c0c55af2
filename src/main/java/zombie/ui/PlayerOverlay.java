package zombie.ui;

/**
 * An element that UIManager draws centred on the mouse while it is set as UIManager.playerOverlay.
 */
public class PlayerOverlay extends UIElement {
  public void renderAt(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.render();
  }
}
