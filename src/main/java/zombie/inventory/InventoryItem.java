/*
 * Holds an item stack's data: its category, textures for each state, cooking and aging values,
 * amount and weight, and the container holding it. The constructor resolves every texture from one
 * name, with fallbacks. getCurrentTexture and renderTooltip choose the state by the same priority:
 * burnt, then rotten, then cooked. use lowers amount and, at zero, detaches the item from its
 * container and can add a replacement item by type name.
 */
package zombie.inventory;

import java.util.Vector;

import zombie.render.texture.Texture;
import zombie.ui.TextDraw;
import zombie.ui.UIManager;

public class InventoryItem {
   public ItemType type = ItemType.None;
   public String action = "Eat";
   public ItemContainer container;
   public boolean removable = true;
   public String displayName;
   public String onUseItem = null;
   public String equipType = "Rifle";
   public Texture texture;
   private Texture rottenTexture;
   private Texture cookedTexture;
   private Texture overdoneTexture;
   public String tag;
   public int amount = 1;
   public float age = 0.0F;
   public boolean uncooked = false;
   public float ageOffset = 0.0F;
   public float cookTempMin = 60.0F;
   public float cookTempMax = 120.0F;
   public boolean cooked = false;
   public boolean burnt = false;
   /**
    * With this default, age must pass a billion before the rotten texture or label appears.
    */
   public int rottenAge = 1000000000;
   public int expiryAge = 1000000000;
   public float size = 1.0F;
   public float weight = 1.0F;
   public String worldTexturePath;
   public int durability = 100;
   private String rottenLabel = "Rotten";
   private String cookedLabel = "Cooked";
   private String uncookedLabel = "Uncooked";
   private String burntLabel = "Burnt";
   public String module = "Base";

   /**
    * Example: textureName "Item_Axe" loads media/inventory/Item_Axe.png and gives the world path
    * media/inventory/world/WItem_Axe.png.
    */
   public InventoryItem(String module, String displayName, String tag, String textureName) {
      this.texture = Texture.load("media/inventory/" + textureName + ".png");
      // The optional variant loads run with Texture.texturesEnabled set to false, and it is set
      // back to true afterwards. Each variant that is missing falls back to the base texture
      // below.
      Texture.texturesEnabled = false;
      this.rottenTexture = Texture.tryLoad("media/inventory/" + textureName + "Rotten.png");
      this.cookedTexture = Texture.tryLoad("media/inventory/" + textureName + "Cooked.png");
      this.overdoneTexture = Texture.tryLoad("media/inventory/" + textureName + "Overdone.png");
      Texture.texturesEnabled = true;
      // The placeholder is set before the variant fallbacks, so those fallbacks share the
      // placeholder when the base texture is missing.
      if (this.texture == null) {
         this.texture = Texture.load("media/inventory/Question_On.png");
      }

      if (this.rottenTexture == null) {
         this.rottenTexture = this.texture;
      }

      if (this.cookedTexture == null) {
         this.cookedTexture = this.texture;
      }

      if (this.overdoneTexture == null) {
         this.overdoneTexture = this.texture;
      }

      this.module = module;
      this.displayName = displayName;
      this.tag = tag;
      this.worldTexturePath = textureName.replace("Item_", "media/inventory/world/WItem_");
      this.worldTexturePath = this.worldTexturePath + ".png";
   }

   /**
    * Burnt wins over rotten, and rotten wins over cooked, matching the label order in
    * renderTooltip.
    */
   public final Texture getCurrentTexture() {
      if (this.burnt) {
         return this.overdoneTexture;
      } else if (this.age > this.rottenAge) {
         return this.rottenTexture;
      } else {
         return this.cooked ? this.cookedTexture : this.texture;
      }
   }

   public boolean canStackWith(InventoryItem other) {
      return true;
   }

   public void refresh(Vector list) {
   }

   /**
    * Layout: the title sits at y 5, and y then moves to 25. The Tissue line uses 25 and pushes y
    * to 45. The weight line is drawn at y, and the height ends at y + 33, so 58 without the Tissue
    * line and 78 with it.
    */
   public void renderTooltip(TextDraw tooltip) {
      tooltip.reset();
      int y = 5;
      if (this.burnt) {
         tooltip.drawText(this.burntLabel + " " + this.displayName, 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
      } else if (this.age > this.rottenAge) {
         tooltip.drawText(this.rottenLabel + " " + this.displayName, 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
      } else if (this.cooked) {
         tooltip.drawText(this.cookedLabel + " " + this.displayName, 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
      } else if (this.uncooked) {
         tooltip.drawText(this.uncookedLabel + " " + this.displayName, 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
      } else {
         tooltip.drawText(this.displayName, 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
      }

      y += 20;
      if (this.tag.equals("Tissue")) {
         tooltip.drawText("Equip to mute sneezes and coughs", 5, 25, 1.0F, 1.0F, 0.8F, 1.0F);
         y += 20;
         tooltip.width = 200;
      }

      tooltip.drawText("Weight:", 5, y, 1.0F, 1.0F, 0.8F, 1.0F);
      // Shows the stack's total weight; for example, 0.5 per unit with an amount of 4 shows 2.
      tooltip.drawValue(this.weight * (float)this.amount, 100, y);
      y += 14;
      y += 19;
      tooltip.height = y;
   }

   public void consume() {
      this.use(false, false);
   }

   /**
    * Does nothing unless the item is removable or force is set. When amount reaches zero, the item
    * leaves container.items, and draggedItem is cleared if it was this item. The container field
    * is kept, so a replacement can still be added to it.
    */
   public final void use(boolean force, boolean skipReplacement) {
      if (this.removable || force) {
         --this.amount;
         if (this.amount <= 0) {
            if (this.container != null) {
               this.container.items.remove(this);
               if (this == UIManager.draggedItem) {
                  UIManager.draggedItem = null;
               }
            }

            if (this.onUseItem != null && !skipReplacement && this.container != null) {
               String replacement = this.onUseItem;
               // An unqualified replacement name gets this item's module; module "Base" with
               // onUseItem "Can" adds "Base.Can".
               if (!this.onUseItem.contains(".")) {
                  replacement = this.module + "." + replacement;
               }

               this.container.addItemByType(replacement);
            }
         }

      }
   }

   public void render() {
   }

   public boolean canUse() {
      return true;
   }

   public final String getFullName() {
      return this.module + "." + this.tag;
   }
}
