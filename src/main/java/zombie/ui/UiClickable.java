package zombie.ui;

import zombie.animation.hooks.Lifecycle;
import zombie.inventory.ItemContainer;
import zombie.iso.Entity;
import zombie.render.texture.Texture;

/**
 * The button shown beside a world object the player clicked when standing next to it. For a
 * container it opens a ContainerPanel with its items; for a stove (a Lifecycle) it switches it on
 * or off and opens the stove's own container. It goes away once clicked, or when
 * UIManager.removeMarkers runs.
 */
public final class UiClickable extends UIElement {
  private final Object target;

  public UiClickable(int x, int y, int iconIndex, int overIndex, Object target) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 40;
    this.height = 18;
    this.followCamera = true;
    this.target = target;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    UIManager.elements.remove(this);
    if(this.target instanceof ItemContainer) {
      UIManager.elements.add(new ContainerPanel((int)this.x, (int)this.y, (ItemContainer)this.target));
    } else {
      ((Lifecycle)this.target).toggle();
      // the stove is a container too: switching it opens it, to put food in or take it out
      if(this.target instanceof Entity && ((Entity)this.target).container != null) {
        UIManager.elements.add(new ContainerPanel((int)this.x, (int)this.y, ((Entity)this.target).container));
      }
    }

    return true;
  }

  @Override
  public void render() {
    String label = "Open";
    if(this.target instanceof Lifecycle) {
      label = ((Lifecycle)this.target).isEnabled() ? "Off" : "On";
    }

    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.7F);
    this.drawText(label, 5, 2, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
