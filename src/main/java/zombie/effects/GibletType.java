/*
 * Selects which texture frames a GibletEffect loads for its sprite.
 */
package zombie.effects;

public enum GibletType
{
	A,
	B,
	Eye,
}
