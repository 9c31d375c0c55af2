/*
 * Holds one step of a scripted scene: an animation name or SPECIAL_ command, which actor performs
 * it, and actions run when the step ends.
 */
package zombie.dialogue;

import java.util.Stack;

public final class ScriptBlock extends ScriptElement {

  public boolean usePrimaryActor;

  public String command;

  public Stack actions = new Stack();

  private float timer = 0.0F;

  public ScriptBlock(String command, boolean usePrimaryActor) {

    this.usePrimaryActor = usePrimaryActor;
    this.command = command;
  }
}
