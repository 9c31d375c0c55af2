package zombie.character;

/**
 * Treatment flags plus bleeding level; Survivor.renderText treats bleeding above 0.5 as bad.
 */
public final class Injury {
   public boolean bandaged = false;
   public float bleeding = 0.0F;
   public boolean stemmed = false;

   public Injury(GameCharacter owner) {
   }
}
