/*
 * Turns script text into a list of Command objects and walks through them. splitCommands cuts text
 * into lines at top-level ';' and balanced '{...}' groups, and init parses each line with
 * parseCommand. parseCommand rewrites call shorthand, pairs if and else lines through lastIf, and
 * splits owner from method before createCommand maps the name to a Command class and parses its
 * arguments. run starts at the first command and each call to step advances, with instant commands
 * chained in the same call; index and stopped are the state both read. Parse errors are reported
 * in a Swing dialog.
 */
package zombie.script.command2;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JOptionPane;

import zombie.Splitter;
import zombie.script.ScriptManager;
import zombie.script.command.ClearExceptCommand;
import zombie.script.command.Command;
import zombie.script.command.IfCommand;
import zombie.script.command.LoadTexturePageCommand;
import zombie.script.command.MapPutCommand;
import zombie.script.command.PauseExceptCommand;
import zombie.script.command.RemoveContainingCommand;
import zombie.script.command.RemoveExceptCommand;
import zombie.script.command.RemoveNotContainingCommand;
import zombie.script.command.ToggleCommand;
import zombie.script.command.WaitCommand;
import zombie.script.command.flag.ObjectFlagCondition;
import zombie.script.command.activatable.ToggleActivatedCommand;
import zombie.script.command.character.AddEnemyCommand;
import zombie.script.command.character.AddInventoryCommand;
import zombie.script.command.character.AllowBehavioursCommand;
import zombie.script.command.character.AttackCommand;
import zombie.script.command.character.ConversationCommand;
import zombie.script.command.character.DieCommand;
import zombie.script.command.character.EquipCommand;
import zombie.script.command.character.FaceCommand;
import zombie.script.command.entity.FloorRangeCondition;
import zombie.script.command.character.HasInventoryCondition;
import zombie.script.command.character.HasTraitCondition;
import zombie.script.command.character.InRangeCondition;
import zombie.script.command.entity.IsActiveCondition;
import zombie.script.command.character.IsAggressivePoseCondition;
import zombie.script.command.character.IsDeadCondition;
import zombie.script.command.entity.IsInBuildingCondition;
import zombie.script.command.entity.IsSameRoomCondition;
import zombie.script.command.entity.MoveToSquareAction;
import zombie.script.command.entity.ResetObjectAction;
import zombie.script.command.character.SayCommand;
import zombie.script.command.character.SayIdleCommand;
import zombie.script.command.entity.SetTargetCommand;
import zombie.script.command.entity.SetTimeScaleAction;
import zombie.script.command.entity.SpawnCommand;
import zombie.script.command.character.WalkToLastHeardSoundCommand;
import zombie.script.command.character.WalkToLastKnownLocationCommand;
import zombie.script.command.enabled.EnabledCommand;
import zombie.script.command.flags.DecrementCommand;
import zombie.script.command.flags.IncrementCommand;
import zombie.script.command.flags.SetVariableCommand;
import zombie.script.command.flags.VariableEquals;
import zombie.script.variable.VariableGreaterOrEqual;
import zombie.script.variable.VariableGreaterThan;
import zombie.script.variable.VariableLessOrEqual;
import zombie.script.variable.VariableLessThan;
import zombie.script.hook.ExecuteHook;
import zombie.script.command.quest.AddEquipItemTaskCommand;
import zombie.script.command.quest.AddFindItemTaskCommand;
import zombie.script.command.quest.AddGotoLocationTaskCommand;
import zombie.script.command.quest.AddHardCodedTaskCommand;
import zombie.script.command.quest.AddScriptConditionTaskCommand;
import zombie.script.command.quest.AddUseItemOnTaskCommand;
import zombie.script.command.quest.CreateQuestCommand;
import zombie.script.command.quest.LockQuestCommand;
import zombie.script.command.quest.RunScriptOnCompleteCommand;
import zombie.script.command.quest.UnlockButHideCommand;
import zombie.script.command.quest.UnlockCommand;
import zombie.script.command.quest.UnlockNextTasksOnCompleteCommand;
import zombie.script.command.quest.UnlockQuestCommand;
import zombie.script.command.quest.UnlockTaskOnCompleteCommand;
import zombie.script.command.scripts.CallCommand;
import zombie.script.command.scripts.CallWaitCommand;
import zombie.script.command.scripts.IsPlayingCondition;
import zombie.script.command.scripts.PauseCommand;
import zombie.script.command.scripts.ResumeCommand;
import zombie.script.command.scripts.StopScriptCommand;
import zombie.script.condition.NightCondition;
import zombie.script.command.trigger.IsLastFiredParameterCondition;
import zombie.script.command.trigger.ProcessAlwaysCommand;
import zombie.script.command.trigger.ProcessNeverCommand;
import zombie.script.command.trigger.TimeSinceLastRanCondition;
import zombie.script.command.tutorial.AddHelpIconToUIElementCommand;
import zombie.script.command.tutorial.AddHelpIconToWorldCommand;
import zombie.script.command.tutorial.DisableTutorialZombieControlCommand;
import zombie.script.command.tutorial.SetZombieLimitCommand;
import zombie.script.command.world.CreateZombieSwarmCommand;
import zombie.script.command.world.PlaySoundEffectCommand;
import zombie.script.command.world.PlayWorldSoundCommand;
import zombie.script.command.world.SpawnZombieCommand;
import zombie.script.command.world.StartFireCommand;

public class ScriptBlock extends ScriptObject {
    public String name;
    /**
     * Parsed commands in script order. init only appends, so calling init or splitCommands again
     * adds to the list rather than replacing it.
     */
    private ArrayList commands = new ArrayList();
    /**
     * Position of the current command; it equals commands.size() once the block is finished. run
     * sets it to 0 and step moves it forward.
     */
    public int index = 0;
    /**
     * Read by step and accepts but not by run: while true, step does nothing and accepts returns
     * true.
     */
    public boolean stopped = false;
    /**
     * The latest if command not yet given an else. It survives across parseCommand calls, so an
     * else on a line of its own attaches to it, and an else is then cleared.
     */
    private IfCommand lastIf = null;

    @Override
    public void init(String name, String[] params) {
        this.name = name;

        // Blank lines are skipped, and lines for which parseCommand returns null (an else, an
        // unknown command name, an empty method) add nothing.
        for(int n = 0; n < params.length; ++n) {
            String line = params[n].trim();
            Command command;
            if (line.trim().length() != 0 && (command = this.parseCommand(line)) != null) {
                this.commands.add(command);
            }
        }

    }

    /**
     * Starts from the first command. Each instant command is updated and has onStart called, and
     * the next one is executed in the same call. The loop stops at the first non-instant
     * command and leaves index on it. An empty block does nothing.
     */
    public final void run() {
        // Resetting to 0 makes a second run restart from the top; stopped is neither read nor
        // cleared here.
        this.index = 0;
        if (this.index >= this.commands.size()) {

        } else {
            Command command;
            (command = (Command)this.commands.get(this.index)).execute();

            while(command.isInstant()) {
                command.update();
                command.onStart();
                ++this.index;
                if (this.index >= this.commands.size()) {
                    return;
                }

                (command = (Command)this.commands.get(this.index)).execute();
            }

        }
    }

    /**
     * Also true at once for a block with no commands.
     */
    public final boolean isFinished() {
        if (this.index >= this.commands.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves past at most the current command before chaining. In fast-forward the command is
     * skipped and always left; otherwise it is updated and left only once isFinished reports true.
     * Does nothing when finished or stopped.
     */
    public final void step() {
        if (this.index >= this.commands.size()) {

        } else if (this.stopped) {

        } else {
            Command command = (Command)this.commands.get(this.index);
            if (ScriptManager.instance.fastForward) {
                command.skip();
            } else {
                command.update();
            }

            // After moving on, the next command is executed, and any run of instant commands is
            // chained as in run().
            if (ScriptManager.instance.fastForward || command.isFinished()) {
                // A command being left gets onEnd and then onStart; a chained instant command
                // below gets update then onStart and no onEnd.
                command.onEnd();
                command.onStart();
                ++this.index;
                if (this.index >= this.commands.size()) {
                    return;
                }

                (command = (Command)this.commands.get(this.index)).execute();

                while(command.isInstant()) {
                    command.update();
                    command.onStart();
                    ++this.index;
                    if (this.index >= this.commands.size()) {
                        return;
                    }

                    (command = (Command)this.commands.get(this.index)).execute();
                }

            }
        }
    }

    /**
     * Returns a Command for one trimmed line, or null. Call shorthand is rewritten first, then if
     * and else lines are handled, and anything else is split into owner and method for
     * createCommand.
     */
    protected final Command parseCommand(String line) {
        String method = null;

        // Checked before "call" because "callwait X" also starts with "call": reversed, it would
        // become "wait X.Call()".
        if (line.indexOf("callwait") == 0) {
            method = line.substring("callwait".length());
            line = method.trim() + ".CallWait()";
        }

        // Example: "call Intro" becomes "Intro.Call()", which the owner split below turns into
        // owner "Intro" and method "Call()".
        if (line.indexOf("call") == 0) {
            method = line.substring("call".length());
            line = method.trim() + ".Call()";
        }

        String condition;
        String body;
        // The body between the first '{' and last '}' goes to lastIf, so an if must have been
        // parsed since the previous else. Returning null keeps the else out of the command list.
        if (line.indexOf("else") == 0) {
            body = line.substring(line.indexOf("{") + 1, line.lastIndexOf("}"));
            this.lastIf.setElse(body);
            this.lastIf = null;
            return null;
        } else if (line.indexOf("if") == 0) {
            int openBrace = line.indexOf("{");
            int closeBrace = line.lastIndexOf("}");
            int openParen = line.indexOf("(");
            body = line.substring(openBrace + 1, closeBrace);
            condition = line.substring(openParen + 1, openBrace).trim();
            // Dropping the last character removes the ')' that closed the if, leaving "IsNight()"
            // in the example above.
            condition = condition.substring(0, condition.length() - 1);
            this.lastIf = new IfCommand(condition, body);
            return this.lastIf;
        } else {
            // A dot counts only if it comes before the first '('. With no '(' at all, indexOf
            // returns -1, the test fails and the whole line becomes the method.
            if (line.indexOf(".") != -1 && line.indexOf(".") < line.indexOf("(")) {
                String[] parts = new String[2];
                int dot = line.indexOf(".");
                int paren = line.indexOf("(");
                int lastDot = line.indexOf(".");

                // the owner ends at the last dot before the argument list
                for(; dot < paren && dot != -1; dot = line.indexOf(".", dot + 1)) {
                    lastDot = dot;
                }

                // Example: for "a.b.Say(\"x.y\")" the dots before '(' are at 1 and 3, so the owner
                // is "a.b" and the method "Say(\"x.y\")"; the dot inside the argument is ignored.
                parts[0] = line.substring(0, lastDot);
                parts[1] = line.substring(lastDot + 1);
                condition = parts[0];
                method = parts[1];
            } else {
                // No owner: createCommand receives null, which is then passed to parseArgs.
                condition = null;
                method = line;
            }

            // A method that is only whitespace produces no command.
            if (method.trim().length() > 0) {
                return createCommand(method, condition);
            }
        }

        return null;
    }

    /**
     * Returns the cut lines and also feeds them to init. Example: "A();if(B()){C();D()};E();"
     * gives "A()", then "if(B()){C();D()}" once depth returns to 0, then an empty piece from the
     * ';' that follows the '}', then "E()". init skips the empty piece.
     */
    public final String[] splitCommands(String name, String text) {
        Stack pieces = new Stack();
        int depth = 0;
        // These hold the positions of the next '}', '{' and ';'. Each search starts one past the
        // last one, and all reset when a piece is cut from the front of the text: '}' and '{' to
        // 0, ';' to -1, so a ';' that opens the rest (as after "{...};") ends an empty piece.
        int nClose = 0;
        int nCurly = 0;
        int nSemi = -1;

        String[] executables;
        // With no '}' anywhere the text is split only on ';'. String.split drops trailing empty
        // strings, so a final ';' adds no empty line.
        if (text.indexOf("}", 0) == -1) {
            executables = text.split(";");
            this.init(name, text.split(";"));
            return executables;
        } else {
            do {
                nCurly = text.indexOf("{", nCurly + 1);

                nClose = text.indexOf("}", nClose + 1);

                // The brace branch is taken while inside braces (depth not 0), or when the next
                // ';' does not come before the next '{'. Otherwise, at depth 0, the text is cut at
                // that ';'.
                if ((nSemi = text.indexOf(";", nSemi + 1)) >= nCurly && (nCurly != -1 || nSemi == -1) || depth != 0) {
                    // The next '{' comes before the next '}' (or there is no '}'), so it opens a
                    // level. Setting nClose to it makes the next '}' search start after this '{'.
                    if ((nClose >= nCurly || nClose == -1) && nCurly != -1) {
                        if (nCurly != -1) {
                            nClose = nCurly;
                            ++depth;
                        }
                    } else {
                        // Otherwise the next '}' closes a level, and when depth drops to 0
                        // everything up to and including that '}' becomes one piece.
                        nCurly = nClose;
                        --depth;
                        if (depth == 0) {
                            pieces.add(text.substring(0, nCurly + 1));
                            text = text.substring(nCurly + 1);
                            nClose = 0;
                            nCurly = 0;
                            nSemi = -1;
                        }
                    }
                } else {
                    // The piece excludes the ';'. The remaining text starts just after it, and the
                    // search positions reset for the shorter string.
                    pieces.add(text.substring(0, nSemi));
                    text = text.substring(nSemi + 1);
                    nClose = 0;
                    nCurly = 0;
                    nSemi = -1;
                }
            } while(text.trim().length() > 0);

            // Stack.get(i) reads in push order, so the pieces keep their order in the text.
            executables = new String[pieces.size()];

            for(int i = 0; i < pieces.size(); ++i) {
                executables[i] = (String)pieces.get(i);
            }

            // init appends to commands and keeps lastIf, so an else piece here can attach to an if
            // parsed in an earlier call.
            this.init(name, executables);
            return executables;
        }
    }

    /**
     * Used by ScriptVarCheck.allBlocksAccept for every block. A finished or stopped block answers
     * true, so only a running block's current command can refuse.
     */
    public final boolean accepts(String name) {
        if (this.index >= this.commands.size()) {
            return true;
        } else if (this.stopped) {
            return true;
        } else {
            return ((Command)this.commands.get(this.index)).accepts(name);
        }
    }

    /**
     * Maps one call such as "Say(\"Hi\", 3)" to a new Command. The name is the text before the
     * first '('. The arguments are the text between that '(' and the last ')', split on commas by
     * Splitter with '"' passed as its third argument, then trimmed.
     */
    private static Command createCommand(String text, String owner) {
        if (text.contains("Night")) {
        }

        String command = null;

        try {
            // With no '(' indexOf returns -1, and substring(0, -1) throws, so the error dialog is
            // shown and null returned.
            command = text.substring(0, text.indexOf("("));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Command: " + text + " not found", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // For "Say(\"Hi\", 3)": params is "(\"Hi\", 3)", dropping the first character removes '(',
        // and cutting at the last ')' leaves "\"Hi\", 3" for Splitter.
        String params = text.substring(command.length());
        params = params.trim();
        params = params.substring(1);
        String[] args = Splitter.split(params.trim().substring(0, params.trim().lastIndexOf(")")), ",", "\"");

        for(int n = 0; n < args.length; ++n) {
            args[n] = args[n].trim();
        }

        Command cmd = null;

        boolean not;
        // A leading '!' marks a negated command. replace removes every '!' in the name, and
        // parseArgs then receives "!" in place of the owner.
        if (command.indexOf("!") == 0) {
            command = command.replace("!", "");
            not = true;
        } else {
            not = false;
        }

        // Matching is exact and case-sensitive on the name only; a name that matches no branch
        // leaves cmd null.
        if (command.equals("CreateQuest")) {
            cmd = new CreateQuestCommand();
        } else if (command.equals("SetModuleAlias")) {
            cmd = new MapPutCommand();
        } else if (command.equals("Enabled")) {
            cmd = new EnabledCommand();
        } else if (command.equals("AddHelpIconToWorld")) {
            cmd = new AddHelpIconToWorldCommand();
        } else if (command.equals("AddHelpIconToUIElement")) {
            cmd = new AddHelpIconToUIElementCommand();
        } else if (command.equals("AimWhileStationary")) {
            cmd = new SetTargetCommand();
        } else if (command.equals("HasTrait")) {
            cmd = new HasTraitCondition();
        } else if (command.equals("Die")) {
            cmd = new DieCommand();
        } else if (command.equals("LockQuest")) {
            cmd = new LockQuestCommand();
        } else if (command.equals("IsDead")) {
            cmd = new IsDeadCondition();
        } else if (command.equals("StopAllScriptsExceptContaining")) {
            cmd = new RemoveNotContainingCommand();
        } else if (command.equals("StopAllScriptsContaining")) {
            cmd = new RemoveContainingCommand();
        } else if (command.equals("IsInRoom")) {
            cmd = new IsSameRoomCondition();
        } else if (command.equals("Attack")) {
            cmd = new AttackCommand();
        } else if (command.equals("InRange")) {
            cmd = new InRangeCondition();
        } else if (command.equals("Increment")) {
            cmd = new IncrementCommand();
        } else if (command.equals("Decrement")) {
            cmd = new DecrementCommand();
        } else if (command.equals("IsLessThan")) {
            cmd = new VariableLessThan();
        } else if (command.equals("IsLessThanEqualTo")) {
            cmd = new VariableLessOrEqual();
        } else if (command.equals("IsGreaterThan")) {
            cmd = new VariableGreaterThan();
        } else if (command.equals("IsGreaterThanEqualTo")) {
            cmd = new VariableGreaterOrEqual();
        } else if (command.equals("DisableTutorialZombieControl")) {
            cmd = new DisableTutorialZombieControlCommand();
        } else if (command.equals("IsAggressivePose")) {
            cmd = new IsAggressivePoseCondition();
        } else if (command.equals("Equip")) {
            cmd = new EquipCommand();
        } else if (command.equals("IsLastFiredParameter")) {
            cmd = new IsLastFiredParameterCondition();
        } else if (command.equals("PlaySoundEffect")) {
            cmd = new PlaySoundEffectCommand();
        } else if (command.equals("StopScript")) {
            cmd = new StopScriptCommand();
        } else if (command.equals("Call")) {
            cmd = new CallCommand();
        } else if (command.equals("AllowBehaviours")) {
            cmd = new AllowBehavioursCommand();
        } else if (command.equals("CallWait")) {
            cmd = new CallWaitCommand();
        } else if (command.equals("WalkToLastHeardSound")) {
            cmd = new WalkToLastHeardSoundCommand();
        } else if (command.equals("PlayWorldSound")) {
            cmd = new PlayWorldSoundCommand();
        } else if (command.equals("IsInside")) {
            cmd = new IsInBuildingCondition();
        } else if (command.equals("CreateZombieSwarm")) {
            cmd = new CreateZombieSwarmCommand();
        } else if (command.equals("StartFire")) {
            cmd = new StartFireCommand();
        } else if (command.equals("TimeSinceLastRan")) {
            cmd = new TimeSinceLastRanCondition();
        } else if (command.equals("UnlockButHide")) {
            cmd = new UnlockButHideCommand();
        } else if (command.equals("IsPlaying")) {
            cmd = new IsPlayingCondition();
        } else if (command.equals("IsOnFloor")) {
            cmd = new FloorRangeCondition();
        } else if (command.equals("StopAction")) {
            cmd = new ResetObjectAction();
        } else if (command.equals("StopAllScriptsExcept")) {
            cmd = new RemoveExceptCommand();
        } else if (command.equals("WalkToLastKnownLocationOf")) {
            cmd = new WalkToLastKnownLocationCommand();
        } else if (command.equals("PauseAllScriptsExcept")) {
            cmd = new PauseExceptCommand();
        } else if (command.equals("ResumeAllScriptsExcept")) {
            cmd = new ClearExceptCommand();
        } else if (command.equals("AddInventory")) {
            cmd = new AddInventoryCommand();
        } else if (command.equals("IsActivated")) {
            cmd = new ObjectFlagCondition();
        } else if (command.equals("Toggle")) {
            cmd = new ToggleActivatedCommand();
        } else if (command.equals("SetZombieLimit")) {
            cmd = new SetZombieLimitCommand();
        } else if (command.equals("IsSpeaking")) {
            cmd = new IsActiveCondition();
        } else if (command.equals("RegisterOneTime")) {
            cmd = new ExecuteHook();
        } else if (command.equals("Sleep")) {
            cmd = new SetTimeScaleAction();
        } else if (command.equals("SpawnZombie")) {
            cmd = new SpawnZombieCommand();
        } else if (command.equals("HasInventory")) {
            cmd = new HasInventoryCondition();
        } else if (command.equals("AddUseItemOnTask")) {
            cmd = new AddUseItemOnTaskCommand();
        } else if (command.equals("ProcessNever")) {
            cmd = new ProcessNeverCommand();
        } else if (command.equals("ProcessAlways")) {
            cmd = new ProcessAlwaysCommand();
        } else if (command.equals("IsNight")) {
            cmd = new NightCondition();
        } else if (command.equals("Is")) {
            cmd = new VariableEquals();
        } else if (command.equals("Set")) {
            cmd = new SetVariableCommand();
        } else if (command.equals("Wait")) {
            cmd = new WaitCommand();
        } else if (command.equals("AddGotoLocationTask")) {
            cmd = new AddGotoLocationTaskCommand();
        } else if (command.equals("AddHardCodedTask")) {
            cmd = new AddHardCodedTaskCommand();
        } else if (command.equals("AddScriptConditionTask")) {
            cmd = new AddScriptConditionTaskCommand();
        } else if (command.equals("RunScriptOnComplete")) {
            cmd = new RunScriptOnCompleteCommand();
        } else if (command.equals("AddFindItemTask")) {
            cmd = new AddFindItemTaskCommand();
        } else if (command.equals("AddEquipItemTask")) {
            cmd = new AddEquipItemTaskCommand();
        } else if (command.equals("UnlockTaskOnComplete")) {
            cmd = new UnlockTaskOnCompleteCommand();
        } else if (command.equals("UnlockNextTasksOnComplete")) {
            cmd = new UnlockNextTasksOnCompleteCommand();
        } else if (command.equals("Unlock")) {
            cmd = new UnlockCommand();
        } else if (command.equals("Walk")) {
            cmd = new MoveToSquareAction();
        } else if (command.equals("UnlockQuest")) {
            cmd = new UnlockQuestCommand();
        } else if (command.equals("LockHud")) {
            cmd = new ToggleCommand();
        } else if (command.equals("LoadTexturePage")) {
            cmd = new LoadTexturePageCommand();
        } else if (command.equals("Actualize")) {
            cmd = new SpawnCommand();
        } else if (command.equals("Face")) {
            cmd = new FaceCommand();
        } else if (command.equals("Say")) {
            cmd = new SayCommand();
        } else if (command.equals("Pause")) {
            cmd = new PauseCommand();
        } else if (command.equals("Resume")) {
            cmd = new ResumeCommand();
        } else if (command.equals("SayIdle")) {
            cmd = new SayIdleCommand();
        } else if (command.equals("AddEnemy")) {
            cmd = new AddEnemyCommand();
        } else if (command.equals("Conversation")) {
            cmd = new ConversationCommand();
        }

        // The dialog names the command, and returning null makes init leave the line out.
        if (cmd == null) {
            JOptionPane.showMessageDialog(null, "Command: " + command + " not found", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // The context is taken from ScriptManager at parse time and set before parseArgs runs.
        cmd.context = ScriptManager.instance.context;

        try {
            if (not) {
                cmd.parseArgs("!", args);
            } else {
                cmd.parseArgs(owner, args);
            }
        } catch (Exception e) {
            // Builds the argument list for the message: ["a", "b"] gives ": [a, b]" once the
            // trailing ", " is cut, and no arguments give ".".
            String argList = ": [";
            if (args.length > 0) {
                for(int n = 0; n < args.length; ++n) {
                    argList = argList + args[n] + ", ";
                }

                argList = argList.substring(0, argList.length() - 2) + "]";
            } else {
                argList = ".";
            }

            String message = "Command: " + command + " parameters incorrect" + argList;
            JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
        }

        // Returned even when parseArgs threw, so the command is still added to the block with
        // whatever state parseArgs left.
        return cmd;
    }
}
