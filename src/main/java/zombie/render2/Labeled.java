/*
 * Supplies a title string and a subtitle string for display.
 */
package zombie.render2;

public interface Labeled {
   String getTitle();

   String getSubtitle();
}
