package zombie.stats;

/**
 * The moodles of the local player, one MoodleTracker each.
 */
public enum MoodleType {
	Endurance,
	Tired,
	Hungry,
	Panic,
	Sick,
	Bored,
	Unhappy,
	Bleeding,
	Wet,
	HasACold,
	Injured,
	Pain,
	HeavyLoad,
	Drunk,
	Dead,
	Zombie,
	FoodEaten
}
