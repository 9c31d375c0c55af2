package zombie.ui;

import zombie.render.Renderer;

/**
 * The message at the end of the tutorial.
 */
public final class PlaceholderElement extends TooltipBox {
  public PlaceholderElement() {
    super(Renderer.getVirtualWidth() / 2 - 125, Renderer.getVirtualHeight() / 2 - 40, "Tutorial complete", "This is the end of the tutorial.");
    this.followCamera = false;
  }
}
