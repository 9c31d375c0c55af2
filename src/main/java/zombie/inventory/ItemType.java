/*
 * Categories an item can have; InventoryItem defaults to None.
 */
package zombie.inventory;

public enum ItemType {
   None,
   Weapon,
   Food,
   Literature,
   Drainable,
   Clothing;
}
