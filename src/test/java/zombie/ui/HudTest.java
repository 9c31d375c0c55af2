/*
 * Exercises three HUD behaviours: the game-speed buttons of CursorOverlay with trimming, keyboard
 * focus of a SidePanel text field, and dragging an item between two InventoryView containers.
 * Focus is held in the static Renderer.activeTextField and InputState.current.locked, and a drag
 * is held in the static UIManager.draggedItem. release clears that shared state after each test so
 * no focus or held item carries into the next one.
 */
package zombie.ui;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import zombie.inventory.InventoryItem;
import zombie.inventory.ItemContainer;
import zombie.iso.IsoCell;
import zombie.iso.MapLoader;
import zombie.render.Renderer;

public class HudTest {
  @After
  public void release() {
    Renderer.clearActiveField();
    UIManager.draggedItem = null;
  }

  @Test
  public void speedControlPausesAndPlayerMoveTrimsFastForward() {
    CursorOverlay speed = new CursorOverlay();
    assertEquals(1, speed.getGameSpeed());
    // the pause button is the first one
    speed.onMouseDown(5, 5);
    assertEquals(0, speed.getGameSpeed());
    // While paused, no ticks elapse.
    assertEquals(0, speed.getElapsedTicks());
    // the fastest button, then the player moves (PlayerCharacter trims to 1)
    speed.onMouseDown(speed.width - 2, 5);
    // The fastest button gives 3 elapsed ticks.
    assertEquals(3, speed.getElapsedTicks());
    speed.trimTo(1);
    // trimTo(1) lowers speed 3 to 1.
    assertEquals(1, speed.getGameSpeed());
    speed.onMouseDown(5, 5);
    speed.trimTo(1);
    // trimTo only lowers, so a paused speed of 0 stays 0.
    assertEquals(0, speed.getGameSpeed());
  }

  @Test
  public void focusedFieldTakesTheKeyboardUntilReleased() {
    SidePanel panel = new SidePanel(20, 300);
    TextField field = panel.textField;
    field.onMouseDown(3, 3);
    // The click alone does not take focus; the panel's update is what makes the field active and
    // locks input.
    panel.update();
    assertSame(field, Renderer.activeTextField);
    assertTrue(field.focused);
    assertTrue(InputState.current.locked);

    field.text = "find the hammer";
    // confirm appends the typed text to the panel's lines and empties the field.
    panel.confirm();
    assertEquals("", field.text);
    assertEquals("find the hammer", panel.lines.lastElement());

    // a click elsewhere releases it (UIManager.update on every left press)
    Renderer.clearActiveField();
    // Once the field is no longer active, update clears focused and editing and unlocks input.
    panel.update();
    assertNull(Renderer.activeTextField);
    assertFalse(field.focused);
    assertFalse(panel.editing);
    assertFalse(InputState.current.locked);
  }

  @Test
  public void itemDraggedFromOneContainerToAnother() {
    MapLoader.instance.map = new IsoCell(1, 1);
    ItemContainer fridge = new ItemContainer();
    ItemContainer inventory = new ItemContainer();
    InventoryItem apple = fridge.addItem(new InventoryItem("Base", "Apple", "Apple", "Item_Apple"));
    InventoryView from = new InventoryView(0, 0, 160, 120, fridge);
    InventoryView to = new InventoryView(0, 0, 160, 120, inventory);

    from.onMouseDown(5, 5);
    // Pressing on the first cell picks up the apple without moving it, so it still belongs to the
    // fridge.
    assertSame(apple, UIManager.draggedItem);
    // still in the fridge while it is held
    assertSame(fridge, apple.container);

    // Pressing on the other view drops the held item there: it leaves the fridge, joins the
    // inventory, its container changes, and the drag ends.
    to.onMouseDown(50, 50);
    assertNull(UIManager.draggedItem);
    assertTrue(fridge.items.isEmpty());
    assertTrue(inventory.items.contains(apple));
    assertSame(inventory, apple.container);

    // a click on an empty cell picks nothing up
    from.onMouseDown(5, 5);
    // The first cell is empty now, so pressing it holds nothing.
    assertNull(UIManager.draggedItem);
  }
}
