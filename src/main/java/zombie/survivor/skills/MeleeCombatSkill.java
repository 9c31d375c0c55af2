package zombie.survivor.skills;

/**
 * Rate set before setXp(0), so level and xp both end at zero.
 */
public final class MeleeCombatSkill extends Skill
{
	public MeleeCombatSkill()
	{
		super (Perk.MeleeCombat);
		
		// max level
		setMaxLevel (SkillConstants.meleeCombatMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.meleeCombatXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
