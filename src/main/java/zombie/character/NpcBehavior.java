package zombie.character;

/**
 * Base behaviour with fixed ranges 5 and 10, whose attach hook does nothing here.
 */
public class NpcBehavior {
   public NpcType type;

   public int getMaxRange() {
      return 10;
   }

   public void attach(Survivor survivor) {
   }

   public int getMinRange() {
      return 5;
   }
}
