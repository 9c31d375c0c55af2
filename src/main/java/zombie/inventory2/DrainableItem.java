package zombie.inventory2;

import zombie.character.PlayerCharacter;
import zombie.action.ItemAction;
import zombie.inventory.InventoryItem;
import zombie.render2.Drawable;

public final class DrainableItem extends zombie.inventory.InventoryItem implements Drawable, Drainable {
	public boolean decaying;
	private int decayInterval;
	public float decayStep;
	private float useDelta;
	private int decayTicks;
	public DrainableItem(String module, String name, String itemType, String texture) {
		super(module, name, itemType, texture);
		decaying = true;
		decayInterval = 30;
		// 0.03125 is 1/32, so a full item empties after 32 consumes. render consumes once every 31
		// calls while held.
		decayStep = 0.03125F;
		useDelta = 1.0F;
		decayTicks = 0;
	}
	@Override
	public final boolean canStackWith(zombie.inventory.InventoryItem item) {
		// Stacks only when useDelta is exactly equal as a float.
		if (useDelta == ((DrainableItem)item).useDelta) {
			return true;
		} else {
			return false;
		}
	}
	public final float getUseDelta() {
		return useDelta;
	}
	public final void setUseDelta(float f) {
		useDelta = f;
	}
	@Override
	public final void render() {
		// drains only while held in one of the local player's hands
		if (decaying && (PlayerCharacter.localPlayer.primaryItem == this || PlayerCharacter.localPlayer.secondaryItem == this) && ++decayTicks > decayInterval) {
			decayTicks = 0;
			consume();
		}
	}
	@Override
	public final void consume() {
		// A stack is split: this item keeps 1 and drains, and a new item carrying the rest goes
		// into the same container. Only one unit drains; it drains first so that the full rest
		// does not stack back onto it.
		useDelta -= decayStep;
		if (amount > 1) {
			int remaining = amount - 1;
			amount = 1;
			String fullName = getFullName();
			InventoryItem item = ItemAction.loadItem(fullName, 1.0F);
			item.amount = remaining;
			container.addItem(item);
		}
		// Clamped at zero before the base consume runs.
		if (useDelta <= 0.0F) {
			useDelta = 0.0F;
			super.consume();
		}
	}
}
