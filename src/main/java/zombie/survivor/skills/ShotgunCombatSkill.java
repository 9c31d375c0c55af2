package zombie.survivor.skills;

/**
 * Rate is set before setXp(0), so level and xp both end at zero.
 */
public final class ShotgunCombatSkill extends Skill
{
	public ShotgunCombatSkill()
	{
		super (Perk.ShotgunCombat);
		
		// max level
		setMaxLevel (SkillConstants.shotgunCombatMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.shotgunCombatXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
