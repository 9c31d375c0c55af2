/*
 * Tracks a named quest as a stack of objective tiles, each with a key, an unlock flag, a
 * completion flag and an optional readiness check. The quest is marked complete once every
 * objective is complete. update can be called repeatedly and does nothing once the quest is
 * complete, while findObjective looks objectives up by key. The static createGoalTree works apart
 * from the quest's state: for a named scripted sequence, it builds a CharacterContext whose state
 * is the head of a linked chain of task nodes for the given character.
 */
package zombie.quest;

import java.util.Stack;

import zombie.character.GameCharacter;
import zombie.character.PlayerCharacter;
import zombie.character.context.CharacterContext;
import zombie.character.context.Node;
import zombie.character.context.task.IndexedTask;
import zombie.character.context.task.LocationPairTask;
import zombie.character.context.task.LocationTask;
import zombie.character.context.task.NamedFlaggedTask;
import zombie.character.context.task.NamedTask;
import zombie.character.context.task.ReversedNamedTask;
import zombie.character.context.task.SpawnTask;
import zombie.character.context.task.StringTask;
import zombie.character.context.task.WorkingTask;
import zombie.character.context.task.ZoneTask;
import zombie.iso.IsoDirection;
import zombie.ui.GameOptions;

public class Quest {
  /**
   * Set only by update in this class; once true, update returns at once.
   */
  public boolean complete = false;
  /**
   * failed and attempts are written only by the constructor in this class.
   */
  public boolean failed = false;
  public int attempts = 0;
  public Stack stages;
  /**
   * Holds objectives as Tile entries. update and findObjective cast every element to Tile, so only
   * Tile entries belong here.
   */
  public Stack objectives;
  public boolean hidden;
  public String name;
  private String displayName;

  /**
   * The field defaults are written and then overwritten by the arguments, so passing null leaves a
   * null name or display name rather than the default text.
   */
  public Quest(String questName, String displayName) {
    this.hidden = false;
    this.name = "Default Quest Name";
    this.displayName = "Default Quest Name";
    this.stages = new Stack();
    this.objectives = new Stack();
    this.name = questName;
    this.displayName = displayName;
    this.attempts = 0;
    this.complete = false;
    this.failed = false;
  }

  /**
   * A linear scan that returns the first objective whose key equals the argument, or null if none
   * matches. equals is called on each objective's key, so every key must be non-null.
   */
  public final Tile findObjective(String key) {
    for (int i = 0; i < this.objectives.size(); ++i) {
      Tile obj;
      if ((obj = (Tile)this.objectives.get(i)).key.equals(key)) {
        return (Tile)this.objectives.get(i);
      }
    }

    return null;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  /**
   * Completes each unlocked task whose check holds, then the quest once every task is complete.
   */
  public final void update() {
    if (this.complete) {
      return;
    }
    // With no objectives, the loop never runs and all stays true, so an empty quest completes on
    // its first update. Example: three objectives with one still incomplete leave all false.
    boolean all = true;
    for (int i = 0; i < this.objectives.size(); ++i) {
      Tile task = (Tile)this.objectives.get(i);
      // A locked objective, or one with no check, is never completed here, so it must be completed
      // elsewhere before the quest can finish.
      if (task.unlocked && !task.complete && task.check != null && task.check.isReady()) {
        task.complete();
      }
      all = all && task.complete;
    }
    this.complete = all;
  }

  /**
   * Leaves stages, objectives, name and displayName null, so objectives must be assigned before
   * update or findObjective is called.
   */
  public Quest() {}

  @SuppressWarnings("unused")
  public static CharacterContext createGoalTree(GameCharacter player, String name) {
    CharacterContext root = null;
    if (name.equals("EarlEntranceRouteA")) {
      root = new CharacterContext(player);
      // NamedFlaggedTask and NamedTask receive root itself, so root must exist before its chain is
      // linked. Several strings passed to tasks, such as SeePlayerFirst and FoundWifeNoPlayer
      // here, are also names this method builds trees for.
      root.state = new WorkingTask(player, 51, 27, 0);
      root.state.setNext(new NamedFlaggedTask(root, "SeePlayerFirst", true)).setNext(new WorkingTask(player, 48, 26, 0)).setNext(new ZoneTask(48, 26, 0)).setNext(new IndexedTask(60)).setNext(new WorkingTask(player, 45, 21, 0)).setNext(new WorkingTask(player, 50, 21, 0)).setNext(new ZoneTask(51, 21, 0)).setNext(new IndexedTask(40)).setNext(new WorkingTask(player, 41, 23, 0)).setNext(new IndexedTask(30)).setNext(new WorkingTask(player, 41, 20, 1)).setNext(new WorkingTask(player, 42, 21, 1)).setNext(new LocationTask(player, IsoDirection.E)).setNext(new IndexedTask(60)).setNext(new WorkingTask(player, 42, 23, 1)).setNext(new LocationTask(player, IsoDirection.W)).setNext(new StringTask(player, "Attack_Rifle")).setNext(new ReversedNamedTask("FoundWifeNoPlayer", player));
    }

    if (name.equals("FoundWifeNoPlayer")) {
      root = new CharacterContext(player);
      // FoundWifeNoPlayer and FoundWife differ only in the string given to the SpawnTask.
      root.state = new SpawnTask(player, GameOptions.story.wife, "EarlWifeArgueNoSeePlayer");
      root.state.setNext(new LocationTask(player, GameOptions.story.wife));
    }

    if (name.equals("FoundWife")) {
      root = new CharacterContext(player);
      root.state = new SpawnTask(player, GameOptions.story.wife, "EarlWifeArgue");
      root.state.setNext(new LocationTask(player, GameOptions.story.wife));
    }

    if (name.equals("EarlAimWife")) {
      root = new CharacterContext(player);
      // EarlAimWife and EarlAimPlayer share one shape, aimed at the wife or at the local player.
      root.state = new StringTask(player, "Attack_Rifle");
      root.state.setNext(new LocationTask(player, GameOptions.story.wife)).setNext(new LocationPairTask(player, GameOptions.story.wife));
    }

    if (name.equals("EarlAimPlayer")) {
      root = new CharacterContext(player);
      root.state = new StringTask(player, "Attack_Rifle");
      root.state.setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("GuardBuilding")) {
      root = new CharacterContext(player);
      // Same as EarlAimPlayer, with a NamedTask for GetOutGuard inserted after the StringTask.
      root.state = new StringTask(player, "Attack_Rifle");
      root.state.setNext(new NamedTask(root, "GetOutGuard")).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("KillWife")) {
      root = new CharacterContext(player);
      root.state = new LocationTask(player, GameOptions.story.wife);
      root.state.setNext(new WorkingTask(player, 41, 26, 1)).setNext(new LocationTask(player, GameOptions.story.wife)).setNext(new SpawnTask(player, GameOptions.story.wife, "EarlWifeArgue"));
    }

    if (name.equals("LosePlayerAfterShootWife")) {
      root = new CharacterContext(player);
      root.state = new SpawnTask(player, GameOptions.story.wife, null, false);
      // current tracks the tail so the conditional WorkingTask can be spliced in; when it is
      // skipped, the final SpawnTask follows ComeBack directly.
      Node current = root.state;
      current = current.setNext(new SpawnTask(player, GameOptions.story.wife, "ComeBack", false));
      // currentSquare must be non-null here. The extra step is linked only when the player's
      // square has a room, and it copies the player's position at build time, truncated to
      // whole tiles.
      if (PlayerCharacter.localPlayer.currentSquare.room != null) {
        current = current.setNext(new WorkingTask(player, (int)PlayerCharacter.localPlayer.posX, (int)PlayerCharacter.localPlayer.posY, (int)PlayerCharacter.localPlayer.posZ));
      }

      current.setNext(new SpawnTask(player, GameOptions.story.wife, "KillPlayerAndWife", false));
    }

    if (name.equals("GetOutGuard")) {
      root = new CharacterContext(player);
      // This SpawnTask gets null where the other cases pass a character.
      root.state = new SpawnTask(player, null, "GetOutGuard", false);
      root.state.setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("SeePlayerFirst")) {
      root = new CharacterContext(player);
      root.state = new SpawnTask(player, PlayerCharacter.localPlayer, "SeePlayerFirst", false);
      // Two LocationTasks on the local player run back to back before the closing
      // LocationPairTask.
      root.state.setNext(new StringTask(player, "Attack_Rifle")).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("LosePlayerAfterSeeFirst")) {
      root = new CharacterContext(player);
      root.state = new LocationTask(player, PlayerCharacter.localPlayer);
      root.state.setNext(new StringTask(player, "Attack_Rifle")).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("FollowUpstairs")) {
      root = new CharacterContext(player);
      root.state = new LocationTask(player, PlayerCharacter.localPlayer);
      root.state.setNext(new WorkingTask(player, 41, 20, 1)).setNext(new StringTask(player, "Attack_Rifle")).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new SpawnTask(player, PlayerCharacter.localPlayer, "NowIntoTheRoom", false)).setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("FollowIntoRoom")) {
      root = new CharacterContext(player);
      root.state = new LocationTask(player, PlayerCharacter.localPlayer);
      root.state.setNext(new WorkingTask(player, 39, 24, 1)).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new StringTask(player, "Attack_Rifle")).setNext(new ReversedNamedTask("FoundWife", player));
    }

    if (name.equals("KillPlayerAndWife")) {
      root = new CharacterContext(player);
      // Builds a single-node chain.
      root.state = new SpawnTask(player, GameOptions.story.wife, "KillPlayerAndWife", false);
      Node current = root.state;
    }

    if (name.equals("SeePlayerAfterShootWife")) {
      root = new CharacterContext(player);
      root.state = new LocationTask(player, PlayerCharacter.localPlayer);
      root.state.setNext(new StringTask(player, "Attack_Rifle")).setNext(new LocationTask(player, PlayerCharacter.localPlayer)).setNext(new SpawnTask(player, PlayerCharacter.localPlayer, "PlayerAfterWifeShoot", false)).setNext(new NamedFlaggedTask(root, "LosePlayerAfterShootWife", false)).setNext(new LocationPairTask(player, PlayerCharacter.localPlayer));
    }

    if (name.equals("AfterShootWife")) {
      root = new CharacterContext(player);
      root.state = new IndexedTask(120);
      // Links a NamedFlaggedTask to SeePlayerAfterShootWife and ends with a ReversedNamedTask
      // naming RaidHouse, both of which are names this method builds.
      root.state.setNext(new SpawnTask(player, GameOptions.story.wife, "LyingWhore")).setNext(new NamedFlaggedTask(root, "SeePlayerAfterShootWife", true)).setNext(new ReversedNamedTask("RaidHouse", player));
    }

    if (name.equals("RaidHouse") || name.equals("RaidHouseAfterPlayerConv")) {
      root = new CharacterContext(player);
      root.state = new IndexedTask(10);
      Node current = root.state;
      // Only RaidHouse inserts the SeePlayerAfterShootWife flagged task after the first
      // IndexedTask. RaidHouseAfterPlayerConv goes straight to the shared walk, which ends at tile
      // (34, 87, 0).
      if (name.equals("RaidHouse")) {
        current = current.setNext(new NamedFlaggedTask(root, "SeePlayerAfterShootWife", true));
      }

      current.setNext(new WorkingTask(player, 41, 25, 0)).setNext(new LocationTask(player, IsoDirection.N)).setNext(new IndexedTask(30)).setNext(new WorkingTask(player, 39, 27, 0)).setNext(new LocationTask(player, IsoDirection.W)).setNext(new IndexedTask(30)).setNext(new WorkingTask(player, 44, 26, 0)).setNext(new IndexedTask(30)).setNext(new WorkingTask(player, 48, 26, 0)).setNext(new WorkingTask(player, 60, 27, 0)).setNext(new WorkingTask(player, 60, 43, 0)).setNext(new WorkingTask(player, 34, 87, 0));
    }

    return root;
  }
}
