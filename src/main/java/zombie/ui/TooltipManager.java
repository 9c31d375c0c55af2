package zombie.ui;

import java.util.Vector;

import zombie.inventory.InventoryItem;
import zombie.render.texture.Texture;

/**
 * The action menu of an item, opened by a right click on it in an inventory view. The item fills
 * in its entries (InventoryItem.refresh adds a TooltipElement per action). UIManager closes the
 * menu on every mouse press.
 */
public final class TooltipManager extends UIElement {
  public InventoryItem item = null;

  public TooltipManager() {
    this.enabled = false;
    this.width = 100;
    this.height = 0;
  }

  public void open(InventoryItem item, int x, int y) {
    this.item = item;
    this.x = (float)x;
    this.y = (float)y;
    this.children.clear();
    Vector entries = new Vector();
    item.refresh(entries);
    // an item without an action of its own is taken in hand
    if(entries.isEmpty()) {
      entries.add(new TooltipElement(this, "Equip"));
    }

    for(int n = 0; n < entries.size(); ++n) {
      UIElement entry = (UIElement)entries.get(n);
      entry.y = (float)(n * TooltipElement.HEIGHT);
      this.addChild(entry);
    }

    this.height = entries.size() * TooltipElement.HEIGHT;
    this.enabled = entries.size() > 0;
  }

  @Override
  public void render() {
    if(!this.enabled) {
      return;
    }

    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.8F);
    super.render();
  }
}
