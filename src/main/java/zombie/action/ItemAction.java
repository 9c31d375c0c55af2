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
  private String itemName;

  public ItemAction(String unitName)
  {
    this.itemName = unitName;
  }

  /**
   * Hides the quest registered under itemName; an unknown name does nothing.
   */
  public final void execute() {
    Quest obj = UnitRegistry.getQuest(this.itemName);
    if (obj == null) return;
    obj.hidden = true;
  }

  public ItemAction()
  {
  }

  public static InventoryItem loadItem(String unitName, float useFactor) {
    ItemTemplate factory = ScriptManager.instance.getItemTemplate(unitName);

    // A missing template shows a dialog and logs before returning null, so callers must handle
    // null.
    if (factory == null) {
      JOptionPane.showMessageDialog(null, unitName + " not found.", unitName + " item not found.", 0);
      Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, unitName + " item not found.");
      return null;
    }

    InventoryItem item = factory.createItem(null);

    // Items that are not drainable are returned as created.
    if ((item instanceof Drainable)) {
      ((Drainable)item).setUseDelta(1.0F);
    }
    return item;
  }
}
