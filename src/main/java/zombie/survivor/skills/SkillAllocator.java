package zombie.survivor.skills;

import java.util.Stack;

import zombie.render.RandomUtil;

/**
 * Specialty perks share specialtyPercent of totalPoints. The remainder is added one xp at a time
 * to random other skills. Then randomPoints single xp are moved between random skills.
 */
public final class SkillAllocator
{
	private Profession profession;
	private int totalPoints;
	private int randomPoints;
	private Perk primaryPerk;
	private Perk secondaryPerk;
	private int specialtyPercent;
	
	/**
	 * Indexed by Perk.indexOf, so entries must follow Perk declaration order.
	 */
	private Stack skills;

	// constructor
	public SkillAllocator ()
	{
		// default values
		profession = Profession.RandomPerson;
		// With these defaults, two perks each get 10% of 200, which is 20 xp, and the remaining
		// 160 xp is spread randomly.
		totalPoints = 200;
		randomPoints = 15;
		primaryPerk = Perk.Strength;
		secondaryPerk = Perk.Speed;
		specialtyPercent = 20;
	
		// list of skills that are assigned, in perk index order
    	skills = new Stack ();

    	// Index 0 must be Strength, and each later add must match the next Perk constant.
    	skills.add (new StrengthSkill ());

    	skills.add (new SpeedSkill ());

    	skills.add (new EnduranceSkill ());

    	skills.add (new IntelligenceSkill ());
    	
    	skills.add (new CharismaSkill ());
    	
    	skills.add (new KnifeCombatSkill ());
    	
    	skills.add (new MeleeCombatSkill ());
    	
    	skills.add (new PistolCombatSkill ());
    	
    	skills.add (new RifleCombatSkill ());
    	
    	skills.add (new ShotgunCombatSkill ());
    	
    	skills.add (new ThrowingSkill ());
    	
    	skills.add (new CookerySkill ());
    	
    	skills.add (new CarpentrySkill ());
    	
    	skills.add (new GardeningSkill ());
    	
    	skills.add (new MedicineSkill ());
    	
    	skills.add (new OrienteeringSkill ());
    	
    	// the build we wish to make
    	profession = Profession.Gardener;
    	
    	// apply the profession
    	applyProfession (profession, totalPoints);
	}

	// assign profile points
	private void applyProfession (Profession newProfession, int points)
	{
		// update
		profession = newProfession;
		
		// reset the skills
		for (int index = 0; index < skills.size (); index++)
		{
			// reset the xp count
			((Skill)skills.get (index)).setXp (0);
		}

		// assign the perks
		switch (profession)
		{
	    	// No perks here, so randomPercent becomes 100 and all points go to the random spread.
	    	case RandomPerson:
	    		primaryPerk = null;
	    		secondaryPerk = null;
	    		break;
	    		
	    	case Labourer:
	    		primaryPerk = Perk.Strength;
	    		secondaryPerk = Perk.Endurance;
	    		break;
	    		
	    	case Athlete:
	    		primaryPerk = Perk.Strength;
	    		secondaryPerk = Perk.Speed;
	    		break;
	    		
	    	case Mountineer:
	    		primaryPerk = Perk.Orienteering;
	    		secondaryPerk = Perk.Endurance;
	    		break;
	    		
	    	case Teacher:
	    		primaryPerk = Perk.Intelligence;
	    		secondaryPerk = Perk.Charisma;
	    		break;
	    		
	    	case Salesman:
	    		primaryPerk = Perk.Charisma;
	    		secondaryPerk = Perk.Endurance;
	    		break;
	    		
	    	case Hunter:
	    		primaryPerk = Perk.KnifeCombat;
	    		secondaryPerk = Perk.Orienteering;
	    		break;
	    		
	    	case BaseballPlayer:
	    		primaryPerk = Perk.MeleeCombat;
	    		secondaryPerk = Perk.Speed;
	    		break;
	    		
	    	case PoliceOfficer:
	    		primaryPerk = Perk.PistolCombat;
	    		secondaryPerk = Perk.ShotgunCombat;
	    		break;
	    		
	    	case Soldier:
	    		primaryPerk = Perk.Strength;
	    		secondaryPerk = Perk.RifleCombat;
	    		break;
	    		
	    	case Bowler:
	    		primaryPerk = Perk.Strength;
	    		secondaryPerk = Perk.Throwing;
	    		break;
	    		
	    	case Chef:
	    		primaryPerk = Perk.Cookery;
	    		secondaryPerk = Perk.KnifeCombat;
	    		break;
	    		
	    	case Carpenter:
	    		primaryPerk = Perk.Strength;
	    		secondaryPerk = Perk.Carpentry;
	    		break;
	    		
	    	case Gardener:
	    		primaryPerk = Perk.Gardening;
	    		secondaryPerk = Perk.MeleeCombat;
	    		break;
	    		
	    	case Doctor:
	    		primaryPerk = Perk.Medicine;
	    		secondaryPerk = Perk.Intelligence;
	    		break;
	    		
	    	case ScoutLeader:
	    		primaryPerk = Perk.Orienteering;
	    		secondaryPerk = Perk.Speed;
	    		break;
	    		
	    	default:
	    		break;
		}

		// the random moves count down on a copy, so randomPoints keeps its value
		int movesLeft = randomPoints;
		
		// With one perk set, it takes the whole 20%, and the random share is 80. With neither set,
		// the random share is 100.
		int randomPercent = 100 - specialtyPercent;
		int primaryPercent = specialtyPercent / 2;
		int secondaryPercent = specialtyPercent / 2;

		if (primaryPerk != null && secondaryPerk == null)
		{
			primaryPercent = specialtyPercent;
			secondaryPercent = 0;
		}

		if (primaryPerk == null && secondaryPerk != null)
		{
			secondaryPercent = specialtyPercent;
			primaryPercent = 0;
		}

		if (primaryPerk == null)
		{
			randomPercent += primaryPercent;
		}

		if (secondaryPerk == null)
		{
			randomPercent += secondaryPercent;
		}

		if (primaryPerk == null && secondaryPerk == null)
		{
			randomPercent = 100;
		}

		// assign the primary
		if (primaryPercent > 0)
		{
			// how much xp do we get?
			float xpPoints = (points / 100.0f) * primaryPercent;

			// assign the xp
			for (int index = 0; index < Perk.indexOf (Perk.MAX); index++)
			{
				// match this with the primary
				if (primaryPerk == Perk.fromIndex (index))
				{
					// assign the xp
					((Skill)skills.get (index)).setXp ((int) xpPoints);
				}
			}
		}

		// assign the secondary
		if (secondaryPercent > 0)
		{
			// how much xp do we get?
			float xpPoints = (points / 100.0f) * secondaryPercent;

			// assign the xp
			for (int index = 0; index < Perk.indexOf (Perk.MAX); index++)
			{
				// match this with the secondary
				if (secondaryPerk == Perk.fromIndex (index))
				{
					// assign the xp
					((Skill)skills.get (index)).setXp ((int) xpPoints);
				}
			}
		}

		// A null perk maps to index 0, so Strength is skipped whenever either perk is null. Only
		// accepted picks decrement xpPoints.
		if (randomPercent > 0)
		{
			// our remaining xp to assign
			int xpPoints = (int) ((points / 100.0f) * randomPercent);
		
			// how much xp do we get?
			while (xpPoints > 0)
			{
				// pick a random skill
				int skillIndex = RandomUtil.nextIntBelow (Perk.indexOf (Perk.MAX));
				
				// dont allow specific perks to be picked
				if (skillIndex != Perk.indexOf (primaryPerk))
				{
					// then dont allow secondary perks to be picked
					if (skillIndex != Perk.indexOf (secondaryPerk))
					{
						// assign the xp
						((Skill)skills.get (skillIndex)).incrementXp (1);
						
						// next
						xpPoints -= 1;
					}
				}
			}
		}
		
		// random points: move single xp points between random skills
		while (movesLeft > 0)
		{
			// Each counted iteration moves one xp from sourceIndex to targetIndex. Same-index or
			// empty-source draws repeat without counting.
			int sourceIndex = RandomUtil.nextIntBelow (Perk.indexOf (Perk.MAX));
			int targetIndex = RandomUtil.nextIntBelow (Perk.indexOf (Perk.MAX));
			
			if (sourceIndex == targetIndex)
			{
				// false shift
				continue;
			}
			
			Skill skill = (Skill)skills.get (sourceIndex);
			if (skill.xp <= 0)
			{
				// false shift
				continue;
			}
			
			// perform the shift
			skill.setXp (skill.xp - 1);
			
			// Counted before the target gains the xp. A target at its cap discards it, so the
			// total can shrink.
			movesLeft--;
			
			skill = (Skill)skills.get (targetIndex);
			skill.incrementXp (1);
		}
	}

}
