package zombie.animation.hooks;

/**
 * Implementers report a name and an enabled state, and switch that state in toggle.
 */
public interface Lifecycle {

    public void toggle();
    public String getName();
    public boolean isEnabled();
}
