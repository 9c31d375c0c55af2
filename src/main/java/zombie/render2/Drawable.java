/*
 * Something that can draw itself through a call to render with no arguments.
 */
package zombie.render2;

public interface Drawable {
   void render();
}
