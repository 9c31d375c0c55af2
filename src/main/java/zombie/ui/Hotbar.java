package zombie.ui;

import zombie.character.PlayerCharacter;
import zombie.input.MouseInput;
import zombie.inventory.InventoryItem;
import zombie.render.texture.Texture;

/**
 * The left sidebar's icons. The inventory box opens the inventory, or, while an item is held,
 * puts that item into the inventory. The medical icon opens the medical panel. While the
 * inventory is open, the crafting button below opens the crafting panel. name is the label of the
 * icon under the mouse, shown beside the bar.
 */
public final class Hotbar extends UIElement {
  private static final String[] icons = new String[]{"Inventory", "Medical"};
  private static final int CRAFTING_Y = 230;

  public Hotbar(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 63;
  }

  private int iconAt(int y) {
    return y >= 5 && y < 5 + icons.length * 31 ? (y - 5) / 31 : -1;
  }

  private boolean craftingShown() {
    return UIManager.mainPanel.enabled || UIManager.tertiaryPanel.enabled;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    int icon = this.iconAt(y);
    InventoryItem dragged = UIManager.draggedItem;
    if(icon == 0 && dragged != null) {
      if(dragged.container != PlayerCharacter.localPlayer.inventory) {
        dragged.container.items.remove(dragged);
        PlayerCharacter.localPlayer.inventory.addItem(dragged);
      }

      UIManager.draggedItem = null;
    } else if(icon == 0) {
      UIManager.mainPanel.toggle();
    } else if(icon == 1) {
      UIManager.secondaryPanel.toggle();
    } else if(y >= CRAFTING_Y && y < CRAFTING_Y + 20 && this.craftingShown()) {
      UIManager.tertiaryPanel.toggle();
    }

    return true;
  }

  @Override
  public boolean onMouseMove(int x, int y) {
    int icon = this.iconAt(MouseInput.getScaledY() - this.getAbsoluteY());
    this.name = icon >= 0 ? icons[icon] : null;
    return true;
  }

  @Override
  public void updateMouseOver(int x, int y) {
    this.name = null;
  }

  @Override
  public void render() {
    Texture black = Texture.load("black.png");
    this.drawTextureSized(black, 0, 0, this.width, this.height, 0.7F);
    for(int n = 0; n < icons.length; ++n) {
      this.drawTextureSized(black, 13, 5 + n * 31, 45, 29, 0.9F);
      this.drawText(icons[n].substring(0, 3), 20, 12 + n * 31, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    if(this.craftingShown()) {
      this.drawTextureSized(black, 5, CRAFTING_Y, 53, 20, 0.9F);
      this.drawText("Craft", 12, CRAFTING_Y + 3, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    if(this.name != null) {
      this.drawText(this.name, this.width + 5, 12, 1.0F, 1.0F, 0.8F, 1.0F);
    }

    super.render();
  }
}
