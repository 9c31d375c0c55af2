package zombie.quest.registry;

import java.util.Stack;

import zombie.quest.Quest;

/**
 * The quests that scripts created, by name.
 */
public final class UnitRegistry {
  public static Stack units = new Stack();

  public static Quest getQuest(String name) {
    for (int i = 0; i < units.size(); ++i) {
      if (((Quest)units.get(i)).name.equals(name)) {
        return (Quest)units.get(i);
      }
    }
    return null;
  }

  /**
   * Once per tick, from ScriptManager.update.
   */
  public static void update() {
    for (int i = 0; i < units.size(); ++i) {
      ((Quest)units.get(i)).update();
    }
  }
}
