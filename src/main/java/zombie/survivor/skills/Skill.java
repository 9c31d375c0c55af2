package zombie.survivor.skills;

/**
 * Xp is the stored value; level is derived as xp / xpPerLevel and held to the range 0 to maxLevel
 * - 1.
 */
public class Skill
{
    // attributes
	private int maxLevel;
    private int level;
    /**
     * Divides xp in every level recalculation, so it must be nonzero or the division throws
     * ArithmeticException.
     */
    private int xpPerLevel;

    // the current xp count
    int xp;

    // Skill requires a perk
    public Skill(Perk perk) 
    {
    	// default perk
    	perk = Perk.Strength;
    	
    	// max level
        maxLevel = 10;
        
        // the default level
        level = maxLevel / 2;
        
        // default value
        xpPerLevel = 10;
        
        // set xp count
        xp = level * xpPerLevel;
    }
    
    // increment the xp count
    public final boolean incrementXp (int amount)
    {
    	// Adds exactly one xp. Returns true only when the derived level rose.
    	boolean wasLevelIncrease = false;
    	
    	// cache the old level
    	int oldLevel = level;
    	
    	// increase the xp
        xp++;
        
        // calculate the new level
        level = xp / xpPerLevel;
        
        // array indexing compensation
        if (level > maxLevel - 1)
        {
            // With 10 levels and 10 xp per level, xp 100 gives level 10, which is capped to 9 with
            // xp pinned at 100. Any xp past the cap is dropped.
            level = maxLevel - 1;
            xp = xpPerLevel * maxLevel;
        }
        
        // if we moved up a level
        if (level > oldLevel)
        {
        	// yup, we did
        	wasLevelIncrease = true;
        }
        
        // return results
        return wasLevelIncrease;
    }
    
    // reset the skill level
    public final void resetLevel(int level)
    {
    	// reset the level
    	this.level = level;
    	
        // array indexing compensation
        if (this.level > maxLevel - 1)
        {
        	// update the level
            this.level = maxLevel - 1;
            xp = xpPerLevel * maxLevel;
        }
    }
    
    // set the max level
    public final void setMaxLevel(int newMax)
    {
    	// set the max level
    	maxLevel = newMax;
    	
    	// array indexing compensation
        if (level > maxLevel - 1)
        {
        	// update the level
            level = maxLevel - 1;
            xp = xpPerLevel * maxLevel;
        }
    }
    
    // set the new xp value
    public final boolean setXp(int newXp)
    {
    	// Returns true only on a level rise. For example, xp 37 at 10 per level gives level 3.
    	boolean wasLevelIncrease = false;
    	
    	// cache the old level
    	int oldLevel = level;
    	
    	// set the xp
        xp = newXp;
        
        // calculate the new level
        level = xp / xpPerLevel;
        
        // array indexing compensation
        if (level > maxLevel - 1)
        {
            level = maxLevel - 1;
            xp = xpPerLevel * maxLevel;
        }
        
        // if we moved up a level
        if (level > oldLevel)
        {
        	// yup, we did
        	wasLevelIncrease = true;
        }
        
        // return results
        return wasLevelIncrease;
    }
    
    // set the xp per level
    public final void setXpPerLevel(int newValue)
    {
    	// update the value
    	xpPerLevel = newValue;
    	
    	// re-calculate the level
        level = xp / xpPerLevel;
        
        // max value compensation
        if (level > maxLevel - 1)
        {
        	// update the level and xp count
            level = maxLevel - 1;
            // Xp is pinned so that it stays consistent with the capped level under the new rate.
            xp = xpPerLevel * maxLevel;
        }
    }
}
