package zombie.script.command2;

/**
 * Base of everything a script file declares. The loader sets owner, the module that holds the
 * object, then calls init with the object's name and its parameters.
 */
public class ScriptObject {
    public ScriptManager owner;

    public void init(String name, String[] params) {
    }
}
