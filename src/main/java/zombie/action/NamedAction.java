package zombie.action;

import zombie.script.EventLog;

public class NamedAction implements Action
{
  private String name;

  public NamedAction(String name)
  {
    this.name = name;
  }

  /**
   * Fires the stored name through the shared event log trigger.
   */
  public final void execute() {
    EventLog.logger.trigger(this.name);
  }

  public NamedAction()
  {
  }
}
