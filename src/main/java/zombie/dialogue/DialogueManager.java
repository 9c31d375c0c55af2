/*
 * Keeps the dialogue script runners that are currently playing and moves them forward. startScript
 * builds a runner from a fixed table of named scripts, stops any playing runner that shares the
 * same primary or the same secondary actor, starts the first block and appends the runner to
 * active. The first block is either a SPECIAL_ command or an animation on the chosen actor. update
 * advances every active runner once, then drops those whose index has passed their last block.
 * renderSpeech draws speech overlays for the actors of each active runner; all three methods work
 * on the active stack of the shared instance created when the class loads.
 */
package zombie.dialogue;

import java.util.Stack;

import zombie.quest.TutorialRegistry;
import zombie.character.GameCharacter;
import zombie.character.Interactable;
import zombie.character.PlayerCharacter;
import zombie.ui.UiAnchor;

/**
 * The public no-argument constructor means other managers can be built beside the shared one, each
 * with its own active and finished stacks that the others never see.
 */
public final class DialogueManager {
    /**
     * Used as an ordered list rather than a stack: add appends at the end and for-each walks from
     * index 0, so update and renderSpeech handle runners in the order they were started. It is
     * public, so outside code may change it; update and startScript iterate over copies, but
     * renderSpeech walks it live.
     */
    public Stack<ScriptRunner> active = new Stack();
    private boolean paused;
    /**
     * Scratch list for one update call: it is filled and emptied inside that call, so it is empty
     * whenever update is not running.
     */
    Stack<ScriptRunner> finished;
    /**
     * Set by the static initializer at the bottom of the class, so it is non-null as soon as the
     * class has been initialized; being public and non-final, it can still be replaced from
     * outside.
     */
    public static DialogueManager instance;

    public DialogueManager() {
        this.paused = false;
        // Must be non-null before the first update, which iterates over it and clears it.
        this.finished = new Stack();
    }

    /**
     * Draws the speech overlay of both actors of each active runner, passing the same constant
     * argument every time. startScript only stops runners that share an actor in the same role, so
     * one character can be primary in one runner and secondary in another; it is then drawn once
     * for each runner it belongs to.
     */
    public final void renderSpeech() {
        // Walks the live stack with Vector's fail-fast iterator, so anything that adds to or
        // removes from active while this loop runs makes the next step throw
        // ConcurrentModificationException.
        for (ScriptRunner runner : this.active) {
            // Only GameCharacter actors get an overlay here; other Interactable implementations
            // are skipped, and instanceof is false for a null actor.
            if (runner.primaryActor != null && runner.primaryActor instanceof GameCharacter) {
                GameCharacter character = (GameCharacter)runner.primaryActor;
                character.renderSpeechOverlay(0.0F);
            }

            // Checked separately from the primary actor, so a runner whose primary is not a
            // character still draws its secondary.
            if (runner.secondaryActor != null && runner.secondaryActor instanceof GameCharacter) {
                GameCharacter secondCharacter = (GameCharacter)runner.secondaryActor;
                secondCharacter.renderSpeechOverlay(0.0F);
            }
        }
    }

    /**
     * Builds the script named scriptName for the two actors and starts its first block. Any runner
     * already playing with the same primary actor, or with the same secondary actor, is stopped
     * first. So no two runners started here share a primary or a secondary actor. Names must match
     * exactly, including case, and scriptName must not be null. An unknown name builds no blocks
     * and returns null early, but by then the earlier runners for these actors have already been
     * removed. Otherwise the new runner is returned; it plays while it is in active.
     */
    public final ScriptRunner startScript(Interactable primary, Interactable secondary, String scriptName) {
        Object[] existing;
        // The runners are copied into an array before the loop, so removing from active inside it
        // cannot disturb the iteration.
        int count = (existing = this.active.toArray()).length;

        for(int i = 0; i < count; ++i) {
            ScriptRunner existingRunner = (ScriptRunner)existing[i];
            // Identity comparison by role. Example: runner A plays with primary P and secondary S;
            // startScript(P, X, ...) stops A because the primaries match, but startScript(X, P,
            // ...) does not, since P is A's primary, not its secondary. Passing null also matches:
            // a null secondary stops every runner whose secondary is null.
            if (existingRunner.primaryActor == primary || existingRunner.secondaryActor == secondary) {
                // A stopped runner is simply dropped: it is not put into finished and gets no
                // further update calls from this manager.
                this.active.remove(existingRunner);
            }
        }

        // The actors are stored before the script table runs; the table itself never reads them
        // and only adds blocks and tutorials.
        ScriptRunner runner = new ScriptRunner();
        runner.primaryActor = primary;
        runner.secondaryActor = secondary;
        // Each script is a separate if, not an else-if, so every comparison runs; since all names
        // in the table differ, at most one entry fills the runner. Matching is exact, so
        // "SleepDemo" never adds the blocks of "SleepDemo2". Blocks play in the order of their
        // addBlock calls.
        if (scriptName.equals("GunNutIntro")) {
            runner.addBlock("Howdy neighbour.", false);
            runner.addBlock("You're alive in there?", true);
            runner.addBlock("Sure am.", false);
            runner.addBlock("And if you'd like to keep yer head above yer shoulders...", false);
            runner.addBlock("you'd be advised not to open my door.", false);
            runner.addBlock("This neighbourhood's gone to hell.", false);
            runner.addBlock("You got a gun?", true);
            // Contains the SPECIAL_ marker, so it is a command rather than a spoken line;
            // startScript itself only sends a command to executeCommand when it is the first
            // block.
            runner.addBlock("SPECIAL_PLAYSOUND_shotgun_117_133_0_40_1.0", true);
            runner.addBlock("               ", true);
            runner.addBlock("And every time I fire it, the folks next door prick up their dead little ears.", false);
            runner.addBlock("If you want to make best friends, trade a little, then liquor breaks the ice.", false);
            runner.addBlock("Though if yer gettin' it, y' might just have to run...", false);
            // runner.lastBlock is read at this exact point between addBlock calls, so where this
            // call sits in the sequence decides what the tutorial is registered with.
            TutorialRegistry.addTutorial("gunNut1", runner.lastBlock);
            runner.addBlock("SPECIAL_PLAYSOUND_shotgun_117_133_0_40_1.0", true);
            runner.addBlock("               ", true);
            runner.addBlock("You're insane!", true);
            runner.addBlock("Hey, I'm not the guy out walkin' the streets asshole!", false);
            runner.addBlock("SPECIAL_PLAYSOUND_shotgun_117_133_0_40_1.0", true);
            runner.addBlock("               ", true);
        }

        // Every block here is plain text, so the first one is started through playAnimation at the
        // end of the method.
        if (scriptName.equals("InsideHead")) {
            runner.addBlock("Jesus, Sweetheart.", false);
            runner.addBlock("Never thought I'd be so glad to see inside a guy's head.", false);
            runner.addBlock("I thought we were finished.", true);
            runner.addBlock("I love you, you know.", false);
            runner.addBlock("Even better...", true);
            runner.addBlock("Now I have a shotgun.", true);
            runner.addBlock("God damn but you're an idiot.", false);
            runner.addBlock("Go get back to surviving...", false);
        }

        // Starts with two spoken lines and then three commands, so only the spoken first block is
        // handled by startScript; the commands are reached later through the runner's own update.
        if (scriptName.equals("GetOutGuard")) {
            runner.addBlock("Hey there!", true);
            runner.addBlock("Step a foot in this place and I'll shoot!", true);
            runner.addBlock("                          ", true);
            runner.addBlock("SPECIAL_AADDENEMY_PLAYER", true);
            runner.addBlock("SPECIAL_ASHOOT", true);
            runner.addBlock("SPECIAL_AENDSCRIPT", true);
        }

        // A single block: blocks.size() - 1 is 0, so update treats the runner as finished as soon
        // as its scriptIndex reaches 1.
        if (scriptName.equals("HereTakeThese")) {
            runner.addBlock("Here, take one of these...", true);
        }

        // All radio entries add every block with the same true flag, so the first block's
        // usePrimaryActor comes from that flag and not from the rest of the script.
        if (scriptName.equals("radioad0")) {
            runner.addBlock("Did you know up to nine out of ten Americans may die in a gruesome horrible accident?", true);
            runner.addBlock("Did you know up to four out of ten Americans may be set on fire, or shot in the head?", true);
            runner.addBlock("What will happen to their families once their gone?", true);
            runner.addBlock("We just don't want to think about it!", true);
            runner.addBlock("CashForDeath.com are here to help.", true);
            runner.addBlock("If you are scared you may come to a terrible end at any moment...", true);
            runner.addBlock("Then make sure you're covered, so your grieving and traumatised family will be taken care of.", true);
            runner.addBlock("That's CashForDeath.com - Log on today, because there may be no tomorrow.", true);
        }

        if (scriptName.equals("radioad1")) {
            runner.addBlock("When the day is through, I like nothing more than to kick back with a Krudd beer", true);
            runner.addBlock("From that refreshing cool first sip... to the last.", true);
            runner.addBlock("You know it's got to be a Krudd beer.", true);
            runner.addBlock("Buy a crate today.", true);
            runner.addBlock("Remember to drink responsibly.", true);
        }

        if (scriptName.equals("radioad2")) {
            runner.addBlock("Do you sometimes feel like no body listens?", true);
            runner.addBlock("Do you ever have this vague feeling that your life could be better?", true);
            runner.addBlock("Do you sometimes worry about money, your family, or your job?", true);
            runner.addBlock("Prozac.", true);
        }

        // The radioN entries are separate table names; no block in them contains SPECIAL_, so even
        // the first is started through playAnimation.
        if (scriptName.equals("radio0")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("It's day four of the Knox County evacuation, and you're listening to LBNW.", true);
            runner.addBlock("With the town of Muldraugh still surrounded by US army representatives", true);
            runner.addBlock("still NO word on the nature of the terrorist threat.", true);
            runner.addBlock("Federal Officals have confirmed to families that a press conference", true);
            runner.addBlock("will be held tomorrow to explain the communication blackout.", true);
            runner.addBlock("This is Jackie Jaye for LBNW. Keep safe Kentucky.", true);
        }

        if (scriptName.equals("radio1")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("You're listening to LBNW, and we're going straight to the Muldraugh border press conference", true);
            runner.addBlock("where General John McGrew is about to speak...", true);
            runner.addBlock("This is an appeal for calm. There are many rumours as to the nature of the Muldraugh terrorist attack", true);
            runner.addBlock("and today we can confirm it IS biological.", true);
            runner.addBlock("I can assure everyone, however, that there are NO recorded fatalities. ", true);
            runner.addBlock("And it is extremely unlikely that the infection can spread.", true);
            runner.addBlock("We would again ask for calm, and underline that we have top men working on the situation", true);
            runner.addBlock("which, in time, it is thought will remedy itself.", true);
            runner.addBlock("At this time, we will take no questions.", true);
        }

        if (scriptName.equals("radio2")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("Day six of the Knox County event...", true);
            runner.addBlock("and the army has warned camps of concerned relatives of Muldraugh citizens", true);
            runner.addBlock("that if they do not return home they will be forcibly dispersed.", true);
            runner.addBlock("The President has released a statement asking for calm and patience", true);
            runner.addBlock("but key Republicans have been quick to attack what they're calling a 'do nothing' agenda.", true);
            runner.addBlock("With the communication blackout and no fly zone firmly in place", true);
            runner.addBlock("there's still no clue as to the nature of the outbreak. ", true);
            runner.addBlock("Pictures released by the military, however, show crowded streets", true);
            runner.addBlock("suggesting that, despite it all, the townsfolk of Muldragh are living as normal. ", true);
            runner.addBlock("Jackie Jaye for LBNW. Keep safe Kentucky.", true);
        }

        if (scriptName.equals("radio3")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("Flights throughout mainland United States have been grounded", true);
            runner.addBlock("at the demand of the World Health Organisation.", true);
            runner.addBlock("This is day seven of the Knox County event, and you're listening to LBNW. I'm Jackie Jaye.", true);
            runner.addBlock("Panic-buying has turned to looting throughout Kentucky", true);
            runner.addBlock("and a presidential decree has seen the military stationed in all major cities.", true);
            runner.addBlock("Speaking in a recorded statement the President issued the following declaration.", true);
            runner.addBlock("\"We are on the edge of finding a cure for this terrorist atrocity. ", true);
            runner.addBlock("We only ask for your patience and your responsible actions as a US citizen. ", true);
            runner.addBlock("Please have faith in both our military and our emergency services.\"", true);
            runner.addBlock("Jackie Jaye, LBNW.", true);
        }

        if (scriptName.equals("radio4")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("An LBNW employee who elected to secretly cross the Muldraugh security cordon...", true);
            runner.addBlock("...has been savagely murdered. ", true);
            runner.addBlock("Military sources are refusing to comment...", true);
            runner.addBlock("but today LBNW can confirm that reporter Daniel Marshall was brutally beaten on entering the town.", true);
            runner.addBlock("Marshall relayed a message to LBNW over a radio taken in to defy the communication blackout.", true);
            runner.addBlock("His family have asked for it to be broadcast.", true);
            runner.addBlock("\"They're everywhere, and they're.. insane.", true);
            runner.addBlock("I'm bleeding and, just tell Charlotte I love her. Tell.. No! No! Please! Mnnngh!\"", true);
            runner.addBlock("This is... Jackie Jaye. For LBNW. <buzzt> ", true);
            runner.addBlock("Christ this is fu... <bzzt>", true);
        }

        if (scriptName.equals("radio5")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("You're listening to LBNW, and we're again going straight over...", true);
            runner.addBlock("... to a Muldraugh border conference where General John McGrew is about to speak.", true);
            runner.addBlock("\"Today we can sadly confirm that the nature of the Muldraugh infection is degenerative...", true);
            runner.addBlock("...causing panic and confusion among sufferers. ", true);
            runner.addBlock("Some of whom will then perform acts that are... entirely un-American.", true);
            runner.addBlock("We have, however, a strong presence throughout all of the town...", true);
            runner.addBlock("...and only a minority of the townsfolk are afflicted. ", true);
            runner.addBlock("The infection is neither passed through the air, nor through water. ", true);
            runner.addBlock("Only through.. direct fluid contact. It is contained. ", true);
            runner.addBlock("We are safe.           ", true);
            runner.addBlock("At this time, we will take no questions.", true);
        }

        if (scriptName.equals("radio6")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("LBNW have been in direct contact with a citizen within the Muldraugh security cordon...", true);
            runner.addBlock("... via fallen reporter Daniel Marshall's radio. ", true);
            runner.addBlock("His comments are unconfirmed, and not family-appropriate.", true);
            runner.addBlock("\"THEY'RE <BLEEP>ING ZOMBIES! Ignore that government bull<bleep>.", true);
            runner.addBlock("The dead are walking, and it's getting worse.", true);
            runner.addBlock("I've killed my neighbours, I've killed my family - but it wasn't them.", true);
            runner.addBlock("No-one is safe from this. Get out of the cities. ", true);
            runner.addBlock("I repeat - get out of the cities.", true);
            runner.addBlock("General John McGrew has confirmed that the military are preparing for direct action.  ", true);
            runner.addBlock("Jackie Jaye, LBNW.", true);
        }

        if (scriptName.equals("radio7")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("The infection at the centre of the Knox County Event has spread. ", true);
            runner.addBlock("Violent scenes have been reported in Memphis and Hartlepool, England.", true);
            runner.addBlock("No formal acknowledgment has been made by either the US or the UK government. ", true);
            runner.addBlock("But activity on both the popular social messaging service Twitter...", true);
            runner.addBlock("... and video-upload service YouTube show a situation spiralling out of control.", true);
            runner.addBlock("In scenes more suited to a Hollywood movie, those bitten by a carriers are poisoned...", true);
            runner.addBlock("...and physically die.", true);
            runner.addBlock("Corpses.. Oh God I can't read this...", true);
            runner.addBlock("Corpses reanimate. Then they hunt.", true);
            runner.addBlock("Jackie Jaye. LBNW. God save us all.", true);
        }

        if (scriptName.equals("radio8")) {
            runner.addBlock("**LBNW Special News Report**", true);
            runner.addBlock("There has been an outbreak of the zombie infection in the evacuee and relatives camp", true);
            runner.addBlock("...at the Knox County border. ", true);
            runner.addBlock("The press have been denied entry but the sound of gunfire is evident.", true);
            runner.addBlock("Further outbreaks have been recorded in Johannesburg, South Africa. Beijing, China and Rome, Europe.", true);
            runner.addBlock("Washington DC is on high alert, but is seen as a safe zone.", true);
            runner.addBlock("General John McGrew made the following statement.", true);
            runner.addBlock("\"The time has come to bear arms against this threat. ", true);
            runner.addBlock("They may be your family, they may be your friends - but do not hesitate to pull the trigger. ", true);
            runner.addBlock("These are dark days, but as a nation we can and will prevail.", true);
            runner.addBlock("Aim for the head. Preserve your ammo.", true);
            runner.addBlock("At this time, we will take no questions.\"", true);
        }

        // The first block is a SPECIAL_ command, so startScript hands it to executeCommand instead
        // of playAnimation.
        if (scriptName.equals("Demo1")) {
            runner.addBlock("SPECIAL_STEALCONTROL_true", false);
            runner.addBlock("                            ", true);
            runner.addBlock("I'm sorry. I'm sorry.", false);
            runner.addBlock("It's fine. We can deal with this. Just...", true);
            runner.addBlock("Christ it hurts. Fuck. I'm sorry.", false);
            runner.addBlock("Right. This is bad, I know this is bad - but we're still here.", true);
            runner.addBlock("You're still breathing.", true);
            runner.addBlock("All our stuff, they just took it...", false);
            runner.addBlock("Okay, just hold fire for a second...let me stop this bleeding.", true);
            runner.addBlock("There'll be sheets in here we can rip to dress the wounds.", true);
            runner.addBlock("Maybe some painkillers.", true);
            runner.addBlock("SPECIAL_STEALCONTROL_false", false);
            TutorialRegistry.addTutorial("tutorial1", runner.lastBlock);
            // These overloads also take PlayerCharacter.localPlayer or UiAnchor.instance, read
            // when the script is built, so they receive whatever those static fields hold at that
            // moment. The five registrations here all get the same runner.lastBlock, read after
            // the last addBlock of this entry.
            TutorialRegistry.addTutorial("Movement", "To move, use the WASD keys. Holding SHIFT will allow you to to run.", PlayerCharacter.localPlayer, false, runner.lastBlock, -64.0F);
            // The integer arguments are passed through unchanged, and each of these three UiAnchor
            // calls gives its own pair.
            TutorialRegistry.addTutorial(UiAnchor.instance, 60, 17, "Inventory", "This icon is your inventory, click while holding an item to put them into it.<br><br>Click without an item to open up your inventory, and you can then transfer items freely to/from containers.<br><br>You can also access the crafting panel from your inventory.", false, runner.lastBlock);
            TutorialRegistry.addTutorial(UiAnchor.instance, 60, 48, "Stats", "This icon is your Medical panel. Here you will be able to check on your health and any injuries you've sustained, as well as bandage limbs and administer other medical treatment.", false, runner.lastBlock);
            TutorialRegistry.addTutorial(UiAnchor.instance, 16, 239, "Crafting", "If you expand out your inventory (by clicking the inventory 'box' icon above) you will see the crafting button here. <br><br>This will open the crafting panel, where one or more items can be combined or pulled apart to form a new item.", false, runner.lastBlock);
        }

        if (scriptName.equals("SleepDemo")) {
            runner.addBlock("Okay. We're safe.", true);
            runner.addBlock("My hero!", false);
            runner.addBlock("Glad to see the sense of humor is back.", true);
            runner.addBlock("Hero's fine! Without you I'd be cold, dead and roaming the streets.", false);
            runner.addBlock("And limping.", true);
            runner.addBlock("That too...", false);
            runner.addBlock("I need to go find supplies.", true);
            // Both the night and the day variant are added as separate blocks; nothing in this
            // method chooses between them, so any choice happens when the runner reaches them.
            runner.addBlock("SPECIAL_IFNIGHT_It's pitch black out there, hon.", false);
            runner.addBlock("SPECIAL_IFDAY_It's going to be dark soon, hon.", false);
            runner.addBlock("You won't see the neighbors till they've taken chunks from you.", false);
            runner.addBlock("We'll sleep hungry.             ", false);
            runner.addBlock("SPECIAL_SLEEP_9", false);
        }

        // Starts with a whitespace-only block; it contains no SPECIAL_ marker, so it is started
        // through playAnimation like any spoken line.
        if (scriptName.equals("SleepDemo2")) {
            runner.addBlock("                     ", true);
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Hammer_I miss the days when we didn't take a hammer to bed.", false);
            runner.addBlock("Time to go out. See what I can see.", true);
            runner.addBlock("If you see one of them, just run. No man stuff.", false);
            runner.addBlock("Just bring back food! ", false);
            runner.addBlock("We're not running anymore sweetheart.", true);
            TutorialRegistry.addTutorial("tutorial3", runner.lastBlock);
        }

        if (scriptName.equals("Supplies")) {
            runner.addBlock("                         ", false);
            runner.addBlock("I'm sorry I fucked up hon.", false);
            runner.addBlock("I screwed everything.", false);
            runner.addBlock("Screwed us...", false);
            runner.addBlock("You are fine. We are fine.", true);
            runner.addBlock("We're just going to have to hole up here for a while.", true);
            runner.addBlock("I can see a shed in the yard - might be some tools, some wood...", true);
            runner.addBlock("This place'll be a fortress.", true);
            runner.addBlock("Third fortress this week.", false);
            runner.addBlock("Don't be long.", false);
            runner.addBlock("Please don't be long.", false);
            TutorialRegistry.addTutorial("tutorial2", runner.lastBlock);
        }

        // Both blocks are commands, so the first runs through executeCommand inside startScript,
        // before the runner has been added to active.
        if (scriptName.equals("EarlArrives")) {
            runner.addBlock("SPECIAL_TutorialCreateEarl", false);
            runner.addBlock("SPECIAL_STEALCONTROL_false", false);
        }

        if (scriptName.equals("FrontDoor")) {
            runner.addBlock("SPECIAL_STEALCONTROL_true", false);
            runner.addBlock("Shit! They found us.", true);
            runner.addBlock("I should learn to keep my voice down.", true);
            // The text after the SPECIAL_IF_TUTSTOVEOFF_ prefix matches another name in this
            // table; since names are compared exactly, both spellings must stay identical.
            runner.addBlock("SPECIAL_IF_TUTSTOVEOFF_EarlArrives", true);
            runner.addBlock("                      ", true);
            runner.addBlock("SPECIAL_TUTORIALFIRE", false);
            runner.addBlock("SPECIAL_STEALCONTROL_false", false);
            TutorialRegistry.addTutorial("tutorialDie", runner.lastBlock);
        }

        if (scriptName.equals("Soup")) {
            runner.addBlock("We got soup!", true);
            runner.addBlock("Think you can manage that?", false);
            runner.addBlock("Ha! This kitchen is pretty beat up, but I think I remember!", true);
            TutorialRegistry.addTutorial("tutorialSoup", runner.lastBlock);
        }

        // Opens and closes with control commands around the spoken lines, so the first block again
        // goes to executeCommand rather than playAnimation.
        if (scriptName.equals("Smother")) {
            runner.addBlock("SPECIAL_STEALCONTROL_true", false);
            runner.addBlock("What are you doing? Oh God no.", false);
            runner.addBlock("I'm sorry I slowed you down.", false);
            runner.addBlock("I love you.", false);
            runner.addBlock("****mmmffff*****", false);
            runner.addBlock("SPECIAL_STEALCONTROL_false", false);
            runner.addBlock("SPECIAL_WIFEPILLOWDIE", false);
            // Two end-game text commands follow each other as two blocks; both are kept, one per
            // block.
            runner.addBlock("SPECIAL_ENDGAMETEXT_You smothered your wife Kate", false);
            runner.addBlock("SPECIAL_ENDGAMETEXT_Your reasons are your own", false);
        }

        if (scriptName.equals("PlayerAfterWifeShoot")) {
            runner.addBlock("Now did I say I'd fire on one, or after one?", true);
            runner.addBlock("No! You motherfucker! Nooo!", false);
            runner.addBlock("SPECIAL_EARLADDENEMY_PLAYER", false);
            runner.addBlock("SPECIAL_EARLSHOOT", false);
            runner.addBlock("SPECIAL_IFPLAYERDEAD_Sweet dreams.", true);
            runner.addBlock("SPECIAL_EARLENDSCRIPT", false);
        }

        if (scriptName.equals("KATECALL")) {
            runner.addBlock("Is that you hon?", true);
            runner.addBlock("Where's that soup?", true);
        }

        // The first block is a command, so executeCommand runs it while the runner is still
        // outside active.
        if (scriptName.equals("SeePlayerFirst")) {
            runner.addBlock("SPECIAL_ENDGAMETEXT_You were ambushed by a raider", false);
            runner.addBlock("Howdy Neighbor.", true);
            runner.addBlock("Look, we're just camped out here.", false);
            runner.addBlock("The threat's outside. Not in here.", false);
            runner.addBlock("I was just out in the street. Heard your radio.", true);
            runner.addBlock("Thought I'd drop on in...", true);
            runner.addBlock("Oh, and 'we'? You got a l'il friend in here, Baldspot?", true);
            runner.addBlock("My wife's upstairs. Just take what you need, and go.", false);
            runner.addBlock("Yes sir. Yes I will.", true);
            runner.addBlock("Let's go meet your lady.", true);
            // The hammer and baseball-bat variants are all added as separate blocks, three for
            // each item; none is left out here, so any choice between them is made when the script
            // runs.
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Hammer_and I'd put that hammer away if I were you.", true);
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Hammer_I don't take kindly to folks waving lethal weapons about...", true);
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Hammer_What a coincidence.", false);
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Baseball Bat_and I'd put that bat away if I were you.", true);
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Baseball Bat_I don't take kindly to folks waving lethal weapons about...", true);
            runner.addBlock("SPECIAL_EQUIPPEDCONCRETE_Baseball Bat_What a coincidence.", false);
            runner.addBlock("Up the stairs, or I shoot.", true);
        }

        if (scriptName.equals("NowIntoTheRoom")) {
            runner.addBlock("Into the room. Now", true);
        }

        if (scriptName.equals("ComeBack")) {
            runner.addBlock("Hey you sneaky son of a bitch!", true);
            runner.addBlock("Come back here!", true);
            runner.addBlock("SPECIAL_EARLADDENEMY_PLAYER", false);
        }

        if (scriptName.equals("WifeNo")) {
            runner.addBlock("Kate!", true);
            runner.addBlock("My God No!", true);
        }

        // The first block is a command, followed by more commands before the first spoken line, so
        // only that first command runs inside startScript.
        if (scriptName.equals("EarlWifeArgueNoSeePlayer")) {
            runner.addBlock("SPECIAL_ENDGAMETEXT_You were ambushed by a raider", false);
            runner.addBlock("SPECIAL_WARNEDHAMMER", true);
            runner.addBlock("SPECIAL_EARLADDENEMY_WIFE", false);
            runner.addBlock("SPECIAL_EARLAIM_WIFE", false);
            runner.addBlock("Howdy Neighbor.", true);
            runner.addBlock("Who the hell are you?", false);
            runner.addBlock("Ah you know. Just someone new to the area.", true);
            runner.addBlock("Heard yer radio.", true);
            runner.addBlock("Got any li'l friends round here, tendin' to those wounds?", true);
            runner.addBlock("Just little old me.", false);
            runner.addBlock("Well I thought I'd come by and take yer stuff...", true);
            runner.addBlock("But turns out you ain't got shit.", true);
            runner.addBlock("So I'm takin' yer hideout. Just to improve the day.", true);
            runner.addBlock("Look, just turn around and go.", false);
            runner.addBlock("You ain't in a position for orderin'", true);
            runner.addBlock("Give it three seconds, and you won't have no position at all.", true);
            runner.addBlock("Three.", true);
            runner.addBlock("Two.", true);
            runner.addBlock("SPECIAL_EARLSHOOT", false);
            runner.addBlock("Sweet dreams sister.", true);
            runner.addBlock("SPECIAL_EARLADDENEMY_PLAYER", false);
            runner.addBlock("SPECIAL_IFPLAYERSAMEROOM_No! You motherfucker! Nooo!", false);
            runner.addBlock("SPECIAL_EARLENDSCRIPT", false);
        }

        // Unlike the NoSeePlayer entry above, this one does not start with an end-game text block;
        // its end-game text is the final block.
        if (scriptName.equals("EarlWifeArgue")) {
            runner.addBlock("SPECIAL_WARNEDHAMMER", true);
            runner.addBlock("SPECIAL_EARLADDENEMY_WIFE", false);
            runner.addBlock("SPECIAL_EARLAIM_PLAYER", false);
            runner.addBlock("So how y'all doing?", true);
            runner.addBlock("I heard you downstairs.", false);
            runner.addBlock("We've got nothing. Just leave us alone.", false);
            runner.addBlock("You ain't got nothing darlin'. You got bit.", true);
            runner.addBlock("Now, that's a something.", true);
            runner.addBlock("SPECIAL_PLAYERSAY_That's not a bite! It's a break!", true);
            runner.addBlock("                                 ", false);
            runner.addBlock("SPECIAL_PLAYERSAY_We were running from you! From your people! She fell.", true);
            runner.addBlock("                                                      ", false);
            runner.addBlock("Sure looks like a bite from here.", true);
            runner.addBlock("And so you know, that's a thing I just can't stand...", true);
            runner.addBlock("It isn't a goddam bite!", false);
            runner.addBlock("I like this house. I'm taking it.", true);
            runner.addBlock("That means I clean out the infected trash.", true);
            runner.addBlock("Wifey dies in three seconds Baldspot. Pay attention.", true);
            runner.addBlock("SPECIAL_EARLAIM_WIFE", false);
            runner.addBlock("SPECIAL_PLAYERSAY_You asshole! No!", true);
            runner.addBlock("Three.", true);
            runner.addBlock("I love you sweetheart!", false);
            runner.addBlock("Two", true);
            runner.addBlock("SPECIAL_EARLSHOOT", false);
            runner.addBlock("SPECIAL_ENDGAMETEXT_The raider slaughtered your wife, Kate", false);
        }

        // Contains only commands; with two blocks, blocks.size() - 1 is 1, so the runner finishes
        // once scriptIndex reaches 2.
        if (scriptName.equals("KillPlayerAndWife")) {
            runner.addBlock("SPECIAL_EARLADDENEMY_WIFE", false);
            runner.addBlock("SPECIAL_EARLADDENEMY_PLAYER", false);
        }

        if (scriptName.equals("CaughtHammer")) {
            runner.addBlock("Son of a bitch.", true);
            runner.addBlock("No one comes at Earl with a hammer...", true);
        }

        // The numbers in the spawn command are part of the command text and are passed through
        // unread by this method.
        if (scriptName.equals("SpotZombie")) {
            runner.addBlock("SPECIAL_SPAWNZOMBIE_66_6_0", false);
            runner.addBlock("SPECIAL_TUTORIALZOMBIES_1", false);
        }

        if (scriptName.equals("RadioWorks")) {
            runner.addBlock("Honey! It's working!", false);
            runner.addBlock("                      ", false);
        }

        if (scriptName.equals("RadioBroadcast")) {
            runner.addBlock("                   ", true);
            runner.addBlock("This piece of shit radio picked something up!", false);
            runner.addBlock("SPECIAL_UPDOWN_Day six of the Knox County event and the army has warned camps..._Day six........Knox County..............army...........camps...", true);
            runner.addBlock("SPECIAL_UPDOWN_...of concerned relatives of Muldraugh citizens..._...............relatives..............citizens...", true);
            runner.addBlock("SPECIAL_UPDOWN_...that if they do not return home they will be forcibly dispersed._..............return home...............forcibly dispersed.", true);
            runner.addBlock("SPECIAL_UPDOWN_The President has released a statement asking for calm and patience -__The President..........statement........calm............. -", true);
            runner.addBlock("SPECIAL_UPDOWN_but key Republicans have been quick to attack what they're calling a 'do nothing' agenda._........Republicans..........quick to attack...............agenda.", true);
            runner.addBlock("SPECIAL_UPDOWN_With the communication blackout and no fly zone firmly in place..._........communication...........no fly zone...........", true);
            runner.addBlock("SPECIAL_UPDOWN_...there's still no clue as to the nature of the outbreak._......................nature...........outbreak.", true);
            runner.addBlock("SPECIAL_UPDOWN_Pictures released by US forces, however, show crowded streets..._...............US forces..........crowded streets...", true);
            runner.addBlock("SPECIAL_UPDOWN_...suggesting that, despite it all, the townsfolk of Muldraugh are living as normal._............townsfolk.........living....normal.", true);
            runner.addBlock("SPECIAL_IF_TUTSTOVEOFF_EarlArrives", true);
            runner.addBlock("Can you smell burning?", false);
            runner.addBlock("SPECIAL_TUTORIALFIRE", false);
            runner.addBlock("SPECIAL_ENDGAMETEXT_Your poor culinary skills caused a lethal blaze", false);
            runner.addBlock("You turned the oven off before coming up here, right?", false);
        }

        // Same two-block command pattern as SpotZombie, so its first command also runs inside
        // startScript.
        if (scriptName.equals("ZombieOutsideDoor")) {
            runner.addBlock("SPECIAL_SPAWNZOMBIEFINDPLAYER_48_26_0", false);
            runner.addBlock("SPECIAL_TUTORIALZOMBIES_1", false);
        }

        // Every entry in the table adds at least one block, so an empty list only happens when no
        // name matched, for example "radio9". Callers must handle the null result.
        if (runner.blocks.size() == 0) {
            return null;
        }

        // Start the first block right away; blocks containing "SPECIAL_" are commands.
        runner.currentBlock = (ScriptBlock)runner.blocks.get(0);
        // Only the first block is started here; later blocks are left to ScriptRunner.update,
        // which the update method below calls.
        Interactable speaker;
        // The first block's usePrimaryActor picks which of the two stored actors acts; if that
        // actor was passed as null, speaker is null too.
        if (runner.currentBlock.usePrimaryActor) {
            speaker = runner.primaryActor;
        } else {
            speaker = runner.secondaryActor;
        }

        // The test is contains, not startsWith, so the marker may appear anywhere in the text.
        // Example: "Howdy neighbour." goes to playAnimation on the speaker, while
        // "SPECIAL_STEALCONTROL_true" from Demo1 goes to executeCommand.
        if (runner.currentBlock.command.contains("SPECIAL_")) {
            runner.executeCommand(runner.currentBlock.command);
        } else {
            speaker.playAnimation(runner.currentBlock.command);
        }

        // The runner joins active only after its first block has run, so a script started from
        // inside that first command cannot find this runner in active and stop it. Appending at
        // the end means update visits it after all older runners.
        this.active.add(runner);
        // The returned runner is the same object held in active, so changes the caller makes to it
        // affect the playing script.
        return runner;
    }

    /**
     * Works in two passes: the first advances runners and collects the finished ones, the second
     * removes them from active, so no removal happens while the first pass is walking its
     * snapshot.
     */
    public final void update() {
        // Loops over an array copy, because a runner's update may start a script through this
        // manager (SPECIAL_CONV, SPECIAL_IF), and startScript changes active.
        for (Object activeRunner : this.active.toArray()) {
            ScriptRunner runner;
            (runner = (ScriptRunner) activeRunner).update();
            // Same as scriptIndex >= blocks.size(). Example: with 4 blocks, size - 1 is 3, so
            // scriptIndex 3 is still the last block playing and 4 means finished.
            if (runner.scriptIndex > runner.blocks.size() - 1) {
                // The loop works on the array taken before it started, so a runner stopped by a
                // nested startScript earlier in this pass still gets its update call now.
                this.finished.add(runner);
            }
        }

        for (ScriptRunner finishedRunner : this.finished) {
            // The finish test is repeated before removing, so only runners whose index is past
            // their last block are removed here.
            if (finishedRunner.scriptIndex > finishedRunner.blocks.size() - 1) {
                // If a nested startScript has already stopped this runner, Vector.remove finds
                // nothing and returns false, so removing it twice is harmless.
                this.active.remove(finishedRunner);
            }
        }

        // Emptied so the next update starts with an empty list; finished runners are then held by
        // neither stack of this manager.
        this.finished.clear();
    }

    static {
        // Runs once when the class is initialized and creates the shared manager; managers built
        // later with the constructor are separate and cannot be reached through instance.
        DialogueManager.instance = new DialogueManager();
    }
}
