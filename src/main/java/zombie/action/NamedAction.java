/*
 * Fires the script trigger named at construction, through the shared ScriptManager instance.
 */
package zombie.action;

import zombie.script.ScriptManager;

public class NamedAction implements Action
{
  private String name;

  public NamedAction(String name)
  {
    this.name = name;
  }

  public final void execute() {
    ScriptManager.instance.trigger(this.name);
  }

  public NamedAction()
  {
  }
}
