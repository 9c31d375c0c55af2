/*
 * Matches up to four items against the first four ingredient slots of every script recipe.
 * findMatchingRecipes checks each named slot against all four items through matchesIngredient. It
 * keeps a recipe only when the number of null items equals the number of unnamed slots. Results go
 * into one static stack that each call clears and returns, so a result kept from an earlier call
 * is overwritten. The helpers give the exclusion flag and the required count for each name.
 */
package zombie.inventory;

import java.util.Stack;

import zombie.script.ScriptManager;
import zombie.script.command2.Ingredient;
import zombie.script.command2.Recipe;

public final class RecipeMatcher {
   private static Stack matches = new Stack();

   /**
    * Returns false only when an ingredient whose name exactly equals name is marked excluded. A
    * slot written as alternatives, such as "A/B", is compared as a whole.
    */
   public static boolean isNotExcluded(String name, Recipe recipe) {
      for(int i = 0; i < recipe.ingredients.size(); ++i) {
         if (name.equals(((Ingredient)recipe.ingredients.get(i)).name) && ((Ingredient)recipe.ingredients.get(i)).excluded) {
            return false;
         }
      }

      return true;
   }

   public static boolean isBattery(String name) {
      return "Battery".equals(name) ? true : false;
   }

   /**
    * Uses the first ingredient with that exact name, and gives 1 when none matches.
    */
   public static int getRequiredCount(String name, Recipe recipe) {
      for(int i = 0; i < recipe.ingredients.size(); ++i) {
         if (name.equals(((Ingredient)recipe.ingredients.get(i)).name)) {
            return ((Ingredient)recipe.ingredients.get(i)).count;
         }
      }

      return 1;
   }

   public static Stack findMatchingRecipes(InventoryItem first, InventoryItem second, InventoryItem third, InventoryItem fourth) {
      matches.clear();
      Stack recipes = ScriptManager.instance.getRecipes();

      for(int i = 0; i < recipes.size(); ++i) {
         Recipe recipe = (Recipe)recipes.get(i);
         int emptySlots = 0;
         // Indices 0 to 3 are always read, so every recipe needs at least four ingredient entries.
         // A null name marks an unused slot.
         if (((Ingredient)recipe.ingredients.get(0)).name == null) {
            ++emptySlots;
         } else if (!matchesIngredient(((Ingredient)recipe.ingredients.get(0)).name, first, second, third, fourth, ((Ingredient)recipe.ingredients.get(0)).count)) {
            continue;
         }

         if (((Ingredient)recipe.ingredients.get(1)).name == null) {
            ++emptySlots;
         } else if (!matchesIngredient(((Ingredient)recipe.ingredients.get(1)).name, first, second, third, fourth, ((Ingredient)recipe.ingredients.get(1)).count)) {
            continue;
         }

         if (((Ingredient)recipe.ingredients.get(2)).name == null) {
            ++emptySlots;
         } else if (!matchesIngredient(((Ingredient)recipe.ingredients.get(2)).name, first, second, third, fourth, ((Ingredient)recipe.ingredients.get(2)).count)) {
            continue;
         }

         if (((Ingredient)recipe.ingredients.get(3)).name == null) {
            ++emptySlots;
         } else if (!matchesIngredient(((Ingredient)recipe.ingredients.get(3)).name, first, second, third, fourth, ((Ingredient)recipe.ingredients.get(3)).count)) {
            continue;
         }

         // the number of empty item slots must equal the number of unused ingredient slots
         int emptyItems = 0;
         if (first == null) {
            ++emptyItems;
         }

         if (second == null) {
            ++emptyItems;
         }

         if (third == null) {
            ++emptyItems;
         }

         if (fourth == null) {
            ++emptyItems;
         }

         // Example: items A, B, null, null against slots "A", "B", null, null give 2 empty items
         // and 2 empty slots, so the recipe is added.
         if (emptyItems == emptySlots) {
            matches.add(recipe);
         }
      }

      return matches;
   }

   /**
    * Splits the names on "/", so "Knife/Axe" matches if any item tagged Knife or Axe has an amount
    * of at least count.
    */
   private static boolean matchesIngredient(String names, InventoryItem first, InventoryItem second, InventoryItem third, InventoryItem fourth, int count) {
      String[] alternatives = names.split("/");

      for(int i = 0; i < alternatives.length; ++i) {
         String name = alternatives[i];
         if (first != null && first.tag.equals(name) || second != null && second.tag.equals(name) || third != null && third.tag.equals(name) || fourth != null && fourth.tag.equals(name)) {
            if (first != null && first.tag.equals(name) && first.amount >= count) {
               return true;
            }

            if (second != null && second.tag.equals(name) && second.amount >= count) {
               return true;
            }

            if (third != null && third.tag.equals(name) && third.amount >= count) {
               return true;
            }

            if (fourth != null && fourth.tag.equals(name) && fourth.amount >= count) {
               return true;
            }
         }
      }

      return false;
   }
}
