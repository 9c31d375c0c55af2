package zombie.quest;

import java.util.Stack;

import zombie.action.Action;
import zombie.script.command.Command;

/**
 * One task (objective) of a quest. It starts locked. Once unlocked, the
 * quest completes it when its check is ready, and then runs its actions.
 */
public class Tile {
  public String key;
  public String name;
  public boolean unlocked = false;
  public boolean hidden = false;
  public boolean complete = false;
  /** The task's test; null for a task that only game code completes. */
  public Command check;
  public Stack actions = new Stack();

  public Tile(String key, String name, Command check) {
    this.key = key;
    this.name = name;
    this.check = check;
  }

  public final void complete() {
    this.complete = true;
    for (int i = 0; i < this.actions.size(); ++i) {
      ((Action)this.actions.get(i)).execute();
    }
  }
}
