/*
 * Holds one character's current and previous State and drives their hooks. setState exits the old
 * state, remembers it, then enters the new one. update forwards to the current state on each call.
 */
package zombie.state;

import zombie.character.GameCharacter;

public final class StateMachine
{
  private GameCharacter owner;
  private State previous;
  private State current;
  /**
   * While true, setState, revert and setStateNoNotify all return without changing anything.
   */
  public boolean locked = false;
  /**
   * Set when a death state begins; nothing reads it.
   */
  public boolean finished = false;

  public StateMachine(GameCharacter owner)
  {
    this.owner = owner;
  }

  public final void setState(State state) {
    if (this.locked) {
      return;
    }
    this.previous = this.current;
    if (this.current != null) {
      this.current.exit(this.owner);
    }
    this.current = state;
    if (this.current != null)
      this.current.enter(this.owner);
  }

  public final State getState()
  {
    return this.current;
  }

  public final void revert() {
    if (this.locked) {
      return;
    }
    // Goes through setState, so previous becomes the state just left. Two reverts in a row return
    // to the starting state.
    setState(this.previous);
  }

  public final void setStateNoNotify(State newState) {
    if (this.locked) {
      return;
    }
    // Replaces current without calling exit or enter, and leaves previous unchanged.
    this.current = newState;
  }

  public final void update() {
    if (this.current != null)
      this.current.update(this.owner);
  }
}
