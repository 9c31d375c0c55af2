package zombie.core;

/**
 * Frame pacing: frameReady tells when the next frame of the given rate is due.
 */
public final class FrameLimiter {
	private static long lastFrame = 0L;

	/**
	 * True once a frame's time (1/fps s) has passed since the last true answer. When yield is set,
	 * a not-ready call gives up the rest of the thread's time slice.
	 */
	public static boolean frameReady(int fps, boolean yield) {
		long now = System.nanoTime();
		if (now - lastFrame >= 1000000000L / fps) {
			lastFrame = now;
			return true;
		}

		if (yield) {
			Thread.yield();
		}
		return false;
	}
}
