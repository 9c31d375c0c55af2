/*
 * Pane variants that set a window's starting and maximum health.
 */
package zombie.effects;

public enum WindowType
{
	SinglePane,
	DoublePane,
}
