package zombie;

import static org.junit.Assert.*;

import org.junit.Test;

import zombie.audio.Ambience;
import zombie.audio.SoundEmitter;
import zombie.task.craft.Task;

public class SoundManagerTest {
	@Test
	public void taskSoundPlaysUntilReleased() {
		Task task = new Task(null);
		task.sound = SoundManager.play("hammernail", true, null, 0.2F, 10, 0.4F, true);
		SoundEmitter emitter = task.sound;
		assertTrue(emitter.isPlaying());
		assertEquals(10.0F, emitter.radius, 0.0F);

		task.releaseSound();
		assertNull(task.sound);
		assertFalse(emitter.isPlaying());
	}

	@Test
	public void variantsAndLoops() {
		SoundEmitter emitter = SoundManager.playSound("zombierand", null, 0.5F, 15.0F, 0.6F, 5, true);
		assertTrue(emitter.name.matches("zombierand[1-5]"));
		assertFalse(emitter.looping);

		// the drone keeps one looping sound; each call only sets its volume
		SoundEmitter drone = Ambience.DRONE.backgroundSound;
		SoundManager.playLoop(Ambience.DRONE, 0.3F);
		assertSame(drone, Ambience.DRONE.backgroundSound);
		assertTrue(drone.isPlaying());
		assertEquals(0.3F, drone.volume, 0.0F);
	}
}
