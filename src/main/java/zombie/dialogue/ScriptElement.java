/*
 * Empty base type that ScriptBlock extends; it adds no state or behaviour.
 */
package zombie.dialogue;

public class ScriptElement {
}
