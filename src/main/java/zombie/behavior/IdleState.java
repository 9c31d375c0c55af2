/*
 * A singleton with no state that uses State's behaviour unchanged.
 */
package zombie.behavior;

import zombie.state.State;

public final class IdleState extends State {
   private static IdleState s_instance = new IdleState();

   public static IdleState getInstance() {
      return s_instance;
   }
}
