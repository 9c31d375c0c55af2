package zombie.script.command2;

import java.util.ArrayList;

/**
 * A crafting recipe read from a script file ("recipe Barricade { Plank = 2, Nails = 4, !Hammer }"),
 * matched by RecipeMatcher.
 */
public final class Recipe extends ScriptObject {
    public ArrayList ingredients = new ArrayList(); // Ingredient, always four: unused slots hold an Ingredient whose name is null
    public String result; // the full name of the item made, the recipe's own name: "Base.Barricade"

    /**
     * Up to four parameters, each an ingredient "Name" or "Name = count"; "!Name" marks it
     * excluded.
     */
    @Override
    public void init(String name, String[] params) {
        for (int n = 0; n < 4; ++n) {
            Ingredient ingredient = new Ingredient();
            if (n < params.length) {
                String[] parts = params[n].split("=");
                ingredient.name = parts[0].trim();
                if (ingredient.name.startsWith("!")) {
                    ingredient.excluded = true;
                    ingredient.name = ingredient.name.substring(1);
                }
                if (parts.length > 1) {
                    ingredient.count = Integer.parseInt(parts[1].trim());
                }
            }
            this.ingredients.add(ingredient);
        }
    }
}
