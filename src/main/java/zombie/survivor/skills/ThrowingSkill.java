package zombie.survivor.skills;

/**
 * Limits come from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class ThrowingSkill extends Skill
{
	public ThrowingSkill()
	{
		super (Perk.Throwing);
		
		// max level
		setMaxLevel (SkillConstants.throwingMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.throwingXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
