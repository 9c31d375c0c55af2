package zombie.survivor.skills;

/**
 * Limits come from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class EnduranceSkill extends Skill
{
	public EnduranceSkill()
	{
		super (Perk.Endurance);
		
		// max level
		setMaxLevel (SkillConstants.enduranceMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.enduranceXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
