/*
 * Plays a scripted scene as an ordered list of blocks, each performed by the primary or secondary
 * actor. update advances at most one block per call, once the acting actor's isReady returns
 * false: it runs the finished block's actions, then either executes the next block's SPECIAL_
 * command or plays its animation. Escape sets a skip flag that stops speech and suppresses
 * animations, while special commands still change story state. executeCommand splits a command on
 * underscores and acts on shared globals such as GameOptions.story, GameConfig, the map and the
 * local player.
 */
package zombie.dialogue;

import java.util.Iterator;
import java.util.Stack;

import org.lwjgl.input.Keyboard;

import zombie.GameConfig;
import zombie.SoundManager;
import zombie.quest.Quest;
import zombie.action.Action;
import zombie.quest.registry.UnitRegistry;
import zombie.character.Appearance;
import zombie.character.AppearanceFactory;
import zombie.character.GameCharacter;
import zombie.character.Interactable;
import zombie.character.NpcType;
import zombie.character.PlayerCharacter;
import zombie.character.Survivor;
import zombie.character.Zombie;
import zombie.ending.EndingText;
import zombie.iso.GridSquare;
import zombie.inventory2.WeaponItem;
import zombie.iso.MapLoader;
import zombie.effects.DeathAction;
import zombie.render.RandomUtil;
import zombie.script.ScriptManager;
import zombie.ui.GameOptions;
import zombie.ui.InputState;
import zombie.ui.UIManager;

public final class ScriptRunner {

  /**
   * Actor for blocks with usePrimaryActor true; AADDENEMY, ASHOOT and AENDSCRIPT also act on it,
   * and its death ends the scene.
   */
  public Interactable primaryActor;

  /**
   * Actor for blocks with usePrimaryActor false.
   */
  public Interactable secondaryActor;

  /**
   * Position of the current block in blocks; it only grows, and reaching blocks.size() ends the
   * scene.
   */
  public int scriptIndex = 0;

  public ScriptBlock currentBlock = null;

  public ScriptBlock lastBlock = null;

  public Stack blocks = new Stack();

  /**
   * Set by Escape in update and never cleared here; once true, speech stops and animations are
   * suppressed, but SPECIAL_ commands still run so their story effects still apply.
   */
  private boolean skipped = false;

  /**
   * Appends a step; blocks are played in the order they are added, and lastBlock points at the
   * newest one.
   */
  public final void addBlock(String command, boolean usePrimaryActor) {

    ScriptBlock block = new ScriptBlock(command, usePrimaryActor);
    this.blocks.add(block);
    this.lastBlock = block;
  }

  public final void update() {

    // Escape skips the rest of the scene
    if (!InputState.current.locked && Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {
      this.skipped = true;
    }

    if (this.primaryActor instanceof GameCharacter) {
      if (this.skipped) {
        ((GameCharacter) this.primaryActor).isSpeaking = false;
      }

      // A dead primary actor ends the scene: with blocks emptied, the size check below fails for
      // any scriptIndex, so no further block is loaded.
      if (((GameCharacter) this.primaryActor).health <= 0.0F) {
        this.blocks.clear();
        this.currentBlock = null;
        ((GameCharacter) this.primaryActor).isSpeaking = false;
      }
    }

    if (this.secondaryActor != null && this.secondaryActor instanceof GameCharacter && this.skipped) {
      ((GameCharacter) this.secondaryActor).isSpeaking = false;
    }

    // Only selects the block; commands and animations are started only by the advance step below.
    if (this.currentBlock == null && this.scriptIndex < this.blocks.size()) {
      this.currentBlock = (ScriptBlock) this.blocks.get(this.scriptIndex);
    }

    if (this.currentBlock != null) {
      Interactable actor = this.currentBlock.usePrimaryActor ? this.primaryActor : this.secondaryActor;
      // The scene moves on only when the acting actor's isReady returns false; until then each
      // call leaves the block in place.
      if (!actor.isReady()) {
        // The finishing block's actions run before the index moves on.
        for (Iterator iterator = this.currentBlock.actions.iterator(); iterator.hasNext();) {
          ((Action) iterator.next()).execute();
        }

        ++this.scriptIndex;
        // Past the last block the runner goes idle: with 3 blocks, finishing index 2 gives 3,
        // currentBlock becomes null and the check above keeps it null.
        if (this.scriptIndex >= this.blocks.size()) {
          this.currentBlock = null;
          return;
        }

        this.currentBlock = (ScriptBlock) this.blocks.get(this.scriptIndex);
        Interactable nextActor = this.currentBlock.usePrimaryActor ? this.primaryActor : this.secondaryActor;
        // contains matches the marker anywhere in the command. Special commands run even after a
        // skip, so their effects still happen; only plain animations are suppressed.
        if (this.currentBlock.command.contains("SPECIAL_")) {
          this.executeCommand(this.currentBlock.command);
        } else if (!this.skipped) {
          nextActor.playAnimation(this.currentBlock.command);
        }
      }
    }

  }

  // Runs a command of the form SPECIAL_<NAME>_<ARG>_<ARG>...
  final void executeCommand(String command) {

    // Splitting "SPECIAL_DOSCRIPT_EARL_Foo" gives [SPECIAL, DOSCRIPT, EARL, Foo]: s[1] is the
    // keyword and later entries its arguments, so no argument can contain an underscore. A missing
    // argument throws ArrayIndexOutOfBoundsException. Every keyword test below runs, but only one
    // can match s[1].
    String[] s = command.split("_");

    // Starts a new script with the named character as first actor, no second actor, and s[3] as
    // the script name.
    if (s[1].equals("CONV")) {
      if (s[2].equals("EARL")) {
        DialogueManager.instance.startScript(GameOptions.story.earl, null, s[3]);
      }

      if (s[2].equals("WIFE")) {
        DialogueManager.instance.startScript(GameOptions.story.wife, null, s[3]);
      }

      if (s[2].equals("PLAYER")) {
        DialogueManager.instance.startScript(PlayerCharacter.localPlayer, null, s[3]);
      }
    }

    // Gives the story's earl character a fixed goal tree chosen by the target.
    if (s[1].equals("EARLAIM")) {
      if (s[2].equals("WIFE")) {
        Quest.createGoalTree(GameOptions.story.earl, "EarlAimWife");
      }

      if (s[2].equals("PLAYER")) {
        Quest.createGoalTree(GameOptions.story.earl, "EarlAimPlayer");
      }

    }

    // Like EARLAIM, but the goal tree name comes from s[3] and any of the three characters can
    // receive it.
    if (s[1].equals("DOSCRIPT")) {
      if (s[2].equals("EARL")) {
        Quest.createGoalTree(GameOptions.story.earl, s[3]);
      }

      if (s[2].equals("WIFE")) {
        Quest.createGoalTree(GameOptions.story.wife, s[3]);
      }

      if (s[2].equals("PLAYER")) {
        Quest.createGoalTree(PlayerCharacter.localPlayer, s[3]);
      }
    }

    if (s[1].equals("ENDGAMETEXT")) {
      // The day count is totalHours divided by 24 and truncated: 53.5 hours gives 2.
      EndingText.show((int) (GameConfig.instance.totalHours / 24.0), s[2]);
    }

    // Casts primaryActor to GameCharacter, so any other Interactable throws ClassCastException;
    // the same holds for ASHOOT, AENDSCRIPT and IFPLAYERSAMEROOM.
    if (s[1].equals("AADDENEMY")) {
      if (s[2].equals("WIFE")) {
        ((GameCharacter) this.primaryActor).enemies.add(GameOptions.story.wife);
      }

      if (s[2].equals("PLAYER")) {
        ((GameCharacter) this.primaryActor).enemies.add(PlayerCharacter.localPlayer);
      }
    }

    // Only the WIFE target also sets earlHostile.
    if (s[1].equals("EARLADDENEMY")) {
      if (s[2].equals("WIFE")) {
        GameOptions.story.earl.enemies.add(GameOptions.story.wife);
        GameOptions.story.earlHostile = true;
      }

      if (s[2].equals("PLAYER")) {
        GameOptions.story.earl.enemies.add(PlayerCharacter.localPlayer);
      }
    }

    // The keyword is matched case-sensitively in this mixed case. The weapon lookup must follow
    // both addItemByType calls, and storing him in GameOptions.story.earl is what lets the other
    // EARL commands reach him.
    if (s[1].equals("TutorialCreateEarl")) {
      Appearance appearance = AppearanceFactory.create();
      Survivor earl = new Survivor(NpcType.GunNut, appearance, MapLoader.instance.map, 60, 29, 0);
      // Earl comes armed: his route aims (Attack_Rifle) and EARLSHOOT fires.
      earl.inventory.addItemByType("Base.Shotgun");
      earl.inventory.addItemByType("Base.ShotgunShells");
      earl.primaryItem = earl.equippedWeapon = (WeaponItem) earl.inventory.findItem("Shotgun");
      Quest.createGoalTree(earl, "EarlEntranceRouteA");
      GameOptions.story.earl = earl;
      // the story script knows him by name, as it knows the characters it actualizes
      ScriptManager.instance.addCharacter(earl, earl.inventory, "Earl");
    }

    if (s[1].equals("IF")) {
      // Branches to script s[3] with the same two actors only while the stove is off, and
      // registers this runner in DialogueManager.finished; with the stove on nothing happens.
      if (s[2].equals("TUTSTOVEOFF") && !GameOptions.story.stove.isEnabled()) {
        DialogueManager.instance.startScript(this.primaryActor, this.secondaryActor, s[3]);
        DialogueManager.instance.finished.add(this);
      }
    }

    if (s[1].equals("EARLSHOOT")) {
      // isHit is true only for the duration of attack and then restored; shootingAllowed stays
      // false afterwards.
      GameOptions.story.earl.isHit = true;
      GameOptions.story.earl.attack();
      GameOptions.story.earl.isHit = false;
      GameOptions.story.shootingAllowed = false;
    }

    if (s[1].equals("ASHOOT")) {
      ((GameCharacter) this.primaryActor).attack();
    }

    if (s[1].equals("WIFEPILLOWDIE")) {
      // Marks the wife dead three ways (health zero, wifeDead, a DeathAction), sets pillowDone,
      // reveals every quest and shows a picture on the player's HUD.
      GameOptions.story.wife.health = 0.0F;
      GameOptions.story.wifeDead = true;
      new DeathAction(GameOptions.story.wife);
      GameOptions.story.pillowDone = true;
      Iterator iterator;
      Quest quest;
      // Every entry in UnitRegistry.quests is cast to Quest and un-hidden. A non-Quest entry would
      // throw ClassCastException.
      for (iterator = UnitRegistry.quests.iterator(); iterator.hasNext();) {
        quest = (Quest) iterator.next();
        quest.hidden = false;
      }

      PlayerCharacter.localPlayer.hud.showPicture("KatePic");
    }

    if (s[1].equals("PLAYERSAY")) {
      if (!this.skipped) {
        PlayerCharacter.localPlayer.playAnimation(s[2]);
      }
    }

    if (s[1].equals("IFPLAYERSAMEROOM")) {
      if (!this.skipped) {
        // Both rooms must be non-null and the same object; a character outside any room never
        // counts as sharing one.
        if (PlayerCharacter.localPlayer.currentSquare.room != null
            && ((GameCharacter) this.primaryActor).currentSquare.room != null
            && PlayerCharacter.localPlayer.currentSquare.room == ((GameCharacter) this.primaryActor).currentSquare.room) {
          PlayerCharacter.localPlayer.playAnimation(s[2]);
        }
      }

    }

    if (s[1].equals("SPAWNZOMBIE")) {
      // Coordinates must be integers or NumberFormatException is thrown. Nothing spawns off the
      // map, where getSquare returns null.
      int x = Integer.parseInt(s[2]);
      int y = Integer.parseInt(s[3]);
      int z = Integer.parseInt(s[4]);
      GridSquare square;
      if ((square = MapLoader.instance.map.getSquare(x, y, z)) != null) {
        Zombie zombie = new Zombie(MapLoader.instance.map);
        zombie.avoidsBuildings = true;
        zombie.posX = x;
        zombie.posY = y;
        zombie.posZ = z;
        zombie.currentSquare = square;
        MapLoader.instance.map.zombies.add(zombie);
      }
    }

    if (s[1].equals("TUTORIALENDMESSAGE")) {
      UIManager.addTutorialEndMessage();
      UIManager.endMessageShown = true;
    }

    if (s[1].equals("SPAWNZOMBIEFINDPLAYER")) {
      int x = Integer.parseInt(s[2]);
      int y = Integer.parseInt(s[3]);
      int z = Integer.parseInt(s[4]);
      GridSquare square;
      // As SPAWNZOMBIE, but the zombie is first sent pathing to the player's position truncated to
      // whole squares, with a depth from nextIntBelow(120), before it joins the map's zombies.
      if ((square = MapLoader.instance.map.getSquare(x, y, z)) != null) {
        Zombie zombie = new Zombie(MapLoader.instance.map);
        zombie.avoidsBuildings = true;
        zombie.posX = (float) x;
        zombie.posY = (float) y;
        zombie.posZ = (float) z;
        zombie.currentSquare = square;
        zombie.pathToWithDepth((int) PlayerCharacter.localPlayer.posX, (int) PlayerCharacter.localPlayer.posY, (int) PlayerCharacter.localPlayer.posZ, true,
            RandomUtil.nextIntBelow(120));
        MapLoader.instance.map.zombies.add(zombie);
      }
    }

    if (s[1].equals("TUTORIALZOMBIES")) {
      GameOptions.story.zombieTarget = Integer.parseInt(s[2]);
    }

    if (s[1].equals("TUTORIALFIRE")) {
      GameOptions.story.fireStarted = true;
    }

    if (s[1].equals("STEALCONTROL")) {
      // Only the exact text "true" enables it; any other value, including "TRUE", disables it.
      GameOptions.story.controlStolen = s[2].equals("true");
    }

    if (s[1].equals("EQUIPPEDCONCRETE")) {
      // Plays s[3] on the current block's actor when the player's primary item display name equals
      // s[2]; a name containing an underscore can never match. No item, or a skip, plays nothing.
      if (PlayerCharacter.localPlayer.primaryItem != null && !this.skipped) {
        if (PlayerCharacter.localPlayer.primaryItem.displayName.equals(s[2])) {
          if (this.currentBlock.usePrimaryActor) {
            this.primaryActor.playAnimation(s[3]);
          } else {
            this.secondaryActor.playAnimation(s[3]);
          }
        }
      }
    }

    if (s[1].equals("PLAYSOUND")) {
      // Arguments by position: s[2] the sound name, s[3] to s[5] the square (null when off the
      // map), then s[6] parsed as int and s[7] as float, passed straight to SoundManager.play.
      SoundManager.play(s[2], false,
          MapLoader.instance.map.getSquare(Integer.parseInt(s[3]), Integer.parseInt(s[4]), Integer.parseInt(s[5])), 0.0F, Integer.parseInt(s[6]),
          Float.parseFloat(s[7]), true);
    }

    if (s[1].equals("SLEEP")) {
      // Sets the player asleep, zeroes fear, starts a fade of 4 under the UI and stores s[2] as
      // wakeTime.
      PlayerCharacter.localPlayer.isAsleep = true;
      PlayerCharacter.localPlayer.bodyStats.fear = 0.0F;
      UIManager.fadeUnderUI = true;
      UIManager.fadeOut(4);
      PlayerCharacter.localPlayer.wakeTime = Integer.parseInt(s[2]);
    }

    if (s[1].equals("WARNEDHAMMER")) {
      GameOptions.story.hammerWarned = true;
    }

    if (s[1].equals("FADEOUT")) {
      UIManager.fadeOut(Integer.parseInt(s[2]));
    }

    if (s[1].equals("FADEIN")) {
      UIManager.fadeIn(Integer.parseInt(s[2]));
    }

    if (s[1].equals("SETTIME")) {
      float hour = Float.parseFloat(s[2]);
      // A target hour earlier than the current one is taken as the next day: at 22.0, SETTIME_7
      // advances the day and sets 7.0, while an equal hour keeps the day. The day wraps to 0 and
      // the month advances when it reaches daysIn(year), and month 12 wraps to 0 in the next year.
      if (GameConfig.instance.hourOfDay > hour) {
        ++GameConfig.instance.day;
        if (GameConfig.instance.day >= GameConfig.instance.daysIn(GameConfig.instance.year)) {
          GameConfig.instance.day = 0;
          ++GameConfig.instance.month;
          if (GameConfig.instance.month >= 12) {
            GameConfig.instance.month = 0;
            ++GameConfig.instance.year;
          }
        }
      }

      GameConfig.instance.hourOfDay = hour;
      // Resets GridSquare.updateCounter, then ticks GameConfig once, passing whether the player is
      // asleep.
      GridSquare.updateCounter = -1;
      GameConfig.instance.tick(PlayerCharacter.localPlayer.isAsleep);
    }

    if (s[1].equals("IFNIGHT")) {
      // Night is after 20.0 or before 6.0: 20.0 and 6.0 count as day, 20.5 and 5.5 as night. IFDAY
      // below is its exact complement.
      if (!this.skipped && (GameConfig.instance.hourOfDay > 20.0F || GameConfig.instance.hourOfDay < 6.0F)) {
        if (this.currentBlock.usePrimaryActor) {
          this.primaryActor.playAnimation(s[2]);
        } else {
          this.secondaryActor.playAnimation(s[2]);
        }
      }
    }

    if (s[1].equals("EARLENDSCRIPT")) {
      GameOptions.story.earl.goal = null;
    }

    if (s[1].equals("AENDSCRIPT")) {
      ((GameCharacter) this.primaryActor).goal = null;
    }

    if (s[1].equals("IFPLAYERDEAD")) {
      // Either health measure at or below zero counts as dead.
      if (!this.skipped && (PlayerCharacter.localPlayer.health <= 0.0F || PlayerCharacter.localPlayer.stats.getHealth() <= 0.0F)) {
        if (this.currentBlock.usePrimaryActor) {
          this.primaryActor.playAnimation(s[2]);
        } else {
          this.secondaryActor.playAnimation(s[2]);
        }
      }
    }

    // Chooses s[2] when the player is above level 0 and s[3] otherwise, so unless skipped one of
    // the two always plays.
    if (!this.skipped && s[1].equals("UPDOWN")) {
      if (PlayerCharacter.localPlayer.currentSquare.getZ() > 0.0F) {
        if (this.currentBlock.usePrimaryActor) {
          this.primaryActor.playAnimation(s[2]);
        } else {
          this.secondaryActor.playAnimation(s[2]);
        }
      } else if (this.currentBlock.usePrimaryActor) {
        this.primaryActor.playAnimation(s[3]);
      } else {
        this.secondaryActor.playAnimation(s[3]);
      }
    }

    if (!this.skipped && s[1].equals("IFUPSTAIRS")) {
      if (PlayerCharacter.localPlayer.currentSquare.getZ() > 0.0F) {
        if (this.currentBlock.usePrimaryActor) {
          this.primaryActor.playAnimation(s[2]);
        } else {
          this.secondaryActor.playAnimation(s[2]);
        }
      }
    }

    if (!this.skipped && s[1].equals("IFDOWNSTAIRS")) {
      // Needs the level to equal 0 exactly, so a negative level plays nothing here, while
      // IFUPSTAIRS needs a level above 0.
      if (PlayerCharacter.localPlayer.currentSquare.getZ() == 0.0F) {
        if (this.currentBlock.usePrimaryActor) {
          this.primaryActor.playAnimation(s[2]);
        } else {
          this.secondaryActor.playAnimation(s[2]);
        }
      }
    }

    if (!this.skipped && s[1].equals("IFDAY")) {
      if (!(GameConfig.instance.hourOfDay > 20.0F) && !(GameConfig.instance.hourOfDay < 6.0F)) {
        if (this.currentBlock.usePrimaryActor) {
          this.primaryActor.playAnimation(s[2]);
        } else {
          this.secondaryActor.playAnimation(s[2]);
        }
      }
    }
  }
}
