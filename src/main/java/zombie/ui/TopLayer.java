package zombie.ui;

/**
 * Elements added here are updated and drawn after everything else in UIManager.
 */
public final class TopLayer extends UIElement {
  public static TopLayer instance = new TopLayer();
}
