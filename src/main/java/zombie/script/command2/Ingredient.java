package zombie.script.command2;

/**
 * One ingredient slot of a recipe, matched by RecipeMatcher against item tags.
 */
public final class Ingredient {
    public String name;        // item tag, or alternatives "TagA/TagB"; null marks an unused slot
    public int count = 1;      // units the matching stack must hold
    public boolean excluded;   // flags this name as excluded (RecipeMatcher.isNotExcluded)
}
