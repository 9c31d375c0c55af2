package zombie.ui;

import java.util.Stack;

import zombie.character.PlayerCharacter;
import zombie.inventory.InventoryItem;
import zombie.inventory.RecipeMatcher;
import zombie.render.texture.Texture;
import zombie.script.command2.Recipe;

/**
 * The crafting panel, opened from the crafting button of the open inventory. Four slots take
 * items: a click while holding an item puts it in the slot (it stays in the inventory), a click
 * on a filled slot empties it. The panel shows how many recipes the slotted items match; a click
 * on the line below makes the first one: the slotted items that are not excluded are used up by
 * the recipe's counts, and its item goes into the inventory.
 */
public final class TertiaryPanel extends MainPanel {
  public final InventoryItem[] slots = new InventoryItem[4];

  public TertiaryPanel(int x, int h, PlayerCharacter player) {
    super(x, h, player);
    this.title = "Crafting";
  }

  public Stack findRecipes() {
    return RecipeMatcher.findMatchingRecipes(this.slots[0], this.slots[1], this.slots[2], this.slots[3]);
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    int slot = (x - 10) / 50;
    if(y >= 30 && y < 70 && slot >= 0 && slot < this.slots.length) {
      this.slots[slot] = UIManager.draggedItem;
      UIManager.draggedItem = null;
    } else if(y >= 94 && y < 108 && !this.findRecipes().isEmpty()) {
      this.craft((Recipe)this.findRecipes().get(0));
    }

    return true;
  }

  private void craft(Recipe recipe) {
    for(int n = 0; n < this.slots.length; ++n) {
      InventoryItem item = this.slots[n];
      if(item != null && RecipeMatcher.isNotExcluded(item.tag, recipe)) {
        for(int count = RecipeMatcher.getRequiredCount(item.tag, recipe); count > 0; --count) {
          item.use(true, false);
        }

        if(item.amount <= 0) {
          this.slots[n] = null;
        }
      }
    }

    this.player.inventory.addItemByType(recipe.result);
  }

  @Override
  public void render() {
    if(!this.enabled) {
      return;
    }

    super.render();
    for(int n = 0; n < this.slots.length; ++n) {
      this.drawTextureSized(Texture.load("black.png"), 10 + n * 50, 30, 40, 40, 0.8F);
      if(this.slots[n] != null) {
        this.drawTextureSized(this.slots[n].getCurrentTexture(), 14 + n * 50, 34, 32, 32, 1.0F);
      }
    }

    Stack found = this.findRecipes();
    this.drawText("Matching recipes: " + found.size(), 10, 80, 1.0F, 1.0F, 1.0F, 1.0F);
    if(!found.isEmpty()) {
      this.drawText("Make " + ((Recipe)found.get(0)).result, 10, 94, 1.0F, 1.0F, 0.8F, 1.0F);
    }
  }
}
