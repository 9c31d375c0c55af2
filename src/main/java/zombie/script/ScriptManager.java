package zombie.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import zombie.Splitter;
import zombie.action.MediaAction;
import zombie.character.GameCharacter;
import zombie.inventory.ItemContainer;
import zombie.inventory.ItemType;
import zombie.quest.registry.UnitRegistry;
import zombie.script.command2.Coords;
import zombie.script.command2.Ingredient;
import zombie.script.command2.ItemLookup;
import zombie.script.command2.ItemTemplate;
import zombie.script.command2.NameMatch;
import zombie.script.command2.ObjectCheck;
import zombie.script.command2.Recipe;
import zombie.script.command2.RoomLookup;
import zombie.script.command2.ScriptBlock;
import zombie.script.command2.ScriptObject;
import zombie.script.command2.ScriptVarCheck;
import zombie.script.command2.SpecialLookup;
import zombie.script.model.Action;

/**
 * Loads the script files and holds their modules, item templates and recipes. Fires the game's
 * events at the triggers that scripts declare, and runs, pauses, resumes and stops the script
 * blocks, stepping the playing ones once per tick.
 *
 * A script file holds modules:
 * <pre>
 * module Name
 * {
 *     character Kate = Kate, Kate, Default, 1;   (ScriptVarCheck parameters)
 *     variable Counter = 0;
 *     waypoint FrontDoor = 50, 27, 0;
 *     room Kitchen = kitchen;                    (a room tag)
 *     container Fridge = fridge, 10, 20, 0;
 *     activatable Stove = stove, 40, 22, 0;
 *     special Radio = radio, 42, 22, 0;
 *     script Intro { Kate.Say("Hi."); Wait(2); }
 *     trigger OnPostMapLoad { call Intro; }      (runs when the event of that name fires)
 *     item Axe { Type = Weapon, DisplayName = "Axe", Icon = Item_Axe, weight = 2 }
 *     recipe Name { Plank, Nails = 2, !Hammer }  (up to four ingredients)
 * }
 * </pre>
 */
public final class ScriptManager {
    public static final ScriptManager instance = new ScriptManager();
    /** The script files, read through MediaAction.openReader. */
    public static final String[] files = { "scripts/items.txt", "scripts/story.txt" };

    /** The playing blocks. */
    public Stack blocks = new Stack();
    /** Module aliases set by SetModuleAlias: alias to module name. */
    public Map<String, String> aliases = new HashMap<String, String>();
    /** Cleared by LockHud(false). */
    public boolean active = true;
    /** When set, Say does nothing. */
    public boolean disabled = false;
    /** When set, each step skips the current command. */
    public boolean fastForward = false;
    /** The module being loaded; each parsed command keeps it. */
    public zombie.script.command2.ScriptManager context;
    /** Characters that Actualize created, by name. */
    public HashMap characters = new HashMap();
    /** The trigger whose block is being run or stepped, for the trigger commands. */
    public Trigger current;
    /** Ticks counted by update, 30 to a second. */
    public int ticks = 0;
    /** The events fired since the last update, each {event, parameters...}. */
    public Stack fired = new Stack();

    private HashMap modules = new HashMap();
    private ArrayList triggers = new ArrayList();
    /** One-time hooks, each {event, qualified script}. */
    private ArrayList hooks = new ArrayList();
    /** Item templates by "Module.Type". */
    private HashMap items = new HashMap();
    private Stack recipes = new Stack();
    /** Blocks stopped since the last update; they leave blocks there. */
    private Stack stopped = new Stack();

    /**
     * A block run when an event of its name fires: by default only when it is not already
     * playing, always after ProcessAlways, never after ProcessNever.
     */
    public static final class Trigger {
        public String event;
        public ScriptBlock block;
        public boolean always = false;
        public boolean never = false;
        /** The parameters of the event that started the block. */
        public String[] params = new String[0];
        /** The tick of the run before the current one, -1 before that. */
        public int lastRan = -1;
        private int ran = -1;
    }

    public final void load() {
        for (int n = 0; n < files.length; ++n) {
            this.load(files[n]);
        }
    }

    public final void load(String file) {
        try {
            BufferedReader reader = new BufferedReader(MediaAction.openReader(file, false));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            reader.close();
            this.parse(text.toString());
        } catch (IOException e) {
            System.err.println("Script file " + file + " could not be read: " + e);
        }
    }

    public final void parse(String text) {
        int start = 0;
        int open;
        while ((open = text.indexOf("{", start)) != -1) {
            String name = text.substring(start, open).trim().substring("module".length()).trim();
            int close = closingBrace(text, open);
            this.parseModule(name, text.substring(open + 1, close));
            start = close + 1;
        }
    }

    private void parseModule(String name, String text) {
        zombie.script.command2.ScriptManager module = (zombie.script.command2.ScriptManager) this.modules.get(name);
        if (module == null) {
            module = new zombie.script.command2.ScriptManager(name);
            this.modules.put(name, module);
        }
        this.context = module;

        int start = 0;
        while (text.substring(start).trim().length() > 0) {
            int equals = text.indexOf("=", start);
            int open = text.indexOf("{", start);
            String[] head;
            if (equals != -1 && (open == -1 || equals < open)) {
                int end = text.indexOf(";", equals);
                head = text.substring(start, equals).trim().split("\\s+");
                this.declare(module, head[0], head[1], Splitter.split(text.substring(equals + 1, end), ",", "\""));
                start = end + 1;
            } else {
                int close = closingBrace(text, open);
                head = text.substring(start, open).trim().split("\\s+");
                String body = text.substring(open + 1, close);
                if (head[0].equals("script") || head[0].equals("trigger")) {
                    ScriptBlock block = new ScriptBlock();
                    block.owner = module;
                    block.splitCommands(head[1], body);
                    if (head[0].equals("script")) {
                        module.actions.put(head[1], new Action(block));
                    } else {
                        Trigger trigger = new Trigger();
                        trigger.event = head[1];
                        trigger.block = block;
                        this.triggers.add(trigger);
                    }
                } else {
                    this.declare(module, head[0], head[1], Splitter.split(body, ",", "\""));
                }
                start = close + 1;
            }
        }
        this.context = null;
    }

    private void declare(zombie.script.command2.ScriptManager module, String kind, String name, String[] params) {
        ScriptObject object;
        if (kind.equals("character")) {
            object = new ScriptVarCheck();
        } else if (kind.equals("variable")) {
            object = new NameMatch();
        } else if (kind.equals("waypoint")) {
            object = new Coords();
        } else if (kind.equals("room")) {
            object = new RoomLookup();
        } else if (kind.equals("container")) {
            object = new ItemLookup();
        } else if (kind.equals("activatable")) {
            object = new ObjectCheck();
        } else if (kind.equals("special")) {
            object = new SpecialLookup();
        } else if (kind.equals("item")) {
            this.items.put(module.name + "." + name, readItem(module.name, name, params));
            return;
        } else if (kind.equals("recipe")) {
            Recipe recipe = readRecipe(params);
            recipe.result = module.name + "." + name;
            this.recipes.add(recipe);
            return;
        } else {
            System.err.println("Script module " + module.name + ": unknown declaration " + kind + " " + name);
            return;
        }
        object.owner = module;
        object.init(name, params);
        module.objects.put(name, object);
    }

    /**
     * Parameters "Key = Value": Type (an ItemType), DisplayName and Icon, and any public field of
     * the item class, e.g. weight = 1.5.
     */
    private static ItemTemplate readItem(String module, String name, String[] params) {
        ItemTemplate template = new ItemTemplate();
        template.module = module;
        template.name = name;
        template.displayName = name;
        for (int n = 0; n < params.length; ++n) {
            if (params[n].trim().length() == 0) {
                continue;
            }
            String key = params[n].substring(0, params[n].indexOf("=")).trim();
            String value = params[n].substring(params[n].indexOf("=") + 1).trim().replace("\"", "");
            if (key.equals("Type")) {
                template.type = ItemType.valueOf(value);
            } else if (key.equals("DisplayName")) {
                template.displayName = value;
            } else if (key.equals("Icon")) {
                template.icon = value;
            } else {
                template.values.put(key, value);
            }
        }
        return template;
    }

    /**
     * Up to four ingredients "Tag" or "TagA/TagB", each with an optional "= count"; a leading '!'
     * marks an excluded one. The slots left over stay unused.
     */
    private static Recipe readRecipe(String[] params) {
        Recipe recipe = new Recipe();
        for (int n = 0; n < params.length; ++n) {
            String text = params[n].trim();
            if (text.length() == 0) {
                continue;
            }
            Ingredient ingredient = new Ingredient();
            ingredient.excluded = text.startsWith("!");
            if (ingredient.excluded) {
                text = text.substring(1);
            }
            if (text.contains("=")) {
                ingredient.count = Integer.parseInt(text.substring(text.indexOf("=") + 1).trim());
                text = text.substring(0, text.indexOf("="));
            }
            ingredient.name = text.trim();
            recipe.ingredients.add(ingredient);
        }
        while (recipe.ingredients.size() < 4) {
            recipe.ingredients.add(new Ingredient());
        }
        return recipe;
    }

    /** The index of the '}' that closes the '{' at open. */
    private static int closingBrace(String text, int open) {
        int depth = 0;
        for (int n = open; n < text.length(); ++n) {
            if (text.charAt(n) == '{') {
                ++depth;
            } else if (text.charAt(n) == '}' && --depth == 0) {
                return n;
            }
        }
        return text.length();
    }

    /**
     * A module by name or by an alias that SetModuleAlias set.
     */
    public final zombie.script.command2.ScriptManager findModule(String name) {
        if (this.aliases.containsKey(name)) {
            name = this.aliases.get(name);
        }
        return (zombie.script.command2.ScriptManager) this.modules.get(name);
    }

    /**
     * A character object of any module.
     */
    public final ScriptVarCheck getScriptCharacter(String name) {
        for (Iterator it = this.modules.values().iterator(); it.hasNext();) {
            ScriptVarCheck check = ((zombie.script.command2.ScriptManager) it.next()).getScriptCharacter(name);
            if (check != null) {
                return check;
            }
        }
        return null;
    }

    /**
     * A character object named "Module.Name".
     */
    public final ScriptVarCheck getQualifiedScriptCharacter(String name) {
        int dot = name.lastIndexOf(".");
        zombie.script.command2.ScriptManager module = dot == -1 ? null : this.findModule(name.substring(0, dot));
        return module == null ? null : module.getScriptCharacter(name.substring(dot + 1));
    }

    /**
     * The script named "Module.Name", or null.
     */
    public final Action findAction(String name) {
        int dot = name.lastIndexOf(".");
        zombie.script.command2.ScriptManager module = dot == -1 ? null : this.findModule(name.substring(0, dot));
        return module == null ? null : (Action) module.actions.get(name.substring(dot + 1));
    }

    /**
     * An item template by "Module.Type", or by a bare type in any module.
     */
    public final ItemTemplate getItemTemplate(String name) {
        if (name.contains(".")) {
            return (ItemTemplate) this.items.get(name);
        }
        for (Iterator it = this.items.values().iterator(); it.hasNext();) {
            ItemTemplate template = (ItemTemplate) it.next();
            if (template.name.equals(name)) {
                return template;
            }
        }
        return null;
    }

    public final Stack getRecipes() {
        return this.recipes;
    }

    public final void addCharacter(GameCharacter character, ItemContainer inventory, String name) {
        this.characters.put(name, character);
    }

    public final void trigger(String event) {
        this.fire(new String[] { event });
    }

    public final void trigger(String event, String param) {
        this.fire(new String[] { event, param });
    }

    public final void trigger(String event, String firstParam, String secondParam) {
        this.fire(new String[] { event, firstParam, secondParam });
    }

    /**
     * Runs the triggers of event[0] with the parameters that follow it, then the one-time hooks
     * registered for it.
     */
    private void fire(String[] event) {
        this.fired.add(event);
        String[] params = new String[event.length - 1];
        System.arraycopy(event, 1, params, 0, params.length);
        for (int n = 0; n < this.triggers.size(); ++n) {
            Trigger trigger = (Trigger) this.triggers.get(n);
            if (!trigger.event.equals(event[0]) || trigger.never || trigger.block.owner.disabled) {
                continue;
            }
            if (!trigger.always && this.isPlaying(trigger.block)) {
                continue;
            }
            trigger.params = params;
            trigger.lastRan = trigger.ran;
            trigger.ran = this.ticks;
            Trigger previous = this.current;
            this.current = trigger;
            this.play(trigger.block);
            this.current = previous;
        }
        for (int n = 0; n < this.hooks.size(); ++n) {
            String[] hook = (String[]) this.hooks.get(n);
            if (hook[0].equals(event[0])) {
                this.hooks.remove(n--);
                Action action = this.findAction(hook[1]);
                if (action != null) {
                    action.run();
                }
            }
        }
    }

    /**
     * Registers a script to run once, the next time the event fires.
     */
    public final void addHook(String event, String script) {
        this.hooks.add(new String[] { event, script });
    }

    /**
     * Starts a block from its first command; a playing block starts over.
     */
    public final void play(ScriptBlock block) {
        this.stopped.remove(block);
        if (!this.blocks.contains(block)) {
            this.blocks.add(block);
        }
        block.stopped = false;
        block.run();
    }

    private boolean isPlaying(ScriptBlock block) {
        return this.blocks.contains(block) && !block.isFinished() && !this.stopped.contains(block);
    }

    /**
     * True while a script of this name ("Name" or "Module.Name") is playing, paused or not.
     */
    public final boolean isPlaying(String name) {
        for (int n = 0; n < this.blocks.size(); ++n) {
            ScriptBlock block = (ScriptBlock) this.blocks.get(n);
            if (named(block, name) && this.isPlaying(block)) {
                return true;
            }
        }
        return false;
    }

    private static boolean named(ScriptBlock block, String name) {
        return name.equals(block.name) || name.equals(block.owner.name + "." + block.name);
    }

    /**
     * Stops the playing scripts of this name. They leave blocks at the next update, so callers may
     * walk blocks while stopping.
     */
    public final void stop(String name) {
        for (int n = 0; n < this.blocks.size(); ++n) {
            ScriptBlock block = (ScriptBlock) this.blocks.get(n);
            if (named(block, name)) {
                block.stopped = true;
                this.stopped.add(block);
            }
        }
    }

    /**
     * Pauses the playing scripts of this name.
     */
    public final void pause(String name) {
        for (int n = 0; n < this.blocks.size(); ++n) {
            ScriptBlock block = (ScriptBlock) this.blocks.get(n);
            if (named(block, name)) {
                block.stopped = true;
            }
        }
    }

    /**
     * Resumes the paused scripts of this name.
     */
    public final void resume(String name) {
        for (int n = 0; n < this.blocks.size(); ++n) {
            ScriptBlock block = (ScriptBlock) this.blocks.get(n);
            if (named(block, name) && !this.stopped.contains(block)) {
                block.stopped = false;
            }
        }
    }

    /**
     * Once per tick: steps every playing block, drops the finished and stopped ones, and lets the
     * quests check their tasks against this tick's events.
     */
    public final void update() {
        ++this.ticks;
        this.blocks.removeAll(this.stopped);
        this.stopped.clear();
        Object[] playing = this.blocks.toArray();
        for (int n = 0; n < playing.length; ++n) {
            ScriptBlock block = (ScriptBlock) playing[n];
            this.current = this.triggerOf(block);
            block.step();
            this.current = null;
            if (block.isFinished()) {
                this.blocks.remove(block);
            }
        }
        UnitRegistry.update();
        this.fired.clear();
    }

    private Trigger triggerOf(ScriptBlock block) {
        for (int n = 0; n < this.triggers.size(); ++n) {
            if (((Trigger) this.triggers.get(n)).block == block) {
                return (Trigger) this.triggers.get(n);
            }
        }
        return null;
    }
}
