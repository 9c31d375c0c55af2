/*
 * Holds one profession: its type, display name, icon path, modifier, description and a stack of
 * traits, and exposes the name and the signed modifier as title and subtitle labels.
 */
package zombie.character.profession;

import java.util.Stack;
import zombie.render2.Labeled;

public final class Profession implements Labeled {
    public ProfessionType type;
    private String name;
    public int modifier;
    public String description;
    public String texturePath;
    public Stack traits;

    public Profession(ProfessionType type, String name, String texturePath, int modifier, String description) {
        // Starts empty; ProfessionRegistry pushes traits onto it after construction.
        traits = new Stack();
        this.type = type;
        this.name = name;
        this.texturePath = texturePath;
        this.modifier = modifier;
        this.description = description;
    }

    public final String getTitle() {
        return this.name;
    }

    public final String getSubtitle() {
        int val = this.modifier;

        if (val == 0) {
            return "";
        } else {
            // Positive modifiers are shown with "-", negative ones with "+"
            String sign = "+";
            if (val > 0) {
                sign = "-";
            } else if (val == 0) {
                sign = "";
            }

            // Only the magnitude follows the sign, so 4 gives "-4" and -2 gives "+2".
            if (val < 0) {
                val = -val;
            }

            return sign + Integer.toString(val);
        }
    }
}
