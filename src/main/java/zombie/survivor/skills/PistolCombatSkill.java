package zombie.survivor.skills;

/**
 * Rate is set before setXp(0), so level and xp both end at zero.
 */
public final class PistolCombatSkill extends Skill
{
	public PistolCombatSkill()
	{
		super (Perk.PistolCombat);
		
		// max level
		setMaxLevel (SkillConstants.pistolCombatMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.pistolCombatXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
