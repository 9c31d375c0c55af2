package zombie.survivor.skills;

/**
 * Rate set before setXp(0), so level and xp both end at zero.
 */
public final class CookerySkill extends Skill
{
	public CookerySkill()
	{
		super (Perk.Cookery);
		
		// max level
		setMaxLevel (SkillConstants.cookeryMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.cookeryXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
