package zombie.stats;

import java.util.EnumMap;

/**
 * Holds one MoodleTracker per MoodleType and updates them all once per tick.
 */
public final class MoodleManager {
	private final EnumMap<MoodleType, MoodleTracker> trackers = new EnumMap<>(MoodleType.class);

	public MoodleManager() {
		for (MoodleType type : MoodleType.values()) {
			trackers.put(type, new MoodleTracker(type));
		}
	}

	public final void update() {
		for (MoodleTracker tracker : trackers.values()) {
			tracker.update();
		}
	}

	/**
	 * Level 0 (none) to 4 (severe).
	 */
	public final int getLevel(MoodleType type) {
		return trackers.get(type).getLevel();
	}
}
