package zombie.ui;

/**
 * The screen's top-left corner, where the sidebar icons sit: the anchor of the tutorial boxes
 * that point at them. show() slides the sidebar out, e.g. when the player gets hurt.
 */
public final class UiAnchor extends UIElement {
  public static final UiAnchor instance = new UiAnchor();
  public MinimapFrame sidebar = null;

  public void show() {
    if(this.sidebar != null) {
      this.sidebar.slideTo(0.0F, 0.0F, 0.4F);
    }
  }
}
