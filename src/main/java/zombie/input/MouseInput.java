/*
 * Polls the LWJGL mouse and caches position and button state in static fields, so the pressed and
 * released queries compare the latest poll with the one before it. update must run once per frame
 * before those queries are read. getScaledX and getScaledY convert the cached window position into
 * the renderer's virtual coordinates. The wheel and isLeftHeld read the device directly instead.
 */
package zombie.input;

import java.util.HashMap;

import org.lwjgl.input.Mouse;

import zombie.render.Renderer;

public final class MouseInput {
   private static int mouseX = 0;
   private static int mouseY = 0;
   private static boolean anyButtonDown = false;
   private static boolean leftDown = false;
   private static boolean leftWasDown = false;
   private static boolean rightDown = false;
   private static boolean rightWasDown = false;
   private static boolean middleDown = false;

   static {
      new HashMap();
   }

   /**
    * Returns 0 until the LWJGL mouse exists, so callers may poll it before the display is set up.
    */
   public static int getWheelDelta() {
      if (Mouse.isCreated()) {
         return Mouse.getDWheel();
      } else {
         return 0;
      }
   }

   /**
    * Example: mouseX 400 in an 800-pixel-wide window with a virtual width of 1024 gives 400 / 800
    * * 1024 = 512.
    */
   public static synchronized int getScaledX() {
      return (int)((float)mouseX / Renderer.getInstance().getWidth() * (float)Renderer.getInstance().getVirtualWidth());
   }

   public static synchronized int getScaledY() {
      return (int)((float)mouseY / Renderer.getInstance().getHeight() * (float)Renderer.getInstance().getVirtualHeight());
   }

   /**
    * Reads button 0 live from the device, so between updates it can differ from the cached
    * isLeftDown.
    */
   public static boolean isLeftHeld(int button) {
      if (Mouse.isCreated()) {
         return Mouse.isButtonDown(0);
      } else {
         return false;
      }
   }

   public static boolean isLeftDown() {
      return leftDown;
   }

   /**
    * True only on the one update where the button went from up to down.
    */
   public static boolean isLeftPressed() {
      return !leftWasDown && leftDown;
   }

   public static boolean isLeftReleased() {
      return leftWasDown && !leftDown;
   }

   public static boolean isRightPressed() {
      return !rightWasDown && rightDown;
   }

   public static boolean isRightReleased() {
      return rightWasDown && !rightDown;
   }

   public static synchronized void update() {
      if (Mouse.isCreated()) {
         // The previous states must be saved before the buttons are read again, or pressed and
         // released would never be seen.
         leftWasDown = leftDown;
         rightWasDown = rightDown;
         // X is used as reported. Y is flipped below: with a 600-pixel-high window, a reported Y
         // of 0 becomes 599.
         mouseX = Mouse.getX();
         // flip to a top-left origin
         mouseY = Renderer.getInstance().getHeight() - Mouse.getY() - 1;
         leftDown = Mouse.isButtonDown(0);
         rightDown = Mouse.isButtonDown(1);
         middleDown = Mouse.isButtonDown(2);
         anyButtonDown = leftDown || rightDown || middleDown;
      }
   }
}
