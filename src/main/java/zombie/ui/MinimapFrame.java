package zombie.ui;

/**
 * Holds the sidebar and slides it: the mouse over the visible strip slides it out, and
 * UIManager slides it back on a click that no element takes. Positions move linearly from where
 * the slide started to the target over duration seconds, at 30 updates a second.
 */
public final class MinimapFrame extends UIElement {
  public float elapsed = 0.0F;
  public float duration = 0.0F;
  private float startX;
  private float startY;
  private float targetX;
  private float targetY;
  private final Hotbar hotbar;

  public MinimapFrame(Hotbar hotbar) {
    this.hotbar = hotbar;
    this.x = this.startX = this.targetX = hotbar.x;
    this.y = this.startY = this.targetY = hotbar.y;
    this.width = hotbar.width;
    hotbar.x = 0.0F;
    hotbar.y = 0.0F;
    this.addChild(hotbar);
    UiAnchor.instance.sidebar = this;
  }

  public void slideTo(float x, float y, float seconds) {
    this.startX = this.x;
    this.startY = this.y;
    this.targetX = x;
    this.targetY = y;
    this.elapsed = 0.0F;
    this.duration = seconds;
  }

  @Override
  public boolean onMouseMove(int x, int y) {
    if(this.targetX != 0.0F) {
      this.slideTo(0.0F, 0.0F, 0.4F);
    }

    super.onMouseMove(x, y);
    return true;
  }

  @Override
  public void update() {
    super.update();
    this.height = this.hotbar.height;
    if(this.elapsed < this.duration) {
      this.elapsed += 1.0F / 30.0F;
      float ratio = Math.min(1.0F, this.elapsed / this.duration);
      this.x = this.startX + (this.targetX - this.startX) * ratio;
      this.y = this.startY + (this.targetY - this.startY) * ratio;
    } else {
      this.x = this.targetX;
      this.y = this.targetY;
    }
  }
}
