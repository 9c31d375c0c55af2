package zombie.survivor.skills;

/**
 * Limits come from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class RifleCombatSkill extends Skill
{
	public RifleCombatSkill()
	{
		super (Perk.RifleCombat);
		
		// max level
		setMaxLevel (SkillConstants.rifleCombatMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.rifleCombatXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
