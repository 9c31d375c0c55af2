package zombie.ui;

import zombie.character.PlayerCharacter;
import zombie.inventory.InventoryItem;
import zombie.inventory2.Food;
import zombie.inventory2.LiteratureItem;

/**
 * One entry of an item's action menu, labelled with the item's action ("Eat", "Read", ...).
 * Clicking it lets the local player eat the food (one unit of the stack is used up and the body
 * takes it, Illness.eat) or read the book (its boredom and stress reductions, given in
 * percent); any other item ("Equip") is taken in the primary hand.
 */
public final class TooltipElement extends UIElement {
  public static final int HEIGHT = 18;
  private final TooltipManager manager;
  private final String action;

  public TooltipElement(TooltipManager manager, String action) {
    this.manager = manager;
    this.action = action;
    this.width = 100;
    this.height = HEIGHT;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    InventoryItem item = this.manager.item;
    PlayerCharacter player = PlayerCharacter.localPlayer;
    if(item instanceof Food) {
      player.eat(item);
      player.stats.eat((Food)item);
      item.consume();
    } else if(item instanceof LiteratureItem) {
      player.bodyStats.boredom -= ((LiteratureItem)item).boredomReduction / 100.0F;
      player.bodyStats.stress -= ((LiteratureItem)item).stressReduction / 100.0F;
    } else {
      player.primaryItem = item;
    }

    this.manager.enabled = false;
    return true;
  }

  @Override
  public void render() {
    this.drawText(this.action, 5, 2, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
