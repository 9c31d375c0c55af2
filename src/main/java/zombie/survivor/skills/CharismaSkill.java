package zombie.survivor.skills;

/**
 * Limits come from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class CharismaSkill extends Skill
{
	public CharismaSkill()
	{
		super (Perk.Charisma);
		
		// max level
		setMaxLevel (SkillConstants.charismaMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.charismaXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
