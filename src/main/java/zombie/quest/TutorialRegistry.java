package zombie.quest;

import zombie.action.MediaAction;
import zombie.action.NamedAction;
import zombie.dialogue.ScriptBlock;
import zombie.iso.Entity;
import zombie.ui.UIElement;

/**
 * Attaches tutorial steps to a line of dialogue; they run when the line ends.
 */
public final class TutorialRegistry {
  /**
   * A named step fires the script event of that name.
   */
  public static void addTutorial(String name, ScriptBlock block) {
    block.actions.push(new NamedAction(name));
  }

  /**
   * A help icon above the entity's square.
   */
  public static void addTutorial(String title, String text, Entity entity, boolean persistent, ScriptBlock block, float yOffset) {
    block.actions.push(new MediaAction(title, text, entity, persistent, yOffset));
  }

  /**
   * A help icon at x, y on a UI element.
   */
  public static void addTutorial(UIElement element, int x, int y, String title, String text, boolean persistent, ScriptBlock block) {
    block.actions.push(new MediaAction(element, x, y, title, text, persistent));
  }
}
