package zombie.ui;

import zombie.iso.Entity;
import zombie.render.texture.Texture;

/**
 * The info box of the hovered world object (a window, a survivor, an item on the floor): the
 * object writes its lines into a TextDraw through Entity.renderText. alpha 0 hides it.
 */
public final class InventoryPanel extends UIElement {
  public float alpha = 0.0F;
  public Entity target = null;
  private final TextDraw text = new TextDraw();

  public InventoryPanel() {
    this.width = 0;
    this.height = 0;
    this.addChild(this.text);
  }

  public void show(Entity target, int x, int y) {
    this.target = target;
    this.x = (float)x;
    this.y = (float)y;
    this.alpha = 1.0F;
  }

  /**
   * The box takes the size of the text drawn in the previous frame, since the size is known only
   * once the object has written its lines.
   */
  @Override
  public void render() {
    if(this.target == null || this.alpha <= 0.0F) {
      return;
    }

    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.7F * this.alpha);
    this.text.reset();
    this.target.renderText(this.text);
    this.width = this.text.getBoxWidth();
    this.height = this.text.height + 14;
  }
}
