package zombie.script.command.character;

import zombie.character.Interactable;
import zombie.dialogue.DialogueManager;
import zombie.dialogue.ScriptRunner;
import zombie.script.command.Command;
import zombie.script.command2.SpecialLookup;

/**
 * Conversation(primary, secondary, name): plays the hard-coded conversation of that name between
 * two of the module's objects, each a character or a special such as the radio, and waits until it
 * has ended or a later conversation of either speaker has stopped it.
 */
public final class ConversationCommand extends Command
{
    private String primaryName;
    private String secondaryName;
    private String conversation;
    private ScriptRunner runner;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.primaryName = args[0].trim();
        this.secondaryName = args[1].trim();
        this.conversation = args[2].trim().replace("\"", "");
    }

    @Override
    public final void execute()
    {
        this.runner = DialogueManager.instance.startScript(this.find(this.primaryName), this.find(this.secondaryName), this.conversation);
    }

    /**
     * A special under the name speaks as itself; otherwise the name is a character.
     */
    private Interactable find(String name)
    {
        SpecialLookup special = this.context.findSpecialLookup(name);
        return special != null ? special.findSpecial() : this.context.getCharacter(name);
    }

    @Override
    public final boolean isFinished()
    {
        return !DialogueManager.instance.active.contains(this.runner);
    }

    @Override
    public final void update()
    {
    }

    @Override
    public final boolean isInstant()
    {
        return false;
    }
}
