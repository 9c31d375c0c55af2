package zombie.ui;

import zombie.render.Renderer;

/**
 * A message box at the top centre of the screen, which a click closes unless it is persistent.
 */
public final class MessageTooltip extends TooltipBox {
  public MessageTooltip(String title, String text, boolean persistent) {
    super(Renderer.getVirtualWidth() / 2 - 125, 80, title, text);
    this.followCamera = false;
    this.dismissible = !persistent;
  }
}
