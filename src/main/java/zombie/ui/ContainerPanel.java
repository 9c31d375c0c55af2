package zombie.ui;

import zombie.inventory.ItemContainer;
import zombie.render.texture.Texture;

/**
 * The window of a world container (a fridge, a cupboard, the stove): its items, which can be
 * dragged to and from the player's inventory. UIManager.removeMarkers closes it.
 */
public final class ContainerPanel extends UIElement {
  public InventoryView inventoryView;

  public ContainerPanel(int x, int y, ItemContainer container) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 170;
    this.height = 150;
    this.inventoryView = new InventoryView(5, 20, 160, 125, container);
    this.addChild(this.inventoryView);
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    super.onMouseDown(x, y);
    return true;
  }

  @Override
  public void render() {
    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.7F);
    this.drawText(this.inventoryView.container.containerType, 5, 3, 1.0F, 1.0F, 0.8F, 1.0F);
    super.render();
  }
}
