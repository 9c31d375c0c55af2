package zombie.effects;

import zombie.behavior.DeadState;
import zombie.behavior.DeathState;
import zombie.behavior.KnockbackState;
import zombie.behavior.ReanimateState;
import zombie.character.GameCharacter;
import zombie.state.State;

/**
 * The death of a character, made when its health is gone (kill commands, the last frame of the
 * death animations). The character stops colliding, and one that is in no death state yet lies
 * down in DeadState, from which it may reanimate. One killed by a hit (KnockbackState) becomes a
 * corpse: locked in DeadState on the last frame of its death animation, it leaves the movers
 * that update and that a swing can target, and the zombies. Made again for a dead character, it
 * changes nothing more.
 */
public final class DeathAction {

	public DeathAction(GameCharacter character) {
		character.isAlive = false;
		State state = character.animator.getState();
		if (state == KnockbackState.getInstance()) {
			// DeadState's enter would restart the animation and stand the body up again
			character.animator.locked = false;
			character.animator.setStateNoNotify(DeadState.getInstance());
			character.animator.locked = true;
			character.world.movingObjects.remove(character);
			character.world.zombies.remove(character);
		} else if (state != DeadState.getInstance() && state != DeathState.getInstance()
				&& state != ReanimateState.getInstance()) {
			character.animator.setState(DeadState.getInstance());
		}
	}
}
