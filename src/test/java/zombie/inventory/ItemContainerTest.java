/*
 * Checks how containers build items from script templates, stack copies of one type into a single
 * entry with an amount, take units off, use items up, and age or cook food. The class setup parses
 * one module before any test runs, with three types: a drainable Torch, a Soup that leaves a Tin
 * when used up and rots past age 3, and the Tin. Every test then builds its items from those three
 * templates.
 */
package zombie.inventory;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import zombie.GameConfig;
import zombie.action.ItemAction;
import zombie.animation.AnimationPlayer;
import zombie.animation.PlayerRegistry;
import zombie.effects.StoveEffect;
import zombie.inventory2.DrainableItem;
import zombie.inventory2.Food;
import zombie.iso.IsoCell;
import zombie.iso.MapLoader;
import zombie.script.ScriptManager;

/** Items built from script templates, moved between containers, used up and aged. */
public class ItemContainerTest {
	@BeforeClass
	public static void loadItems() {
		// This 1x1 cell stays in MapLoader.instance.map for every test here; the stove test builds
		// its own cell but does not install it.
		MapLoader.instance.map = new IsoCell(1, 1);
		ScriptManager.instance.parse("module Test {"
				+ " item Torch { Type = Drainable, DisplayName = \"Torch\", Icon = Item_Torch, weight = 0.5 }"
				+ " item Soup { Type = Food, DisplayName = \"Soup\", Icon = Item_Soup, weight = 0.6, onUseItem = Tin, hungerChange = -0.4, rottenAge = 3 }"
				+ " item Tin { DisplayName = \"Empty Tin\", Icon = Item_Tin, weight = 0.1 } }");
	}

	@Test
	public void stacksRemovesAndWeighs() {
		ItemContainer bag = new ItemContainer();
		bag.addItemByType("Test.Soup");
		bag.addItemByType("Test.Soup");
		assertEquals(1, bag.items.size());
		InventoryItem soup = bag.findItem("Test.Soup");
		assertEquals(2, soup.amount);
		assertEquals("Soup", soup.displayName);
		// Two soups at weight 0.6 make 1.2, which is expected as 1, so the total comes back as a
		// whole number with the fraction dropped.
		assertEquals(1, bag.getTotalWeight());

		// The name without its module still finds the stack, and one unit comes off it: the amount
		// goes from 2 to 1 on the same item object.
		bag.removeItem("Soup");
		assertEquals(1, soup.amount);
		// the last unit used up leaves the container and is replaced by its onUseItem
		soup.consume();
		assertFalse(bag.hasItem("Soup"));
		assertTrue(bag.hasItem("Tin"));
		// an item outside any container is used up without a replacement
		InventoryItem loose = ItemAction.loadItem("Test.Soup", 1.0F);
		loose.consume();
		assertEquals(0, loose.amount);
	}

	@Test
	public void drainingOneOfAStackKeepsTheRestFullAndMovesTheCharge() {
		ItemContainer bag = new ItemContainer();
		for (int i = 0; i < 3; ++i) {
			bag.addItemByType("Test.Torch");
		}
		DrainableItem torch = (DrainableItem)bag.findItem("Torch");
		assertEquals(3, torch.amount);
		// Using one torch of a stack of three splits it: the used one stays first with amount 1,
		// and the two untouched ones become a second entry.
		torch.consume();
		assertEquals(2, bag.items.size());
		assertEquals(1, torch.amount);
		// One use drains exactly one decayStep from a full charge of 1.0, hence the zero
		// tolerance.
		assertEquals(1.0F - torch.decayStep, torch.getUseDelta(), 0.0F);
		DrainableItem rest = (DrainableItem)bag.items.get(1);
		assertEquals(2, rest.amount);
		assertEquals(1.0F, rest.getUseDelta(), 0.0F);

		ItemContainer other = new ItemContainer();
		// The copy added to the other container carries the drained charge, not a full one.
		DrainableItem moved = (DrainableItem)other.addItemCount(torch, 1);
		assertEquals(torch.getUseDelta(), moved.getUseDelta(), 0.0F);
	}

	@Test
	public void foodAgesSlowerInAFridgeAndRotsToHalfItsValue() {
		// The container's type string is all that tells the fridge from the shelf.
		ItemContainer fridge = new ItemContainer("fridge", null, null, 0, 0);
		ItemContainer shelf = new ItemContainer("shelf", null, null, 0, 0);
		fridge.addItemByType("Test.Soup");
		shelf.addItemByType("Test.Soup");
		Food cold = (Food)fridge.findItem("Soup");
		Food warm = (Food)shelf.findItem("Soup");
		for (int i = 0; i < 5; ++i) {
			fridge.ageItems();
			shelf.ageItems();
		}
		// Five ageing passes give age 1.0 in the fridge against 5.0 on the shelf, so the fridge
		// ages food at a fifth of the rate.
		assertEquals(1.0F, cold.age, 0.001F);
		assertEquals(5.0F, warm.age, 0.001F);
		assertEquals(-0.4F, cold.getHungerChange(), 0.001F);
		// Only the shelf soup has passed rottenAge 3, and its hunger value halves from -0.4 to
		// -0.2.
		assertEquals(-0.2F, warm.getHungerChange(), 0.001F);
	}

	@Test
	public void foodInALitStoveCooksAMinuteAtATimeThenBurns() {
		IsoCell cell = new IsoCell(1, 1);
		cell.sprites = new PlayerRegistry();
		// Sprite 14 must be in the cell's registry before the stove that uses it is built.
		AnimationPlayer.findOrCreate(cell.sprites, 14, null);
		StoveEffect stove = new StoveEffect(cell, null, 14);
		stove.container = new ItemContainer("stove", null, stove, 0, 0);
		Food soup = (Food)stove.container.addItem(ItemAction.loadItem("Test.Soup", 1.0F));
		soup.uncooked = true;
		// GameConfig.instance is shared by every test, so the hour is restored once the loops
		// finish.
		float hour = GameConfig.instance.hourOfDay;
		// as IsoCell.update renders the active items once a tick, here once a game minute
		for (int minute = 1; minute <= 61; ++minute) {
			// Each pass moves the clock one minute on; the extra 0.001 keeps each value just past
			// its minute mark.
			GameConfig.instance.hourOfDay = 10.0F + minute / 60.0F + 0.001F;
			soup.render();
		}
		// the cold stove cooks nothing
		assertFalse(soup.cooked);
		stove.toggle();
		for (int minute = 1; minute <= 61; ++minute) {
			GameConfig.instance.hourOfDay = 11.0F + minute / 60.0F + 0.001F;
			soup.render();
		}
		assertTrue(soup.cooked);
		// Cooking doubles the raw hunger value, -0.4 to -0.8.
		assertEquals(-0.8F, soup.getHungerChange(), 0.001F);
		for (int minute = 1; minute <= 60; ++minute) {
			GameConfig.instance.hourOfDay = 12.5F + minute / 60.0F + 0.001F;
			soup.render();
		}
		GameConfig.instance.hourOfDay = hour;
		assertTrue(soup.burnt);
		assertFalse(soup.cooked);
	}
}
