package zombie.script.command2;

import java.util.HashMap;

import zombie.character.GameCharacter;
import zombie.script.model.Action;

/**
 * One module of a script file: its named objects (characters, variables, waypoints, rooms,
 * containers, activatables, specials, item templates) and its scripts. Commands look names up
 * here; a name "Module.Name" is looked up in that module (or the module a SetModuleAlias names).
 */
public final class ScriptManager {
    public String name;
    /** A disabled module's triggers do not fire. */
    public boolean disabled = false;
    public HashMap objects = new HashMap();
    /** Script name to the Action that starts it. */
    public HashMap actions = new HashMap();

    public ScriptManager(String name) {
        this.name = name;
    }

    public final ScriptObject getObject(String name) {
        int dot = name.lastIndexOf(".");
        if (dot != -1) {
            ScriptManager module = zombie.script.ScriptManager.instance.findModule(name.substring(0, dot));
            return module == null ? null : module.getObject(name.substring(dot + 1));
        }
        return (ScriptObject) this.objects.get(name);
    }

    /**
     * Runs a script that this module does not hold, e.g. "Other.Intro". An unknown name does
     * nothing.
     */
    public final void fallback(String name) {
        Action action = zombie.script.ScriptManager.instance.findAction(name);
        if (action != null) {
            action.run();
        }
    }

    public final ScriptVarCheck getScriptCharacter(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof ScriptVarCheck ? (ScriptVarCheck) o : null;
    }

    /**
     * The character of a character object, or one registered under the name when it was
     * actualized.
     */
    public final GameCharacter getCharacter(String name) {
        ScriptVarCheck check = this.getScriptCharacter(name);
        if (check != null) {
            return check.target;
        }
        return (GameCharacter) zombie.script.ScriptManager.instance.characters.get(name);
    }

    public final Coords getCoords(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof Coords ? (Coords) o : null;
    }

    public final RoomLookup findRoom(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof RoomLookup ? (RoomLookup) o : null;
    }

    public final SpecialLookup findSpecialLookup(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof SpecialLookup ? (SpecialLookup) o : null;
    }

    public final ItemLookup getItemLookup(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof ItemLookup ? (ItemLookup) o : null;
    }

    public final ObjectCheck getObjectCheck(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof ObjectCheck ? (ObjectCheck) o : null;
    }

    public final NameMatch findVariable(String name) {
        ScriptObject o = this.getObject(name);
        return o instanceof NameMatch ? (NameMatch) o : null;
    }

    public final String getValue(String name) {
        return this.findVariable(name).value;
    }

    /**
     * A spoken text that names a variable is replaced by the variable's value; any other text is
     * spoken as written.
     */
    public final String resolveText(String text) {
        NameMatch variable = this.findVariable(text.trim());
        return variable == null ? text : variable.value;
    }
}
