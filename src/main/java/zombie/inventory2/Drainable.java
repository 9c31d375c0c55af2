/*
 * Gives read and write access to an item's remaining use fraction, as DrainableItem stores it.
 */
package zombie.inventory2;

public interface Drainable {
	abstract void setUseDelta(float f);
	float getUseDelta();
}
