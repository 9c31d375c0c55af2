package zombie.character;

/**
 * Contract for objects that report readiness, play named animations and give a label.
 */
public interface Interactable {
   boolean isReady();

   void playAnimation(String animation);

   String getLabel();
}
