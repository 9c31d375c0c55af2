package zombie.audio;

import zombie.SoundManager;
import zombie.iso.GridSquare;

/**
 * One sound that SoundManager started: where it plays, how loud, whether it loops. A sound that
 * does not loop ends after SoundManager.SOUND_LENGTH_MS; stop() ends any sound.
 */
public final class SoundEmitter {
	public final String name;
	/** Where it plays; null for a sound at the listener. */
	public final GridSquare square;
	/** How far it is heard, in squares. */
	public final float radius;
	public float volume;
	public final boolean looping;
	private final long endTime;
	private boolean stopped = false;

	public SoundEmitter(String name, GridSquare square, float radius, float volume, boolean looping) {
		this.name = name;
		this.square = square;
		this.radius = radius;
		this.volume = volume;
		this.looping = looping;
		this.endTime = System.currentTimeMillis() + SoundManager.SOUND_LENGTH_MS;
	}

	public void stop() {
		stopped = true;
	}

	public boolean isPlaying() {
		return !stopped && (looping || System.currentTimeMillis() < endTime);
	}
}
