/*
 * Callback receiving text when a string is selected or changed.
 */
package zombie.ui;

public interface StringListener {

	void onSelect(String text);
	void onChange(String text);
}
