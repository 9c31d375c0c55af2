/*
 * Plain inventory item that keeps all InventoryItem behaviour unchanged.
 */
package zombie.inventory2;

import zombie.inventory.InventoryItem;

public final class SimpleItem extends InventoryItem {
	public SimpleItem(String module, String name, String itemType, String texture) {
		super(module, name, itemType, texture);
	}
}
