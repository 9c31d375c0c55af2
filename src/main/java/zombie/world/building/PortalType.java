/*
 * Names the two kinds of portal: doors and windows.
 */
package zombie.world.building;

public enum PortalType {
    Door,
    Window;
}
