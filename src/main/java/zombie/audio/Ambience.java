package zombie.audio;

import zombie.SoundManager;

/**
 * A looping background sound. DRONE swells with the zombies near the player; current is the
 * world's background, quieted while the paws play.
 */
public final class Ambience {
	public static final Ambience DRONE = new Ambience("drone", 0.0F);
	public static Ambience current = new Ambience("ambient", 0.5F);

	public final String name;
	public SoundEmitter backgroundSound;

	public Ambience(String name, float volume) {
		this.name = name;
		this.backgroundSound = SoundManager.playSound(name, true, volume);
	}
}
