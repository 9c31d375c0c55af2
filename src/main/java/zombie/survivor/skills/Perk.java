/*
 * Names the sixteen skill perks plus a trailing MAX count marker, and converts between each perk
 * and a fixed index. For indexes 0 to 15, fromIndex and indexOf undo each other; those indexes
 * follow declaration order, so each equals the constant's ordinal(). SkillAllocator stores one
 * skill per perk in that same order. It uses indexOf(MAX), which is 16, as the bound when it walks
 * or randomly picks skills.
 */
package zombie.survivor.skills;

public enum Perk 
{
	Strength, 
	
    Speed, 
    
    Endurance, 
    
    Intelligence, 
    
    Charisma, 
    
	KnifeCombat, 
	
	MeleeCombat, 
	
	PistolCombat, 
	
	RifleCombat, 
	
	ShotgunCombat, 
	
	Throwing, 	
	
	Cookery, 
	
    Carpentry, 
    
    Gardening, 
    
    Medicine, 
    
    Orienteering, 

    // Count
    MAX,
    /**
     * MAX is not a perk; indexOf returns 16 for it, the count of real perks.
     */
    ;    
    
    // look up the perk for an index
	public static Perk fromIndex (int index)
	{
		 Perk result;
		 switch (index)
		 {
		 	case 0:
		 		result = Strength;
		 		break;
		 	
		 	case 1:
		 		result = Speed;
		 		break;
		 		
		 	case 2:
		 		result = Endurance;
		 		break;
		 		
		 	case 3:
		 		result = Intelligence;
		 		break;
		 		
		 	case 4:
		 		result = Charisma;
		 		break;
		 		
		 	case 5:
		 		result = KnifeCombat;
		 		break;
		 		
	 		case 6:
	 			result = MeleeCombat;
	 			break;
	 			
	 		case 7:
	 			result = PistolCombat;
	 			break;
	 			
	 		case 8:
	 			result = RifleCombat;
	 			break;
	 	
	 		case 9:
	 			result = ShotgunCombat;
	 			break;
	 			
	 		case 10:
	 			result = Throwing;
	 			break;
	 			
	 		case 11:
	 			result = Cookery;
	 			break;
	 			
	 		case 12:
	 			result = Carpentry;
	 			break;
	 			
	 		case 13:
	 			result = Gardening;
	 			break;
	 			
	 		case 14:
	 			result = Medicine;
	 			break;
	 			
	 		case 15:
	 			result = Orienteering;
	 			break;
	 			
	 		// Any index outside 0 to 15, negatives included, yields MAX instead of throwing, so
	 		// fromIndex(16) and fromIndex(-1) both give MAX.
	 		default:
		 		result = MAX;
		 		break;
		 }
		 
		 // return what we found
		 return result;
	}
	
	// index of a perk, 0 for null
	public static int indexOf (Perk perk)
	{
		int result = 0;
		
		// A null perk returns 0, the same index as Strength.
		if (perk == null)
		{
			return result;
		}
		
		switch (perk)
		{
			case Strength:
				result = 0;
				break;
			case Speed:
				result = 1;
				break;
			case Endurance:
				result = 2;
				break;
			case Intelligence:
				result = 3;
				break;
			case Charisma:
				result = 4;
				break;
			case KnifeCombat:
				result = 5;
				break;
			case MeleeCombat:
				result = 6;
				break;
			case PistolCombat:
				result = 7;
				break;
			case RifleCombat:
				result = 8;
				break;
			case ShotgunCombat:
				result = 9;
				break;
			case Throwing:
				result = 10;
				break;
			case Cookery:
				result = 11;
				break;
			case Carpentry:
				result = 12;
				break;
			case Gardening:
				result = 13;
				break;
			case Medicine:
				result = 14;
				break;
			case Orienteering:
				result = 15;
				break;
			case MAX:
				result = 16;
				break;
			default:
				result = 16;
				break;
		}
		
		return result;
	}
}
