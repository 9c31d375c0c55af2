/*
 * Holds the names of the models, textures and colours a character is dressed in. Each new instance
 * starts with fixed defaults and takes a sequential id from a static counter shared by all
 * instances.
 */
package zombie.character;

import java.util.Stack;

public final class Appearance {
   /**
    * Incremented once per constructed instance, so ids run 0, 1, 2 and so on in creation order.
    */
   private static int nextId = 0;
   public String name;
   public int id;
   public String outfit;
   public String variant;
   public String legsModel;
   public String torsoModel;
   public String headModel;
   public String shirtModel;
   public String trousersModel;
   public String shoesModel;
   public String hairModel;
   public String trousersColor;
   public String shirtColor;
   public String shoesColor;
   public String skinTexture;

   public Appearance() {
      new Stack<>();
      this.name = "None";
      this.id = 0;
      new Stack<>();
      new Stack<>();
      // shoesColor is not assigned here, so it stays null unless a caller sets it, and Survivor
      // passes that value on to setOutfit.
      this.outfit = "None";
      this.variant = null;
      this.legsModel = "Base_Legs";
      this.torsoModel = "Base_Torso";
      this.headModel = "Base_Head1";
      this.shirtModel = "Shirt1";
      this.trousersModel = "Trousers1";
      this.shoesModel = "Shoes1";
      this.hairModel = null;
      this.trousersColor = "Trousers_Grey";
      this.shirtColor = "Shirt_Blue";
      this.skinTexture = "Skin_01";
      // Replaces the 0 set above with the next counter value.
      this.id = nextId++;
   }
}
