package zombie.animation.hooks;

/**
 * Implementers report a name and an enabled state, and release themselves in dispose.
 */
public interface Lifecycle {

    public void dispose();
    public String getName();
    public boolean isEnabled();
}
