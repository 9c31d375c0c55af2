package zombie;

import java.util.HashSet;

import zombie.audio.Ambience;
import zombie.audio.SoundEmitter;
import zombie.iso.GridSquare;
import zombie.render.RandomUtil;

/**
 * Plays the game's sounds without a sound device: these machines have none, so nothing is heard.
 * It keeps the real state of the game's sounds (which sound plays where, its volume and looping,
 * emitters that end or are stopped and report isPlaying, the preloaded files) and outputs to no
 * device. A sound name with N variants plays name1..nameN.
 */
public final class SoundManager {
	/** How long a sound that does not loop plays. */
	public static final long SOUND_LENGTH_MS = 2000L;
	private static final HashSet<String> preloaded = new HashSet<String>();

	public static void preloadSound(String file) {
		preloaded.add(file);
	}

	/**
	 * A sound at a square, heard within radius. The pitch variation and the last flag change
	 * nothing without a device.
	 */
	public static SoundEmitter playSound(String name, GridSquare square, float pitchVariation, float radius, float volume, boolean flag) {
		return new SoundEmitter(name, square, radius, volume, false);
	}

	public static SoundEmitter playSound(String name, GridSquare square, float pitchVariation, float radius, float volume, int variants, boolean flag) {
		return playSound(variant(name, variants), square, pitchVariation, radius, volume, flag);
	}

	/** A sound at the listener. */
	public static SoundEmitter playSound(String name, boolean loop, float volume) {
		return new SoundEmitter(name, null, 0.0F, volume, loop);
	}

	public static SoundEmitter playSound(String name, int variants, boolean loop, float volume) {
		return playSound(variant(name, variants), loop, volume);
	}

	public static SoundEmitter play(String name, boolean loop, GridSquare square, float pitchVariation, int radius, float volume, boolean flag) {
		return new SoundEmitter(name, square, (float)radius, volume, loop);
	}

	/** Keeps the ambience's loop playing at the volume. */
	public static void playLoop(Ambience ambience, float volume) {
		if (ambience.backgroundSound == null || !ambience.backgroundSound.isPlaying()) {
			ambience.backgroundSound = playSound(ambience.name, true, volume);
		}
		setVolume(ambience.backgroundSound, volume);
	}

	public static void setVolume(SoundEmitter emitter, float volume) {
		emitter.volume = volume;
	}

	/** Stops the sound and frees it. */
	public static void release(SoundEmitter emitter) {
		emitter.stop();
	}

	public static void stop(SoundEmitter emitter) {
		emitter.stop();
	}

	private static String variant(String name, int variants) {
		return name + (RandomUtil.nextIntBelow(variants) + 1);
	}
}
