/*
 * Holds a quest name and, when executed, marks that quest hidden through the quest registry. It
 * also offers a static helper that builds an inventory item from its script template. A missing
 * template is reported both in a modal dialog and in the log, and the helper then returns null, so
 * callers must handle null.
 */
package zombie.action;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import zombie.DebugLog;
import zombie.quest.Quest;
import zombie.quest.registry.UnitRegistry;
import zombie.inventory2.Drainable;
import zombie.inventory.InventoryItem;
import zombie.script.ScriptManager;
import zombie.script.command2.ItemTemplate;

public class ItemAction implements Action
{
  private String questName;

  public ItemAction(String questName)
  {
    this.questName = questName;
  }

  /**
   * Hides the quest registered under questName; an unknown name does nothing.
   */
  public final void execute() {
    Quest quest = UnitRegistry.getQuest(this.questName);
    if (quest == null) return;
    quest.hidden = true;
  }

  public ItemAction()
  {
  }

  public static InventoryItem loadItem(String itemName, float useFactor) {
    ItemTemplate template = ScriptManager.instance.getItemTemplate(itemName);

    if (template == null) {
      JOptionPane.showMessageDialog(null, itemName + " not found.", itemName + " item not found.", JOptionPane.ERROR_MESSAGE);
      Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, itemName + " item not found.");
      return null;
    }

    InventoryItem item = template.createItem(null);

    // Drainable items get a use delta of 1.0; other item types are returned exactly as the
    // template created them.
    if ((item instanceof Drainable)) {
      ((Drainable)item).setUseDelta(1.0F);
    }
    return item;
  }
}
