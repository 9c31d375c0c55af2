package zombie.ui;

import zombie.input.MouseInput;
import zombie.inventory.InventoryItem;
import zombie.inventory.ItemContainer;
import zombie.render.texture.Texture;

/**
 * A grid of a container's items. A click on an item picks it up as UIManager.draggedItem (it
 * stays in its container until it is put somewhere); a click while holding an item moves it into
 * this container. A right click opens the item's action menu.
 */
public final class InventoryView extends UIElement {
  private static final int CELL = 40;
  public ItemContainer container;

  public InventoryView(int x, int y, int width, int height, ItemContainer container) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = width;
    this.height = height;
    this.container = container;
  }

  private InventoryItem itemAt(int x, int y) {
    int columns = Math.max(1, this.width / CELL);
    int index = y / CELL * columns + x / CELL;
    return x / CELL < columns && index < this.container.items.size() ? (InventoryItem)this.container.items.get(index) : null;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    InventoryItem dragged = UIManager.draggedItem;
    if(dragged != null) {
      if(dragged.container != this.container) {
        dragged.container.items.remove(dragged);
        this.container.addItem(dragged);
      }

      UIManager.draggedItem = null;
    } else {
      UIManager.draggedItem = this.itemAt(x, y);
    }

    return true;
  }

  @Override
  public boolean onRightMouseUp(int x, int y) {
    InventoryItem item = this.itemAt(x, y);
    if(item != null) {
      UIManager.tooltipManager.open(item, MouseInput.getScaledX(), MouseInput.getScaledY());
    }

    return true;
  }

  @Override
  public void render() {
    int columns = Math.max(1, this.width / CELL);
    for(int n = 0; n < this.container.items.size(); ++n) {
      InventoryItem item = (InventoryItem)this.container.items.get(n);
      int cellX = n % columns * CELL;
      int cellY = n / columns * CELL;
      this.drawTextureSized(Texture.load("black.png"), cellX, cellY, CELL - 2, CELL - 2, 0.5F);
      this.drawTextureSized(item.getCurrentTexture(), cellX + 3, cellY + 3, 32, 32, item == UIManager.draggedItem ? 0.3F : 1.0F);
      if(item.amount > 1) {
        this.drawText("x" + item.amount, cellX + 3, cellY + 24, 1.0F, 1.0F, 1.0F, 1.0F);
      }
    }

    super.render();
  }
}
