package zombie.quest.registry;

import java.util.Stack;

import zombie.quest.Quest;

/**
 * The quests that scripts created, by name.
 */
public final class UnitRegistry {
  public static Stack quests = new Stack();

  public static Quest getQuest(String name) {
    for (int i = 0; i < quests.size(); ++i) {
      if (((Quest)quests.get(i)).name.equals(name)) {
        return (Quest)quests.get(i);
      }
    }
    return null;
  }

  /**
   * Once per tick, from ScriptManager.update.
   */
  public static void update() {
    for (int i = 0; i < quests.size(); ++i) {
      ((Quest)quests.get(i)).update();
    }
  }
}
