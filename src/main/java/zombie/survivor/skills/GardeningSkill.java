package zombie.survivor.skills;

/**
 * Rate set before setXp(0), so level and xp both end at zero.
 */
public final class GardeningSkill extends Skill
{
	public GardeningSkill()
	{
		super (Perk.Gardening);
		
		// max level
		setMaxLevel (SkillConstants.gardeningMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.gardeningXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
