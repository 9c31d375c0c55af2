/*
 * Keeps the whole in-game interface in static fields around one stack of UI elements: index 0 is
 * drawn first, and the top is offered input first. init clears the stack, builds and places the
 * widgets, and calls layoutWidgets, which later repositions them when the virtual screen size or
 * overlay mode changes. Each frame, update ticks the fade timer and reorders the stack. It then
 * sends mouse presses, releases and moves to elements top-down, picks the hovered world object,
 * and updates every element. render draws the stack bottom-up, adding the fade quad, the dragged
 * item, the pause label and TopLayer. draggedItem, hoveredSquare and the fade fields are shared
 * between the two passes.
 */
package zombie.ui;

import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import zombie.DebugLog;
import zombie.GLState;
import zombie.GameLauncher;
import zombie.action.TileAction;
import zombie.character.PlayerCharacter;
import zombie.character.Zombie;
import zombie.survivor.skills.SkillAllocator;
import zombie.input.MouseInput;
import zombie.inventory.InventoryItem;
import zombie.iso.Entity;
import zombie.iso.IsoCamera;
import zombie.iso.ObjectPicker;
import zombie.iso.PickResult;
import zombie.render.Renderer;
import zombie.render.texture.Texture;
import zombie.render.texture.TexturePack;
import zombie.text.TextRenderer;

public final class UIManager {
  /**
   * Scaled mouse position from the previous update; it is used to detect movement and as the base
   * for move deltas.
   */
  private static int lastMouseX = 0;
  private static int lastMouseY = 0;
  /**
   * The world pick under the cursor, or the player's nearby target in gamepad mode; it stays null
   * when nothing is picked.
   */
  public static PickResult hoveredSquare = null;
  public static TooltipManager tooltipManager;
  private static DebugPanel debugPanel;
  public static PlayerOverlay playerOverlay = null;
  public static Stack elements = new Stack();
  public static InventoryPanel inventoryPanel = null;
  private static Texture cursorNormal;
  private static Texture cursorAttack;
  private static HealthBar healthBar;
  private static ZoomControls zoomControls;
  private static RotateControls rotateControls;
  private static MinimapFrame minimapFrame;
  private static Hotbar hotbar;
  public static CursorOverlay cursorOverlay;
  /**
   * Item following the cursor. update clears it when it claims the player inventory but the
   * inventory lacks its tag, or when a right release reaches no element.
   */
  public static InventoryItem draggedItem;
  static MainPanel mainPanel;
  static SecondaryPanel secondaryPanel;
  static TertiaryPanel tertiaryPanel;
  public static TopPanel topPanel;
  public static SidePanel sidePanel;
  private static Toolbar toolbar;
  public static ProgressBar progressBar;
  /**
   * Chooses whether render draws the fade quad before the elements, leaving the UI visible, or
   * after them, covering it.
   */
  public static boolean fadeUnderUI = false;
  public static OverlayFrame overlayFrame;
  /**
   * Recomputed on every render from fadeTimer / fadeTimerMax and clamped to 0..1; 1 is fully
   * black.
   */
  public static float fadeAlpha = 1.0F;
  /**
   * Counted in update ticks on the same scale as fadeIn and fadeOut, where 180 equals 6 seconds ×
   * 30.
   */
  private static int fadeTimerMax = 180;
  /**
   * Decremented once per update with no lower bound; render clamps the resulting ratio, so a
   * negative count acts as 0.
   */
  private static int fadeTimer;
  private static boolean fadingOut = false;
  private static Texture cursorTexture;
  public static Entity lastHoveredObject = null;
  /**
   * Titles already offered by addTooltipForElement or addTooltipAtPoint; nothing in this class
   * clears it, so each title is accepted once.
   */
  private static Stack shownTooltipTitles = new Stack();
  /**
   * Screen size and overlay flag from the last layoutWidgets pass that did work; they start at 0
   * and false, so the first call always lays out unless the screen is 0 wide.
   */
  private static float lastScreenWidth = 0.0F;
  private static float lastScreenHeight = 0.0F;
  private static boolean lastOverlayActive = false;
  /**
   * Set true whenever the mouse moves; when it is false in controller mode, update takes the hover
   * from the player's nearby target instead of the mouse.
   */
  public static boolean cursorEnabled = true;
  private static MessageTooltip currentTooltip = null;
  /** Set once the tutorial's end message has been shown. */
  public static boolean endMessageShown = false;

  static {
    // The timer starts equal to its maximum, so with fadingOut false the first frames draw fully
    // black, then fade to clear over 180 updates.
    fadeTimer = fadeTimerMax;
  }

  /**
   * Unlike the tooltip-box methods, this keeps no record of titles; it only removes the previous
   * message so that at most one MessageTooltip from here is in the stack.
   */
  public static void showTooltip(String title, String text, boolean persistent) {
    if(currentTooltip != null) {
      elements.remove(currentTooltip);
    }

    currentTooltip = new MessageTooltip(title, text, persistent);
    elements.add(currentTooltip);
  }

  /**
   * Does nothing when tooltips are disabled or a box with this title was shown before. The box is
   * screen-fixed and tied to the anchor, and persistent makes it non-dismissible.
   */
  public static void addTooltipForElement(UIElement anchor, int x, int y, String title, String text, boolean persistent) {
    if(!TooltipBox.enabled) {
      return;
    } else if(shownTooltipTitles.contains(title)) {
      return;
    } else {
      // The title is recorded before the box exists, so a later call with the same title is
      // dropped even after this box is gone.
      shownTooltipTitles.add(title);
      TooltipBox tooltip;
      (tooltip = new TooltipBox(x, y, title, text)).followCamera = false;
      if(persistent) {
        tooltip.dismissible = false;
      }

      tooltip.anchor = anchor;
      elements.add(tooltip);
    }
  }

  /**
   * Gets tile-to-screen coordinates, subtracts the camera offset, adds yOffset, then adds fixed
   * (32, 320). For screen (500, 400), offset (100, 50) and yOffset -20, that gives (400, 330), and
   * the box goes to (432, 650).
   */
  public static void addTooltipAtPoint(float tileX, float tileY, float tileZ, String title, String text, boolean persistent, float yOffset) {
    if(!TooltipBox.enabled) {
      return;
    } else if(shownTooltipTitles.contains(title)) {
      return;
    } else {
      shownTooltipTitles.add(title);
      int screenX = (int)TileAction.tileToScreenX(tileX, tileY);
      int screenY = (int)TileAction.tileToScreenY(tileX, tileY, tileZ, 0);
      screenX = (int)((float)screenX - IsoCamera.offsetX);
      screenY = (int)((float)screenY - IsoCamera.offsetY);
      screenY = (int)((float)screenY + yOffset);
      screenX += 32;
      screenY += 320;
      TooltipBox tooltip = new TooltipBox(screenX, screenY, title, text);
      if(persistent) {
        tooltip.dismissible = false;
      }

      elements.add(tooltip);
    }
  }

  /**
   * Closes the container panels and the buttons beside world objects. Walks backwards so that
   * removing one does not shift indices still to be visited.
   */
  public static void removeMarkers() {
    // Only ContainerPanel and UiClickable entries are removed; every other element is kept.
    for(int index = elements.size() - 1; index >= 0; --index) {
      UIElement element;
      if((element = (UIElement)elements.get(index)) instanceof ContainerPanel) {
        // an item dragged out of a closing container goes back to the player's inventory
        if(draggedItem != null && ((ContainerPanel)element).inventoryView.container == draggedItem.container) {
          ((ContainerPanel)element).inventoryView.container.items.remove(draggedItem);
          PlayerCharacter.localPlayer.inventory.addItem(draggedItem);
        }

        // Removes by identity, which is the first occurrence of this element in the stack.
        elements.remove(element);
      } else if(element instanceof UiClickable) {
        elements.remove(element);
      }
    }

  }

  public static void addTutorialEndMessage() {
    // Pushed on top of the stack, so it renders after and is asked for input before everything
    // already present.
    PlaceholderElement endMessage = new PlaceholderElement();
    elements.add(endMessage);
  }

  /**
   * Draws the texture at its own size, with width from getWidth() and height from
   * getHeight(). Colour is reset to opaque white and mirrored in Texture.last*, so later
   * tinted draws see the current GL colour.
   */
  private static void drawCursor(Texture texture, int x, int y) {
    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    Texture.lastRed = Texture.lastGreen = Texture.lastBlue = Texture.lastAlpha = 1.0F;
    texture.bind();
    // The texture's own offset moves the quad; the size comes from getWidth and getHeight with no
    // scaling.
    x = (int)((float)x + texture.offsetX);
    y = (int)((float)y + texture.offsetY);
    // Vertices go top-left, top-right, bottom-right, bottom-left, each with the matching min/max
    // UV corner, so the image is drawn upright.
    GLState.begin();
    GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
    GL11.glVertex2f((float)x, (float)y);
    GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
    GL11.glVertex2f((float)(x + texture.getWidth()), (float)y);
    GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
    GL11.glVertex2f((float)(x + texture.getWidth()), (float)(y + texture.getHeight()));
    GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
    GL11.glVertex2f((float)x, (float)(y + texture.getHeight()));
    GLState.end();
  }

  private static void drawTexture(Texture texture, int x, int y, int width, int height, float alpha) {
    // Only alpha varies; RGB stays white in both GL and the Texture.last* mirror. The width and
    // height arguments stretch the quad, while the x and y arguments are ignored.
    GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
    Texture.lastRed = Texture.lastGreen = Texture.lastBlue = 1.0F;
    Texture.lastAlpha = alpha;
    texture.bind();
    // the quad is always placed at the texture's own offset
    x = (int)(0.0F + texture.offsetX);
    y = (int)(0.0F + texture.offsetY);
    GLState.begin();
    GL11.glTexCoord2f(texture.getMinU(), texture.getMinV());
    GL11.glVertex2f((float)x, (float)y);
    GL11.glTexCoord2f(texture.getMaxU(), texture.getMinV());
    GL11.glVertex2f((float)(x + width), (float)y);
    GL11.glTexCoord2f(texture.getMaxU(), texture.getMaxV());
    GL11.glVertex2f((float)(x + width), (float)(y + height));
    GL11.glTexCoord2f(texture.getMinU(), texture.getMaxV());
    GL11.glVertex2f((float)x, (float)(y + height));
    GLState.end();
  }

  public static void fadeIn(int seconds) {
    // Ticks, not seconds: fadeIn(2) sets 60, and alpha falls from 1 to 0 as update counts the
    // timer down.
    fadeTimerMax = seconds * 30;
    fadeTimer = fadeTimerMax;
    fadingOut = false;
  }

  /**
   * Same timer, inverted in render as 1 minus ratio. With fadeOut(2), after 15 updates the timer
   * is 45, and alpha is 1 - 45/60 = 0.25.
   */
  public static void fadeOut(int seconds) {
    fadeTimerMax = seconds * 30;
    fadeTimer = fadeTimerMax;
    fadingOut = true;
  }

  public static void loadCursors() {
    // Clears the stack and hover state as init does. Four cursor textures are loaded but only two
    // are kept; cursorNormal must be loaded before init copies it into cursorTexture.
    elements.clear();
    hoveredSquare = null;
    lastHoveredObject = null;
    TexturePack.loadPack("ui");
    cursorNormal = Texture.load("media/ui/mouseArrow.png");
    cursorAttack = Texture.load("media/ui/mouseAttack.png");
    Texture.load("media/ui/mouseExamine.png");
    Texture.load("media/ui/mouseGrab.png");
  }

  public static void init() {
    // The order of the adds below sets the initial draw order and input order; later adds sit
    // higher. update then moves some types to the top or bottom.
    elements.clear();
    hoveredSquare = null;
    lastHoveredObject = null;
    TexturePack.loadPack("ui");
    healthBar = new HealthBar();
    progressBar = new ProgressBar();
    Renderer.getInstance();
    // Positions come from the virtual size. At 1280 wide, the progress bar x is 880, zoom is at
    // 1240, rotate at 1200, and the debug panel at 1170.
    int widgetX = Renderer.getVirtualWidth() - 400;
    progressBar.x = (float)widgetX;
    progressBar.width = 280;
    progressBar.y = 4.0F;
    elements.add(healthBar);
    elements.add(progressBar);
    Renderer.getInstance();
    widgetX = Renderer.getVirtualWidth() - 40;
    Renderer.getInstance();
    zoomControls = new ZoomControls(widgetX, Renderer.getVirtualHeight() - 40, "displayZoomIn", "displayZoomIn", "displayZoomOut", "displayZoomOut");
    elements.add(zoomControls);
    Renderer.getInstance();
    widgetX = Renderer.getVirtualWidth() - 80;
    Renderer.getInstance();
    rotateControls = new RotateControls(widgetX, Renderer.getVirtualHeight() - 40);
    elements.add(rotateControls);
    tooltipManager = new TooltipManager();
    inventoryPanel = new InventoryPanel();
    Renderer.getInstance();
    widgetX = Renderer.getVirtualWidth() - 110;
    debugPanel = new DebugPanel(widgetX, 10);
    // Built without keeping a reference or adding it to the stack here.
    new InfoLabel(60, 10);
    elements.add(debugPanel);
    elements.add(tooltipManager);
    elements.add(inventoryPanel);
    // hotbar is never pushed to the stack directly; it reaches the UI through the MinimapFrame
    // that wraps it.
    hotbar = new Hotbar(-53, 0);
    Renderer.getInstance();
    mainPanel = new MainPanel(63, Renderer.getVirtualHeight());
    // These panels start disabled, so update's input loops skip them until something enables them;
    // the toolbar starts enabled.
    mainPanel.enabled = false;
    CursorOverlay.instance = cursorOverlay = new CursorOverlay();
    elements.add(cursorOverlay);
    Renderer.getInstance();
    secondaryPanel = new SecondaryPanel(63, Renderer.getVirtualHeight(), PlayerCharacter.localPlayer);
    secondaryPanel.enabled = false;
    Renderer.getInstance();
    tertiaryPanel = new TertiaryPanel(63, Renderer.getVirtualHeight(), PlayerCharacter.localPlayer);
    tertiaryPanel.enabled = false;
    Renderer.getInstance();
    topPanel = new TopPanel(Renderer.getVirtualWidth() - 463, 66);
    topPanel.enabled = false;
    Renderer.getInstance();
    sidePanel = new SidePanel(20, Renderer.getVirtualHeight() - 265);
    sidePanel.enabled = false;
    toolbar = new Toolbar();
    toolbar.enabled = true;
    MinimapFrame frame = new MinimapFrame(hotbar);
    minimapFrame = frame;
    elements.add(frame);
    elements.add(mainPanel);
    elements.add(secondaryPanel);
    elements.add(tertiaryPanel);
    elements.add(topPanel);
    elements.add(toolbar);
    elements.add(sidePanel);
    cursorTexture = cursorNormal;
    // Must follow the creation of health bar, zoom, rotate, progress bar, debug panel and hotbar,
    // since layoutWidgets writes to all of them once zoomControls is set.
    layoutWidgets();
    overlayFrame = new OverlayFrame(300, 300);
    elements.add(overlayFrame);
    overlayFrame.alpha = 1.0F;
    new SkillAllocator();
  }

  /**
   * Draw order is: any open texture batch closed, then the fade quad (before the elements when
   * fadeUnderUI, otherwise after them), the elements from bottom to top, the inventory panel,
   * the dragged item, the pause label, and TopLayer last.
   */
  public static void render() {
    // Read once, so every cursor-relative draw below uses the same point.
    int mouseX = MouseInput.getScaledX();
    int mouseY = MouseInput.getScaledY();

    try {
      // Closes any texture batch left open before this method issues its own quads.
      if(Texture.renderActive) {
        GLState.end();
        Texture.renderActive = false;
      }
    } catch (Exception ex) {
      Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
    }

    Texture blackTexture;
    if(fadeUnderUI) {
      // With the timer at 90 of 180 the ratio is 0.5. At -5 it clamps to 0, which fading out turns
      // into 1. A sleeping player forces full black either way.
      fadeAlpha = (float)fadeTimer / (float)fadeTimerMax;
      if(fadeAlpha > 1.0F) {
        fadeAlpha = 1.0F;
      }

      if(fadeAlpha < 0.0F) {
        fadeAlpha = 0.0F;
      }

      if(fadingOut) {
        fadeAlpha = 1.0F - fadeAlpha;
      }

      if(PlayerCharacter.localPlayer != null && PlayerCharacter.localPlayer.isAsleep) {
        fadeAlpha = 1.0F;
      }

      blackTexture = Texture.load("black.png");
      Renderer.getInstance();
      int screenWidth = Renderer.getVirtualWidth();
      Renderer.getInstance();
      drawTexture(blackTexture, 0, 0, screenWidth, Renderer.getVirtualHeight(), fadeAlpha);
    }

    for(int index = 0; index < elements.size(); ++index) {
      // While the modal dialog is active, only elements with pressed set are drawn; hidden
      // elements are always skipped.
      if(((UIElement)elements.get(index)).pressed || !ModalDialog.instance.active) {
        try {
          if(((UIElement)elements.get(index)).visible) {
            ((UIElement)elements.get(index)).render();
          }
        } catch (Exception ex) {
          // A failing element is logged and skipped, so the rest of the stack still draws.
          Logger.getLogger(DebugLog.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    }

    if(inventoryPanel != null) {
      // inventoryPanel is also in the stack; drawing it again here puts it above every element.
      inventoryPanel.render();
    }

    if(playerOverlay != null) {
      // Centred on the cursor by subtracting half its size.
      playerOverlay.renderAt(mouseX - playerOverlay.width / 2, mouseY - playerOverlay.height / 2);
    }

    if(draggedItem != null) {
      // In overlay mode the icon sits at the cursor point; otherwise it is shifted by (10, 12).
      // Counts above 1 are printed 32 px to the icon's right.
      if(Renderer.overlayActive) {
        drawCursor(draggedItem.getCurrentTexture(), mouseX, mouseY);
        if(draggedItem.amount > 1) {
          TextRenderer.drawString(mouseX + 32, mouseY, "x" + draggedItem.amount, 1.0F, 1.0F, 1.0F, 1.0F);
        }
      } else {
        drawCursor(draggedItem.getCurrentTexture(), mouseX + 10, mouseY + 12);
        if(draggedItem.amount > 1) {
          TextRenderer.drawString(mouseX + 32 + 10, mouseY + 12, "x" + draggedItem.amount, 1.0F, 1.0F, 1.0F, 1.0F);
        }
      }
    }

    // A game speed of 0 is shown as paused, with the label centred on the virtual screen.
    if(cursorOverlay != null && cursorOverlay.getGameSpeed() == 0) {
      Renderer.getInstance();
      int centerX = Renderer.getVirtualWidth() / 2;
      Renderer.getInstance();
      TextRenderer.drawCentered(centerX, Renderer.getVirtualHeight() / 2, "- Game Paused -", 1.0F, 1.0F, 1.0F, 1.0F);
    }

    if(!fadeUnderUI) {
      fadeAlpha = (float)fadeTimer / (float)fadeTimerMax;
      if(fadeAlpha > 1.0F) {
        fadeAlpha = 1.0F;
      }

      if(fadeAlpha < 0.0F) {
        fadeAlpha = 0.0F;
      }

      if(fadingOut) {
        fadeAlpha = 1.0F - fadeAlpha;
      }

      if(PlayerCharacter.localPlayer != null && PlayerCharacter.localPlayer.isAsleep) {
        fadeAlpha = 1.0F;
      }

      blackTexture = Texture.load("black.png");
      Renderer.getInstance();
      int screenWidth = Renderer.getVirtualWidth();
      Renderer.getInstance();
      drawTexture(blackTexture, 0, 0, screenWidth, Renderer.getVirtualHeight(), fadeAlpha);
    }

    // Drawn after the fade, so TopLayer is never darkened by it.
    TopLayer.instance.render();

  }

  /**
   * Positions depend on the virtual screen size and the overlay flag. lastOverlayActive holds the last
   * overlay state seen. At 1280x720 the health bar goes to (340, 660) and zoom to (1240, 680), or
   * to (1260, 700) in overlay mode.
   */
  public static void layoutWidgets() {
    // Before init there is nothing to place, so the call does nothing.
    if(zoomControls == null) {
      return;
    }

    // nothing to do while the overlay state and the screen size are unchanged
    if(lastOverlayActive == Renderer.overlayActive) {
      Renderer.getInstance();
      if(lastScreenWidth == (float)Renderer.getVirtualWidth()) {
        Renderer.getInstance();
        if(lastScreenHeight == (float)Renderer.getVirtualHeight()) {
          return;
        }
      }
    }

    // Records the state now being laid out, so repeated calls with the same size and mode return
    // early.
    lastOverlayActive = Renderer.overlayActive;
    Renderer.getInstance();
    lastScreenWidth = Renderer.getVirtualWidth();
    Renderer.getInstance();
    lastScreenHeight = Renderer.getVirtualHeight();
    Renderer.getInstance();
    healthBar.x = (float)(Renderer.getVirtualWidth() / 2);
    healthBar.x = healthBar.x - 300.0F;
    Renderer.getInstance();
    healthBar.y = (float)(Renderer.getVirtualHeight() - 60);
    Renderer.getInstance();
    zoomControls.y = Renderer.getVirtualHeight() - 40;
    Renderer.getInstance();
    zoomControls.x = Renderer.getVirtualWidth() - 40;
    Renderer.getInstance();
    rotateControls.x = Renderer.getVirtualWidth() - 80;
    Renderer.getInstance();
    rotateControls.y = Renderer.getVirtualHeight() - 40;
    Renderer.getInstance();
    progressBar.x = (float)(Renderer.getVirtualWidth() - 400);
    Renderer.getInstance();
    debugPanel.x = Renderer.getVirtualWidth() - 110;
    // Overlay mode keeps the same pattern but at half the distance from the corner.
    if(Renderer.overlayActive) {
      Renderer.getInstance();
      zoomControls.y = Renderer.getVirtualHeight() - 20;
      Renderer.getInstance();
      zoomControls.x = Renderer.getVirtualWidth() - 20;
      Renderer.getInstance();
      rotateControls.x = Renderer.getVirtualWidth() - 40;
      Renderer.getInstance();
      rotateControls.y = Renderer.getVirtualHeight() - 20;
    }

    Renderer.getInstance();
    // The hotbar spans the full virtual height.
    hotbar.height = Renderer.getVirtualHeight();

  }

  public static void update() {
    // One tick per update; this is what moves the fade.
    --fadeTimer;
    Stack toBack = new Stack();
    // A dragged item that claims the player inventory but is no longer found there by tag is
    // dropped.
    if(draggedItem != null && !PlayerCharacter.localPlayer.inventory.hasItem(draggedItem.tag) && draggedItem.container == PlayerCharacter.localPlayer.inventory) {
      draggedItem = null;
    }

    boolean clickHandled = false;
    boolean moveHandled = false;
    int mouseX = MouseInput.getScaledX();
    int mouseY = MouseInput.getScaledY();
    float slideRatio;
    if(minimapFrame != null && (slideRatio = minimapFrame.elapsed / minimapFrame.duration) > 1.0D) {
      ;
    }

    // the tooltip manager, inventory panel and health bar stay on top; camera-bound elements and tooltip boxes go to the bottom
    for(int index = elements.size() - 1; index >= 0; --index) {
      UIElement element;
      if(elements.get(index) instanceof TooltipManager) {
        element = (UIElement)elements.remove(index);
        elements.add(element);
      }

      if(((UIElement)elements.get(index)).followCamera || elements.get(index) instanceof TooltipBox) {
        toBack.add(elements.get(index));
      }

      if(elements.get(index) instanceof InventoryPanel) {
        element = (UIElement)elements.remove(index);
        elements.add(element);
      }

      if(elements.get(index) instanceof HealthBar) {
        element = (UIElement)elements.remove(index);
        elements.add(element);
      }
    }

    // The group was collected top-down, and each one is inserted at 0. So [A, B, C] is collected
    // as [C, B, A], and inserting C, then B, then A at 0 gives [A, B, C], keeping their relative
    // order.
    for(int index = 0; index < toBack.size(); ++index) {
      elements.remove(toBack.get(index));
      elements.insertElementAt(toBack.elementAt(index), 0);
    }

    UIElement element;
    if(MouseInput.isLeftPressed()) {
      // Any left press first clears the active field; elements that want it again must take it in
      // onMouseDown.
      Renderer.clearActiveField();

      for(int index = elements.size() - 1; index >= 0; --index) {
        // The top-most eligible element that returns true takes the click. Bounds are strict, so a
        // point on the edge misses, and passThrough skips the bounds test. An element at (100, 50)
        // clicked at (150, 60) receives onMouseDown(50, 10).
        if(((element = (UIElement)elements.get(index)).pressed || !ModalDialog.instance.active) && element.enabled && (mouseX > element.x && mouseY > element.y && mouseX < element.x + (float)element.width && mouseY < element.y + (float)element.height || element.passThrough) && element.onMouseDown(mouseX - (int)element.x, mouseY - (int)element.y)) {
          clickHandled = true;
          break;
        }
      }

      if(hotbar != null) {
        // Cleared on every left press, whether or not the UI took the click.
        hotbar.name = null;
      }

      // Unless the space bar is held, an unconsumed click slides the minimap frame back and disables
      // the current main panel.
      if(!clickHandled && !Keyboard.isKeyDown(Keyboard.KEY_SPACE)) {
        if(minimapFrame != null) {
          minimapFrame.slideTo(-53.0F, 0.0F, 0.4F);
        }

        if(MainPanel.current != null) {
          MainPanel.current.enabled = false;
        }
      }

      // An unconsumed click closes all container panels, then clicks the hovered world object
      // unless the player is aiming or asleep.
      if(!clickHandled) {
        removeMarkers();
        if(hoveredSquare != null && !PlayerCharacter.isAiming && !PlayerCharacter.localPlayer.isAsleep) {
          hoveredSquare.object.interact(hoveredSquare.pickX, hoveredSquare.pickY);
        }
      }

      if(tooltipManager != null) {
        // Any left press turns off the tooltip manager.
        tooltipManager.enabled = false;
      }
    }

    if(MouseInput.isLeftReleased()) {
      // The loop body is empty: the condition itself calls onMouseUp and stops at the first
      // element that returns true, using the same modal, enabled and bounds filter as the press.
      for(int index = elements.size() - 1; index >= 0 && (!(element = (UIElement)elements.get(index)).pressed && ModalDialog.instance.active || !element.enabled || (!(mouseX > element.x) || !(mouseY > element.y) || !(mouseX < element.x + (float)element.width) || !(mouseY < element.y + (float)element.height)) && !element.passThrough || !element.onMouseUp(mouseX - (int)element.x, mouseY - (int)element.y)); --index) {
        ;
      }
    }

    if(MouseInput.isRightPressed()) {
      // Unlike the left-button loops, this one does not apply the modal-dialog filter, so a modal
      // dialog does not block right presses.
      for(int index = elements.size() - 1; index >= 0 && (!(element = (UIElement)elements.get(index)).enabled || (!(mouseX > element.x) || !(mouseY > element.y) || !(mouseX < element.x + (float)element.width) || !(mouseY < element.y + (float)element.height)) && !element.passThrough || !element.onRightMouseDown(mouseX - (int)element.x, mouseY - (int)element.y)); --index) {
        ;
      }

      if(tooltipManager != null) {
        tooltipManager.enabled = false;
      }
    }

    if(MouseInput.isRightReleased()) {
      int index;
      for(index = elements.size() - 1; index >= 0 && (!(element = (UIElement)elements.get(index)).pressed && ModalDialog.instance.active || !element.enabled || (!(mouseX > element.x) || !(mouseY > element.y) || !(mouseX < element.x + (float)element.width) || !(mouseY < element.y + (float)element.height)) && !element.passThrough || !element.onRightMouseUp(mouseX - (int)element.x, mouseY - (int)element.y)); --index) {
        ;
      }

      // An index of -1 means no element took the release, so the dragged item is let go.
      if(index == -1) {
        draggedItem = null;
      }
    }

    if(lastMouseX != mouseX || lastMouseY != mouseY) {
      cursorEnabled = true;

      // Elements under the cursor get onMouseMove with the frame delta; the others get
      // updateMouseOver. The first element to return true stops the loop, so elements below it
      // receive neither call.
      for(int index = elements.size() - 1; index >= 0; --index) {
        if(((element = (UIElement)elements.get(index)).pressed || !ModalDialog.instance.active) && element.enabled) {
          if(mouseX > element.x && mouseY > element.y && mouseX < element.x + (float)element.width && mouseY < element.y + (float)element.height || element.passThrough) {
            if(element.onMouseMove(mouseX - lastMouseX, mouseY - lastMouseY)) {
              moveHandled = true;
              break;
            }
          } else {
            element.updateMouseOver(mouseX - lastMouseX, mouseY - lastMouseY);
          }
        }
      }
    }

    if(!cursorEnabled && GameLauncher.controllerActive) {
      // without mouse movement in gamepad mode the player's target counts as hovered
      (hoveredSquare = ObjectPicker.instance.results[ObjectPicker.instance.picked.size() + 1000]).object = PlayerCharacter.localPlayer.findNearbyInteractable();
      // With no interactable nearby, the hover is cleared entirely.
      if(hoveredSquare.object == null) {
        hoveredSquare = null;
        lastHoveredObject = null;
      }
    } else if(!moveHandled) {
      // When the UI took the move, hoveredSquare keeps its previous value instead of being picked
      // again.
      hoveredSquare = ObjectPicker.instance.pickAt(mouseX, mouseY);
    }

    // Stored after dispatch so the next update measures its delta from this frame's position.
    lastMouseX = mouseX;
    lastMouseY = mouseY;

    // Runs after all input dispatch, for every element whether it is visible or enabled.
    for(int index = 0; index < elements.size(); ++index) {
      ((UIElement)elements.get(index)).update();
    }

    if(!moveHandled && hoveredSquare != null) {
      // On a new hover target the inventory panel hides. It reopens at the cursor plus (8, 16) for
      // a blocking object it is not already showing, or becomes fully visible again if it already
      // targets that object.
      if(hoveredSquare.object != lastHoveredObject) {
        inventoryPanel.alpha = 0.0F;
        if(hoveredSquare.object.isBlocking()) {
          if(inventoryPanel.target != hoveredSquare.object) {
            inventoryPanel.show(hoveredSquare.object, mouseX + 8, mouseY + 16);
          } else {
            inventoryPanel.alpha = 1.0F;
          }
        }
      }

      lastHoveredObject = hoveredSquare.object;
    }

    // Saves this frame's camera offset so the next frame can compare against it.
    IsoCamera.lastOffsetX = IsoCamera.offsetX;
    IsoCamera.lastOffsetY = IsoCamera.offsetY;
    Texture cursor = cursorTexture;
    if(hoveredSquare != null) {
      if(hoveredSquare.object instanceof Zombie) {
        Zombie zombie = (Zombie)hoveredSquare.object;
        if(PlayerCharacter.localPlayer.isNear(zombie.posX, zombie.posY, zombie.posZ)) {
          Texture attack = cursorAttack;
        }
      } else if(PlayerCharacter.isAiming) {
        Texture attack = cursorAttack;
      } else {
        Texture normal = cursorNormal;
      }
    }

    // TopLayer updates last, after every stack element.
    TopLayer.instance.update();
  }

  public static ContainerPanel getContainerPanel() {
    // Scans from the bottom, so the lowest ContainerPanel is returned; returns null when none is
    // open.
    for(int index = 0; index < elements.size(); ++index) {
      if(elements.get(index) instanceof ContainerPanel) {
        return (ContainerPanel)elements.get(index);
      }
    }

    return null;
  }
}
