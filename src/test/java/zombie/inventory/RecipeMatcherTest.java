/*
 * Matches script recipes against up to four selected items, and crafts one through the crafting
 * panel. The class setup parses one module with five items and two recipes: Barricade takes two
 * planks, four nails and a hammer marked with "!", and Bandage takes a Sheet or RippedSheets. Both
 * tests share those two recipes, read back from the ScriptManager's recipe stack.
 */
package zombie.inventory;

import static org.junit.Assert.*;

import java.util.Stack;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.action.ItemAction;
import zombie.animation.PlayerRegistry;
import zombie.character.Appearance;
import zombie.character.PlayerCharacter;
import zombie.iso.IsoCell;
import zombie.iso.MapLoader;
import zombie.script.ScriptManager;
import zombie.script.command2.Recipe;
import zombie.ui.CursorOverlay;
import zombie.ui.TertiaryPanel;
import zombie.ui.UIManager;

/** Script recipes matched against up to four selected items. */
public class RecipeMatcherTest {
	private static Recipe barricade;
	private static Recipe bandage;

	@BeforeClass
	public static void loadRecipes() {
		ScriptManager.instance.parse("module Craft {"
				+ " item Plank { DisplayName = Plank, Icon = Item_Plank }"
				+ " item Nails { DisplayName = Nails, Icon = Item_Nails }"
				+ " item Hammer { Type = Weapon, DisplayName = Hammer, Icon = Item_Hammer }"
				+ " item Sheet { DisplayName = Sheet, Icon = Item_Sheet }"
				+ " item Barricade { DisplayName = Barricade, Icon = Item_Barricade }"
				+ " recipe Barricade { Plank = 2, Nails = 4, !Hammer }"
				+ " recipe Bandage { Sheet/RippedSheets } }");
		Stack recipes = ScriptManager.instance.getRecipes();
		// The two recipes are read as the last two entries on the stack, in the order the script
		// gives them, so any other recipe parsed later would shift them.
		barricade = (Recipe)recipes.get(recipes.size() - 2);
		bandage = (Recipe)recipes.get(recipes.size() - 1);
	}

	/**
	 * The amount is set straight on the new item, so one call stands for a whole stack.
	 */
	private static InventoryItem item(String type, int amount) {
		InventoryItem item = ItemAction.loadItem("Craft." + type, 1.0F);
		item.amount = amount;
		return item;
	}

	@Test
	public void matchesByTagCountAndEmptySlots() {
		InventoryItem planks = item("Plank", 2);
		InventoryItem nails = item("Nails", 4);
		InventoryItem hammer = item("Hammer", 1);
		Stack found = RecipeMatcher.findMatchingRecipes(planks, nails, hammer, null);
		assertTrue(found.contains(barricade));
		assertFalse(found.contains(bandage));
		// The "!"-marked Hammer counts as excluded, and the crafting test below keeps it after
		// crafting.
		assertFalse(RecipeMatcher.isNotExcluded("Hammer", barricade));
		assertEquals(4, RecipeMatcher.getRequiredCount("Nails", barricade));

		// too few planks
		planks.amount = 1;
		// One plank is under the recipe's count of 2.
		assertFalse(RecipeMatcher.findMatchingRecipes(planks, nails, hammer, null).contains(barricade));
		// one of the alternatives, and three empty item slots for three unused ingredients
		assertTrue(RecipeMatcher.findMatchingRecipes(null, item("Sheet", 1), null, null).contains(bandage));
		// an extra item leaves one empty slot too few
		assertFalse(RecipeMatcher.findMatchingRecipes(item("Sheet", 1), nails, null, null).contains(bandage));
	}

	@Test
	public void craftingPanelUsesUpTheIngredientsButNotTheToolAndMakesTheItem() {
		UIManager.cursorOverlay = new CursorOverlay();
		IsoCell cell = MapLoader.instance.map = new IsoCell(1, 1);
		cell.sprites = new PlayerRegistry();
		PlayerCharacter player = new PlayerCharacter(cell, new Appearance(), 0, 0, 0);
		for (int i = 0; i < 3; ++i) {
			player.inventory.addItemByType("Craft.Plank");
		}
		for (int i = 0; i < 4; ++i) {
			player.inventory.addItemByType("Craft.Nails");
		}
		player.inventory.addItemByType("Craft.Hammer");
		// Slots 0 to 2 are filled by hand below; slot 3 stays empty.
		TertiaryPanel panel = new TertiaryPanel(0, 600, player);
		panel.slots[0] = player.inventory.findItem("Plank");
		panel.slots[1] = player.inventory.findItem("Nails");
		panel.slots[2] = player.inventory.findItem("Hammer");
		// a click on the line under the count makes the first matching recipe
		panel.onMouseDown(20, 100);
		// Three planks minus the two the recipe takes leave 1; all four nails go, so their entry
		// leaves the inventory and slot 1 is cleared, while the hammer stays.
		assertEquals(1, player.inventory.findItem("Plank").amount);
		assertFalse(player.inventory.hasItem("Nails"));
		assertNull(panel.slots[1]);
		assertTrue(player.inventory.hasItem("Hammer"));
		assertTrue(player.inventory.hasItem("Barricade"));
	}
}
