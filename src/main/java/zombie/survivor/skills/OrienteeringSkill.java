package zombie.survivor.skills;

/**
 * Limits are read from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class OrienteeringSkill extends Skill
{
	public OrienteeringSkill()
	{
		super (Perk.Orienteering);
		
		// max level
		setMaxLevel (SkillConstants.orienteeringMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.orienteeringXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
