/*
 * Places sprites on table squares at random. Each method checks the square's tableE and tableS
 * flags. For each flag that is set, it tries five slots spaced 0.2 apart along the table edge, and
 * places the sprite when RandomUtil.nextIntBelow(chance) returns 0. spawnOnTables uses a fixed
 * edge offset of 0.8 and a height of 0.4, while spawnOnTablesSpaced takes both as arguments.
 */
package zombie.inventory;

import java.util.ArrayList;

import zombie.iso.GridSquare;
import zombie.iso.SquareFlag;
import zombie.render.RandomUtil;

public final class TableLoot {
   public static ArrayList commonItems = new ArrayList();
   public static ArrayList rareItems = new ArrayList();
   /**
    * Buildings open to looting and their containers, registered by Building.registerItems.
    */
   public static ArrayList buildings = new ArrayList();
   public static ArrayList items = new ArrayList();

   /**
    * A square with both flags set can get up to ten sprites, five along each edge.
    */
   public static void spawnOnTables(int chance, GridSquare square, String name, String spriteName, float z) {
      boolean facesEast = false;
      boolean facesSouth = false;
      if (square.properties.has(SquareFlag.tableE)) {
         facesEast = true;
      }

      if (square.properties.has(SquareFlag.tableS)) {
         facesSouth = true;
      }

      int slot;
      if (facesEast) {
         // The slots sit at y 0, 0.2, 0.4, 0.6 and 0.8, with x held at 0.8.
         for(slot = 0; slot < 5; ++slot) {
            if (RandomUtil.nextIntBelow(chance) == 0) {
               placeItem(square, 0.8F, (float)slot * 0.2F, 0.4F, spriteName);
            }
         }
      }

      if (facesSouth) {
         for(slot = 0; slot < 5; ++slot) {
            if (RandomUtil.nextIntBelow(chance) == 0) {
               placeItem(square, (float)slot * 0.2F, 0.8F, 0.4F, spriteName);
            }
         }
      }

   }

   public static void spawnOnTablesSpaced(int chance, GridSquare square, String name, String spriteName, float z, float offset) {
      boolean facesEast = false;
      boolean facesSouth = false;
      if (square.properties.has(SquareFlag.tableE)) {
         facesEast = true;
      }

      if (square.properties.has(SquareFlag.tableS)) {
         facesSouth = true;
      }

      int slot;
      if (facesEast) {
         for(slot = 0; slot < 5; ++slot) {
            if (RandomUtil.nextIntBelow(chance) == 0) {
               // offset takes the place of the fixed 0.8 and z the place of 0.4; the slot spacing
               // is the same.
               placeItem(square, offset, (float)slot * 0.2F, z, spriteName);
            }
         }
      }

      if (facesSouth) {
         for(slot = 0; slot < 5; ++slot) {
            if (RandomUtil.nextIntBelow(chance) == 0) {
               placeItem(square, (float)slot * 0.2F, offset, z, spriteName);
            }
         }
      }

   }

   /**
    * Puts the sprite named spriteName on the square at the given position within it.
    */
   private static void placeItem(GridSquare square, float x, float y, float z, String spriteName) {
      square.addSpriteByName(spriteName, x, y, z);
   }
}
