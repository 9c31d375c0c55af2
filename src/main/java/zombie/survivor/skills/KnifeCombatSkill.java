package zombie.survivor.skills;

/**
 * Rate set before setXp(0), so level and xp both end at zero.
 */
public final class KnifeCombatSkill extends Skill
{
	public KnifeCombatSkill()
	{
		super (Perk.KnifeCombat);
		
		// max level
		setMaxLevel (SkillConstants.knifeCombatMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.knifeCombatXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
