package zombie.survivor.skills;

/**
 * Limits come from SkillConstants; the final setXp(0) leaves level 0.
 */
public final class MedicineSkill extends Skill
{
	public MedicineSkill()
	{
		super (Perk.Medicine);
		
		// max level
		setMaxLevel (SkillConstants.medicineMaxLevel);

		// xp needed per level
		setXpPerLevel (SkillConstants.medicineXpPerLevel);

		// start at level zero
		resetLevel (0);
		
		// start with no xp
		setXp (0);
	}

}
