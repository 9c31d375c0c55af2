/*
 * Keeps items tied to a grid square and an optional owning entity, and its type string sets the
 * aging and decay rates. Adding goes through findItem's tag match, with any module prefix removed.
 * It then either grows an existing stack's amount or pushes a new item. addItemCount builds a
 * fresh copy through ItemAction.loadItem and carries over the food, durability, variant, age and
 * drain state. ageItems and getDecayMultiplier both single out "fridge", and the stove rate
 * depends on the parent being an enabled StoveEffect.
 */
package zombie.inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import zombie.action.ItemAction;
import zombie.inventory2.Drainable;
import zombie.inventory2.Food;
import zombie.inventory.types.VariantItem;
import zombie.iso.Entity;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.effects.StoveEffect;

/**
 * Holds items as a stack. Same-tag items merge by amount when canStackWith allows it. addItem and
 * addItemCount register each kept item once in the world's items.
 */
public final class ItemContainer {
   private float ageRate = 1.0F;
   public Stack items = new Stack();
   public Entity parent = null;
   public GridSquare square = null;
   public String containerType = "none";
   /**
    * Animation frames of the container's object; StoveEffect registers them with the map when lit.
    */
   public ArrayList frames = new ArrayList();

   public ItemContainer(String containerType, GridSquare square, Entity parent, int x, int y) {
      this.parent = parent;
      this.containerType = containerType;
      this.square = square;
      if (containerType.equals("fridge")) {
         // ageItems adds ageRate per call, so food here ages 0.2 per call instead of 1.0.
         this.ageRate = 0.2F;
      }

   }

   public ItemContainer() {
   }

   /**
    * When it merges, the argument's amount is added to the existing stack, and that stack is
    * returned. For example, an existing 3 plus an argument of 2 gives 5. The argument itself is
    * not attached to this container. An item with a null tag never merges, because findItem
    * returns null for it.
    */
   public final InventoryItem addItem(InventoryItem item) {
      if (item == null) {
         return null;
      } else {
         InventoryItem existing;
         if ((existing = this.findItem(item.tag)) != null && existing.canStackWith(item)) {
            existing.amount += item.amount;
            if (!MapLoader.instance.map.items.contains(existing)) {
               MapLoader.instance.map.items.add(existing);
            }

            return existing;
         } else {
            item.container = this;
            this.items.add(item);
            if (!MapLoader.instance.map.items.contains(item)) {
               MapLoader.instance.map.items.add(item);
            }

            return item;
         }
      }
   }

   /**
    * Creates the item through ItemAction.loadItem and merges it only when findItem matches and
    * canStackWith agrees. Neither branch adds the item to the world's items list, and both return
    * true.
    */
   public final boolean addItemByType(String type) {
      InventoryItem existing = this.findItem(type);
      InventoryItem created = ItemAction.loadItem(type, 1.0F);
      if (existing != null && existing.canStackWith(created)) {
         existing.amount += created.amount;
         return true;
      } else {
         created.container = this;
         this.items.add(created);
         if (created instanceof Food) {
            ((Food)created).decayMultiplier = this.getDecayMultiplier();
         }

         return true;
      }
   }

   /**
    * Matching needs canStackWith in both directions. On a match, count is added rather than
    * item.amount; for example, a stack of 2 with a count of 3 becomes 5.
    */
   public final InventoryItem addItemCount(InventoryItem item, int count) {
      String tag = item.tag;
      InventoryItem match = null;
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         InventoryItem candidate = (InventoryItem)iterator.next();
         if ((candidate.tag == null ? tag == null : candidate.tag.equals(tag)) && candidate.canStackWith(item)) {
            match = candidate;
            break;
         }
      }

      if (match != null && item.canStackWith(match)) {
         match.amount += count;
         if (!MapLoader.instance.map.items.contains(match)) {
            MapLoader.instance.map.items.add(match);
         }

         return match;
      }

      // These defaults apply when the source item is not Food.
      float decayMultiplier = 1.0F;
      boolean cooked = false;
      boolean burnt = false;
      int durability = item.durability;
      if (item instanceof Food) {
         decayMultiplier = ((Food)item).decayMultiplier;
         cooked = ((Food)item).cooked;
         burnt = ((Food)item).burnt;
      }

      float age = item.age;
      // The copy is loaded fresh by its full name, so each piece of runtime state below has to be
      // copied over from the source.
      InventoryItem copy = ItemAction.loadItem(item.getFullName(), 1.0F);
      copy.amount = count;
      if (copy instanceof Food) {
         ((Food)copy).decayMultiplier = decayMultiplier;
         ((Food)copy).cooked = cooked;
         ((Food)copy).burnt = burnt;
      }

      copy.durability = durability;
      // Copies the variant, style and texture from the source item onto the copy.
      if (copy instanceof VariantItem) {
         ((VariantItem)copy).variant = ((VariantItem)item).variant;
         ((VariantItem)copy).style = ((VariantItem)item).style;
         ((VariantItem)copy).texture = ((VariantItem)item).texture;
      }

      copy.age = age;
      if (copy instanceof Drainable) {
         ((Drainable)copy).setUseDelta(((Drainable)item).getUseDelta());
      }

      copy.container = this;
      this.items.add(copy);
      if (!MapLoader.instance.map.items.contains(copy)) {
         MapLoader.instance.map.items.add(copy);
      }

      return copy;
   }

   /**
    * Compares tags exactly and, unlike findItem, does not remove a module prefix.
    */
   public final boolean hasItem(String tag) {
      Iterator iterator = this.items.iterator();

      InventoryItem item;
      do {
         if (!iterator.hasNext()) {
            return false;
         }
      } while(!(item = (InventoryItem)iterator.next()).tag.equals(tag));

      return true;
   }

   /**
    * Returns the first match in stack order, from the bottom up. For example, "Base.Axe" is
    * searched as "Axe", and items with a null tag are skipped.
    */
   public final InventoryItem findItem(String tag) {
      if (tag == null) {
         return null;
      } else {
         // strip the module prefix
         if (tag.contains(".")) {
            tag = tag.substring(tag.indexOf(".") + 1);
         }

         Iterator iterator = this.items.iterator();

         InventoryItem item;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            if ((item = (InventoryItem)iterator.next()).tag != null && item.tag.equals(tag)) {
               return item;
            }
         } while(true);
      }
   }

   /**
    * Removes one unit of the first matching item, and the whole item when it has one left.
    * The world's items and UIManager.draggedItem are left unchanged.
    */
   public final void removeItem(String tag) {
      Iterator iterator = this.items.iterator();

      InventoryItem item;
      do {
         if (!iterator.hasNext()) {
            return;
         }
      } while(!(item = (InventoryItem)iterator.next()).tag.equals(tag));

      if (item.amount > 1) {
         --item.amount;
      } else {
         this.items.remove(item);
      }

   }

   /**
    * The float sum is cut down to an int; three items of 1.5 give 4.5, which becomes 4.
    */
   public final int getTotalWeight() {
      float total = 0.0F;
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         InventoryItem item = (InventoryItem)iterator.next();
         total += item.weight * (float)item.amount;
      }

      return (int)total;
   }

   /**
    * Only Food ages here, by ageRate per call.
    */
   public final void ageItems() {
      // Non-Food items are skipped, and each Food gains ageRate: 0.2 in a fridge, 1.0 otherwise.
      for(int i = 0; i < this.items.size(); ++i) {
         if (this.items.get(i) instanceof Food) {
            Food food = (Food)this.items.get(i);
            food.age += this.ageRate;
         }
      }

   }

   /**
    * Fridge gives 0.2 and a lit stove gives 1.8. A stove whose parent is not an enabled
    * StoveEffect falls through to 1.0.
    */
   public final float getDecayMultiplier() {
      if (this.containerType.equals("fridge")) {
         return 0.2F;
      } else if (this.containerType.equals("stove") && this.parent instanceof StoveEffect && ((StoveEffect)this.parent).isEnabled()) {
         return 1.8F;
      } else {
         return 1.0F;
      }
   }
}
