package zombie;

/**
 * The game clock, advanced by tick() once per update, and the tuning values that the world,
 * the characters and the weather read.
 */
public final class GameConfig {
	public static GameConfig instance = new GameConfig();
	/** Game hours per update when awake: one game minute per second at 30 updates a second. */
	private static final float HOURS_PER_TICK = 1.0F / 1800.0F;
	/** Sleep runs the clock this many times faster. */
	private static final float SLEEP_SPEED = 30.0F;
	private static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/** Hour of the day, 14.25 is 14:15. */
	public float hourOfDay = 9.0F;
	/** hourOfDay before the last tick. */
	public float previousTime = 9.0F;
	/** How many awake updates the last tick stood for. */
	public float deltaTime = 1.0F;
	public float totalHours = 0.0F;
	/** Day and month count from 0. */
	public int day = 0;
	public int month = 0;
	public int year = 2000;

	public float interactRange = 10.0F;
	public float maxInteractRange = 15.0F;
	public int spawnRange = 40;
	/** Set by the SetZombieLimit script command. */
	public int zombieLimit = 60;
	public boolean varyRainIntensity = true;

	/** Sight: squares beyond range are dark, maxDistance caps the distance, minFactor lights seen squares. */
	public float maxDistance = 20.0F;
	public float range = 20.0F;
	/** 0 by day, 1 by night, the light turns blue with it. */
	public float fade = 0.0F;
	public float minFactor = 0.2F;

	/** Days in the current month of the given year. */
	public int daysIn(int year) {
		if (month == 1 && (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)) {
			return 29;
		}
		return DAYS_IN_MONTH[month];
	}

	/**
	 * Advances the clock by one update, faster while the player sleeps. Night is after 20:00 and
	 * before 6:00; the light fades over the hour after 20:00 and the hour before 6:00.
	 */
	public void tick(boolean asleep) {
		deltaTime = asleep ? SLEEP_SPEED : 1.0F;
		previousTime = hourOfDay;
		float step = HOURS_PER_TICK * deltaTime;
		hourOfDay += step;
		totalHours += step;
		if (hourOfDay >= 24.0F) {
			hourOfDay -= 24.0F;
			++day;
			if (day >= daysIn(year)) {
				day = 0;
				++month;
				if (month >= 12) {
					month = 0;
					++year;
				}
			}
		}

		if (hourOfDay > 20.0F) {
			fade = Math.min(1.0F, hourOfDay - 20.0F);
		} else if (hourOfDay < 6.0F) {
			fade = Math.min(1.0F, 6.0F - hourOfDay);
		} else {
			fade = 0.0F;
		}
	}

	public static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}
}
