package zombie.survivor.skills;

/**
 * Rate set before setXp(0), so level and xp both end at zero.
 */
public final class CarpentrySkill extends Skill
{
	public CarpentrySkill()
	{
		super (Perk.Carpentry);
		
		// max level
		setMaxLevel (SkillConstants.carpentryMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.carpentryXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
