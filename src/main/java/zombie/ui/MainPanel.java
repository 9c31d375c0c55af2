package zombie.ui;

import zombie.character.PlayerCharacter;
import zombie.render.texture.Texture;

/**
 * A full-height panel that opens right of the sidebar, here the player's inventory. One sidebar
 * panel is open at a time: current is the open one, and a click that no element takes closes it.
 */
public class MainPanel extends UIElement {
  public static MainPanel current = null;
  public PlayerCharacter player;
  protected String title = "Inventory";
  private InventoryView inventoryView = null;

  public MainPanel(int x, int h) {
    this(x, h, PlayerCharacter.localPlayer);
    this.inventoryView = new InventoryView(10, 25, this.width - 20, h - 65, this.player.inventory);
    this.addChild(this.inventoryView);
  }

  protected MainPanel(int x, int h, PlayerCharacter player) {
    this.x = (float)x;
    this.height = h;
    this.width = 250;
    this.player = player;
  }

  /**
   * Opens this panel in place of the open one, or closes it when it is the open one.
   */
  public void toggle() {
    boolean open = current == this && this.enabled;
    if(current != null) {
      current.enabled = false;
    }

    current = null;
    if(!open) {
      this.enabled = true;
      current = this;
    }
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    super.onMouseDown(x, y);
    return true;
  }

  @Override
  public void render() {
    if(!this.enabled) {
      return;
    }

    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.7F);
    this.drawText(this.title, 10, 5, 1.0F, 1.0F, 0.8F, 1.0F);
    if(this.inventoryView != null) {
      this.drawText("Weight: " + this.player.inventory.getTotalWeight(), 10, this.height - 30, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    super.render();
  }
}
