package zombie.survivor.skills;

/**
 * Limits come from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class SpeedSkill extends Skill
{
	public SpeedSkill()
	{
		super (Perk.Speed);
		
		// max level
		setMaxLevel (SkillConstants.speedMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.speedXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
