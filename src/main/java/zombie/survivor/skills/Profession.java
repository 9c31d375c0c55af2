/*
 * Professions that SkillAllocator maps to perks; RandomPerson gets none, and MAX marks the count.
 */
package zombie.survivor.skills;

public enum Profession
{
	Labourer,
	Athlete,
	Mountineer,
	Teacher,
	Salesman,
	Hunter,
	BaseballPlayer,
	PoliceOfficer,
	Soldier,
	Bowler,
	Chef,
	Carpenter,
	Gardener,
	Doctor,
	ScoutLeader,
	
	RandomPerson,
	
	// Count
	MAX
}
