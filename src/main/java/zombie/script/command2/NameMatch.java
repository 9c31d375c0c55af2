package zombie.script.command2;

public final class NameMatch extends ScriptObject {
    public String name;

    @Override
    public final void init(String type, String[] params) {
        this.name = params[0].trim();
    }

    /**
     * Exact, case-sensitive match; a null argument gives false.
     */
    public final boolean matches(String name) {
        return this.name.equals(name);
    }
}
