/*
 * Declares a finished check and an event callback that receives a Mover.
 */
package zombie.animation.hooks;

import zombie.iso.Mover;

public interface Listener {
    public boolean isFinished();
    public void onEvent(Mover m);
}
