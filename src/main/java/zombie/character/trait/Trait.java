/*
 * Holds one character trait: type, display name, modifier, description, a hidden flag and the
 * trait types it cannot be combined with, and exposes the name and signed modifier as labels.
 */
package zombie.character.trait;

import java.util.ArrayList;
import zombie.render2.Labeled;

public final class Trait implements Labeled{
	  public TraitType type;
	  private String name;
	  public int modifier;
	  public String description;
	  public boolean hidden;
	  /**
	   * Starts empty; TraitRegistry.linkOpposites fills it from both sides of a pair.
	   */
	  public ArrayList exclusives = new ArrayList(0);
	    
	    public Trait(final TraitType type, final String name, final int modifier, final String description, final boolean hidden)
	    {
	        this.type = type;
	        this.name = name;
	        this.modifier = modifier;
	        this.description = description;
	        this.hidden = hidden;
	    }

		public final String getTitle() {
			return name;
		}

		public final String getSubtitle() {
			int val = this.modifier;
			if (val == 0) {
				return "";
			}
			else {
				// Positive modifiers are shown with "-", negative ones with "+"
				String sign = "+";
		        if (val > 0) {
		            sign = "-";
		        }
		        else if (val == 0) {
		            sign = "";
		        }
		        
		        // Example: modifier 3 gives "-3", and -4 gives "+4".
		        if (val < 0) {
		            val = -val;
		        }
		        return sign + Integer.toString(val);
			}
			
	         
		}
    
}
