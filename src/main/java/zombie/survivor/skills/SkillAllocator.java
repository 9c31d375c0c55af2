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
	private void applyProfession (Profession profession_, int totalPoints_)
	{
		// update
		profession = profession_;
		
		// reset the skills
		for (int index = 0; index < skills.size (); index++)
		{
			// reset the xp count
			((Skill)skills.get (index)).setXp (0);
		}

		// assign the perks
		switch (profession)
		{
	    	// No perks here, so factorOut becomes 100 and all points go to the random spread.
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

		// for calculation purposes
		Perk primaryPerk__ = primaryPerk;
		Perk secondaryPerk__ = secondaryPerk;
		int totalPoints__ = totalPoints_;
		SkillAllocator skillAllocator__ = this;
		int randomPoints__ = randomPoints;
		int specialtyPercent__ = specialtyPercent;
		
		// With one perk set, it takes the whole 20%, and the random share is 80. With neither set,
		// the random share is 100.
		int factorOut = 100 - specialtyPercent__;
		int specify1 = specialtyPercent__ / 2;
		int specify2 = specialtyPercent__ / 2;

		if (primaryPerk__ != null && secondaryPerk__ == null)
		{
			specify1 = specialtyPercent__;
			specify2 = 0;
		}

		if (primaryPerk__ == null && secondaryPerk__ != null)
		{
			specify2 = specialtyPercent__;
			specify1 = 0;
		}

		if (primaryPerk__ == null)
		{
			factorOut += specify1;
		}

		if (secondaryPerk__ == null)
		{
			factorOut += specify2;
		}

		if (primaryPerk__ == null && secondaryPerk__ == null)
		{
			factorOut = 100;
		}

		// assign the primary
		if (specify1 > 0)
		{
			// how much xp do we get?
			float xpPoints = (totalPoints__ / 100.0f) * specify1;

			// assign the xp
			for (int index = 0; index < Perk.indexOf (Perk.MAX); index++)
			{
				// match this with the primary
				if (primaryPerk__ == Perk.fromIndex (index))
				{
					// assign the xp
					((Skill)skillAllocator__.skills.get (index)).setXp ((int) xpPoints);
				}
			}
		}

		// assign the secondary
		if (specify2 > 0)
		{
			// how much xp do we get?
			float xpPoints = (totalPoints__ / 100.0f) * specify2;

			// assign the xp
			for (int index = 0; index < Perk.indexOf (Perk.MAX); index++)
			{
				// match this with the secondary
				if (secondaryPerk__ == Perk.fromIndex (index))
				{
					// assign the xp
					((Skill)skillAllocator__.skills.get (index)).setXp ((int) xpPoints);
				}
			}
		}

		// A null perk maps to index 0, so Strength is skipped whenever either perk is null. Only
		// accepted picks decrement xpPoints.
		if (factorOut > 0)
		{
			// our remaining xp to assign
			int xpPoints = (int) ((totalPoints__ / 100.0f) * factorOut);
		
			// how much xp do we get?
			while (xpPoints > 0)
			{
				// pick a random skill
				int skillIndex = RandomUtil.nextIntBelow (Perk.indexOf (Perk.MAX));
				
				// dont allow specific perks to be picked
				if (skillIndex != Perk.indexOf (primaryPerk__))
				{
					// then dont allow secondary perks to be picked
					if (skillIndex != Perk.indexOf (secondaryPerk__))
					{
						// assign the xp
						((Skill)skillAllocator__.skills.get (skillIndex)).incrementXp (1);
						
						// next
						xpPoints -= 1;
					}
				}
			}
		}
		
		// random points: move single xp points between random skills
		while (randomPoints__ > 0)
		{
			// Each counted iteration moves one xp from skill1 to skill2. Same-index or
			// empty-source draws repeat without counting.
			int skill1 = RandomUtil.nextIntBelow (Perk.indexOf (Perk.MAX));
			int skill2 = RandomUtil.nextIntBelow (Perk.indexOf (Perk.MAX));
			
			if (skill1 == skill2)
			{
				// false shift
				continue;
			}
			
			Skill requestSkill = (Skill)skillAllocator__.skills.get (skill1);
			if (requestSkill.xp <= 0)
			{
				// false shift
				continue;
			}
			
			// perform the shift
			requestSkill.setXp (requestSkill.xp - 1);
			
			// Counted before the target gains the xp. A target at its cap discards it, so the
			// total can shrink.
			randomPoints__--;
			
			requestSkill = (Skill)skillAllocator__.skills.get (skill2);
			requestSkill.incrementXp (1);
		}
	}

}
