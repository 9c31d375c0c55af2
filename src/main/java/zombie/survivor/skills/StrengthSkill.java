package zombie.survivor.skills;

/**
 * Rate set before setXp(0), so level and xp both end at zero.
 */
public final class StrengthSkill extends Skill
{
	public StrengthSkill()
	{
		super (Perk.Strength);
		
		// max level
		setMaxLevel (SkillConstants.strengthMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.strengthXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
