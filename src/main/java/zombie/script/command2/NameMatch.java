/*
 * Keeps the trimmed first parameter and reports whether a given string equals it exactly, case
 * included.
 */
package zombie.script.command2;

public final class NameMatch extends ScriptObject {
    public String value;

    @Override
    public final void init(String name, String[] params) {
        this.value = params[0].trim();
    }

    public final boolean matches(String value) {
        return this.value.equals(value);
    }
}
