/*
 * Base character state; enter, update and exit do nothing unless overridden.
 */
package zombie.state;

import zombie.character.GameCharacter;

public class State
{
  public void enter(GameCharacter owner)
  {
  }

  public void update(GameCharacter owner) {
  }

  public void exit(GameCharacter owner)
  {
  }
}
