/*
 * Sets up the LWJGL display and GL state, then brackets each frame. beginFrame clears and installs
 * a y-down orthographic projection at the virtual size, drawing follows, and renderFrame pops that
 * state. With the overlay on and framebuffers supported, the frame is drawn into a half-size
 * texture that renderFrame stretches over the whole window. renderFrame also takes the frame's
 * keyboard events, feeding them to the focused text field or discarding them. The display and
 * virtual sizes are shared static state that resize and toggleOverlay keep in step.
 */
package zombie.render;

import java.awt.Canvas;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import zombie.GLState;
import zombie.render.state.TextureState;
import zombie.render.texture.FrameBuffer;
import zombie.render.texture.GLTexture;
import zombie.render.texture.Texture;
import zombie.ui.TextField;
import zombie.ui.UIManager;

public final class Renderer {

  /**
   * True while the overlay is requested; it can be true with overlayLayer null when framebuffers
   * are unsupported, and frames then render directly.
   */
  public static boolean overlayActive = false;

  public static boolean debugVisible = false;

  private static FrameBuffer overlayLayer;

  private static Texture overlayTexture;

  public static boolean vsync = true;

  private static boolean initialized = false;

  /**
   * Window size in pixels; the virtual size below is the drawing size, equal to it or half of it
   * with the overlay.
   */
  private static int displayWidth = 800;

  private static int displayHeight = 600;

  private static int virtualWidth = 800;

  private static int virtualHeight = 600;

  public static int defaultMode = 10;

  public static int modeIndex = 0;

  public static String defaultGameMode = "Sandbox";

  private static int pendingMode = -1;

  private static Renderer instance = new Renderer();

  /**
   * Text field that receives key events in renderFrame; while null, all events are discarded.
   */
  public static TextField activeTextField = null;

  public static String modDirectory = "mods/";

  public static Renderer getInstance() {

    return instance;
  }

  public static void toggleDebug() {

    debugVisible = !debugVisible;
  }

  public final void toggleOverlay() {

    // Flips the flag and acts on the new value. Off restores the full virtual size and drops the
    // framebuffer; on, if supported, draws at half size, so 1280x720 becomes 640x360. Widgets are
    // laid out again for the new virtual size.
    if (!(overlayActive = !overlayActive)) {
      virtualWidth = displayWidth;
      virtualHeight = displayHeight;
      overlayTexture = null;
      overlayLayer = null;
    } else if (FrameBuffer.isSupported()) {
      overlayTexture = new Texture(displayWidth / 2, displayHeight / 2);
      overlayLayer = new FrameBuffer(overlayTexture);
      virtualWidth = displayWidth / 2;
      virtualHeight = displayHeight / 2;
    }

    UIManager.layoutWidgets();
  }

  /**
   * Must follow beginFrame. These pops undo its viewport attrib and projection push.
   */
  public final void renderFrame() {

    GL11.glPopAttrib();
    GL11.glMatrixMode(GL11.GL_PROJECTION);
    GL11.glPopMatrix();
    GL11.glMatrixMode(GL11.GL_MODELVIEW);
    GL11.glLoadIdentity();
    // Overlay pass: ends the framebuffer, sets a full-window projection and draws its texture as
    // one quad over the window, top edge at maxV and bottom edge at minV.
    if (overlayLayer != null && overlayActive) {
      overlayLayer.end();
      GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      GLU.gluOrtho2D(0.0F, (float) displayWidth, (float) displayHeight, 0.0F);
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
      GL11.glViewport(0, 0, displayWidth, displayHeight);
      GL11.glLoadIdentity();
      Texture t = (Texture) overlayLayer.getTarget();
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      // The Texture.last fields are set to match the white colour just given to GL.
      Texture.lastRed = 1.0F;
      Texture.lastGreen = 1.0F;
      Texture.lastBlue = 1.0F;
      Texture.lastAlpha = 1.0F;
      t.bind();
      GLState.begin();
      GL11.glTexCoord2f(t.getMinU(), t.getMaxV());
      GL11.glVertex2f(0.0F, 0.0F);
      GL11.glTexCoord2f(t.getMaxU(), t.getMaxV());
      GL11.glVertex2f((float) displayWidth, 0.0F);
      GL11.glTexCoord2f(t.getMaxU(), t.getMinV());
      GL11.glVertex2f((float) displayWidth, (float) displayHeight);
      GL11.glTexCoord2f(t.getMinU(), t.getMinV());
      GL11.glVertex2f(0.0F, (float) displayHeight);
      GLState.end();
      // Pops the state pushed for this pass, leaving modelview current.
      GL11.glPopAttrib();
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glPopMatrix();
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
    }
    if (activeTextField == null) {
      while (Keyboard.next());
    } else if (activeTextField.enabled && activeTextField.focused) {
      while (Keyboard.next()) {
        if (Keyboard.getEventKeyState()) {
          if (Keyboard.getEventKey() == Keyboard.KEY_ESCAPE || Keyboard.getEventKey() == Keyboard.KEY_RETURN) {
            boolean isSidePanel = false;
            // Return in the side panel's field confirms and keeps reading events; Escape, or
            // Return elsewhere, releases the field.
            if (Keyboard.getEventKey() == Keyboard.KEY_RETURN) {
              if (UIManager.sidePanel != null && activeTextField == UIManager.sidePanel.textField) {
                isSidePanel = true;
              }
            }

            if (isSidePanel) {
              UIManager.sidePanel.confirm();
              continue;
            } else {
              activeTextField.focused = false;
              if (activeTextField.owner != null) {
                activeTextField.owner.editing = activeTextField.wasEditing;
              }

              activeTextField = null;
              // no field left to edit; remaining key events are drained next frame
              break;
            }
          }

          // Cursor moves are clamped to 0..text length, so Right at the end of "abc" stays at 3.
          if (Keyboard.getEventKey() == Keyboard.KEY_LEFT) {
            activeTextField.cursorPos--;
            if (activeTextField.cursorPos < 0) {
              activeTextField.cursorPos = 0;
            }
          } else if (Keyboard.getEventKey() == Keyboard.KEY_RIGHT) {
            activeTextField.cursorPos++;
            if (activeTextField.cursorPos > activeTextField.text.length()) {
              activeTextField.cursorPos = activeTextField.text.length();
            }
          } else if (activeTextField.focused) {
            // Delete and Backspace both drop the final character of the text; any other key except
            // Shift appends its character while the text is shorter than maxLength.
            if (Keyboard.getEventKey() == Keyboard.KEY_DELETE || Keyboard.getEventKey() == Keyboard.KEY_BACK) {
              if (activeTextField.text.length() > 0) {
                activeTextField.text = activeTextField.text.substring(0, activeTextField.text.length() - 1);
              }
            } else if (Keyboard.getEventKey() != Keyboard.KEY_LSHIFT && Keyboard.getEventKey() != Keyboard.KEY_RSHIFT
                && activeTextField.text.length() < activeTextField.maxLength) {
              activeTextField.text = activeTextField.text + Keyboard.getEventCharacter();
            }
          }
        }
      }
    }

  }

  /**
   * Releases the active field as Escape does in renderFrame, restoring the owner's editing flag;
   * does nothing when no field is active.
   */
  public static void clearActiveField() {

    if (activeTextField != null) {
      activeTextField.focused = false;
      if (activeTextField.owner != null) {
        activeTextField.owner.editing = activeTextField.wasEditing;
      }

      activeTextField = null;
    }

  }

  public static int getVirtualHeight() {

    return virtualHeight;
  }

  public static int getVirtualWidth() {

    return virtualWidth;
  }

  public static int getHeight() {

    return displayHeight;
  }

  public static int getWidth() {

    return displayWidth;
  }

  public final void initDisplay(int w, int h) throws LWJGLException {

    // Both sizes start equal, so drawing is full size until the overlay is toggled; the display
    // must exist before the GL calls below.
    displayWidth = w;
    displayHeight = h;
    virtualWidth = w;
    virtualHeight = h;
    Display.setVSyncEnabled(false);
    Display.setDisplayMode(new DisplayMode(w, h));
    Display.create();
    if (h > 768 && overlayLayer == null) {
      FrameBuffer.isSupported();
    }

    Display.setVSyncEnabled(false);
    // Textures and the alpha test on, texture colour modulated by the vertex colour, blending by
    // source alpha.
    GL11.glEnable(GL11.GL_TEXTURE_2D);
    GL11.glEnable(GL11.GL_ALPHA_TEST);
    GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
    TextureState.reset();
    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
  }

  /**
   * Applies the same GL state as initDisplay plus an opaque black clear colour, with all sizes set
   * to 800x600, but creates no display.
   */
  public final void initCanvas(int w, int h, Canvas gameCanvas, Canvas fullScreenCanvas) {

    displayWidth = 800;
    displayHeight = 600;
    virtualWidth = 800;
    virtualHeight = 600;
    Display.setVSyncEnabled(false);
    GL11.glEnable(GL11.GL_TEXTURE_2D);
    GL11.glEnable(GL11.GL_ALPHA_TEST);
    GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
    TextureState.reset();
    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
  }

  public final void resize(int width, int height) {

    // Only a real size change does anything. The virtual size follows the window, halved while the
    // overlay is active, so 1024x768 gives a 512x384 viewport, and a new half-size framebuffer
    // replaces the old one when supported.
    if (displayWidth != width || height != displayHeight) {
      displayWidth = width;
      virtualWidth = width;
      displayHeight = height;
      virtualHeight = height;
      if (overlayActive) {
        if (FrameBuffer.isSupported()) {
          overlayTexture = new Texture(width / 2, height / 2);
          overlayLayer = new FrameBuffer(overlayTexture);
        }

        virtualWidth /= 2;
        virtualHeight /= 2;
      }

      GL11.glViewport(0, 0, virtualWidth, virtualHeight);
    }

  }

  public final void beginFrame() {

    // Resets the per-frame texture bind tracking before anything is drawn.
    GLTexture.bindHistory.clear();
    Texture.bindCount = 0;
    GL11.glClear(17664);
    GL11.glLoadIdentity();
    // The framebuffer is bound before the state push, so renderFrame pops that state before it
    // ends the framebuffer.
    if (overlayLayer != null && overlayActive) {
      overlayLayer.begin();
    }

    GL11.glPushAttrib(GL11.GL_VIEWPORT_BIT);
    GL11.glMatrixMode(GL11.GL_PROJECTION);
    GL11.glPushMatrix();
    GL11.glLoadIdentity();
    // Top-left origin with y growing downward, in virtual units.
    GLU.gluOrtho2D(0.0F, (float) virtualWidth, (float) virtualHeight, 0.0F);
    GL11.glMatrixMode(GL11.GL_MODELVIEW);
    GL11.glViewport(0, 0, virtualWidth, virtualHeight);
    GL11.glLoadIdentity();
  }
}
