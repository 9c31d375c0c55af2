package zombie.survivor.skills;

/**
 * Limits are read from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class IntelligenceSkill extends Skill
{
	public IntelligenceSkill()
	{
		super (Perk.Intelligence);
		
		// max level
		setMaxLevel (SkillConstants.intelligenceMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.intelligenceXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
