package zombie.task.craft;

import zombie.SoundManager;
import zombie.audio.SoundEmitter;
import zombie.character.GameCharacter;

/**
 * Base for timed crafting actions. The task counts ticks toward duration, and isComplete reports
 * once ticks reach it.
 */
public class Task {

	public SoundEmitter sound = null;

	// time elapsed for this task
	public int ticks = 0;
	public int duration = 60;

	public boolean active = true;

	public GameCharacter character; // character this task is applied to
	
	public Task(GameCharacter character) {
		this.character = character;	
	}
	
	public void start() {}

	
	/**
	 * A second call does nothing, because the field is cleared after the sound is stopped.
	 */
	public final void releaseSound() {
		if( this.sound != null) {
			SoundManager.stop(this.sound);
			this.sound = null;
		}
	}

	
	// you should check for any conditions to stop the task
	// (distance, missing items etc)
	public boolean canStart() {
		return true;
	}
	
	
	public final boolean isComplete() {
		if( this.ticks >= this.duration)
			return true;
		return false;
	}

	
	public void finish() {}
}
