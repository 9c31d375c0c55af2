/*
 * Unlocks one objective of a given quest when executed. It also bundles static geometry helpers
 * for straight-line and Manhattan distances and for converting tile coordinates to isometric and
 * screen positions.
 */
package zombie.action;

import zombie.quest.Quest;
import zombie.quest.Tile;
import zombie.iso.IsoCamera;

public class TileAction implements Action
{
  private Quest quest;
  private String objectiveKey;

  public TileAction(Quest quest, String objectiveKey)
  {
    this.objectiveKey = objectiveKey;
    this.quest = quest;
  }

  public final void execute() {
    // objectiveKey must name an objective of quest, because the result is used without a null check.
    Tile objective = quest.findObjective(objectiveKey);

    objective.unlocked = true;
  }

  public TileAction()
  {
  }

  public static float distance2D(float x, float y, float cx, float cy) {
    return (float)Math.sqrt(Math.pow(cx - x, 2.0D) + Math.pow(cy - y, 2.0D));
  }

  public static float distance3D(float x, float y, float z, float cx, float cy, float cz)
  {
    // Height differences weigh three times as much as horizontal ones; e.g. (0,0,0) to (0,0,1)
    // gives sqrt(3*3) = 3.
    return (float)Math.sqrt(Math.pow(cx - x, 2.0D) + Math.pow(cy - y, 2.0D) + Math.pow((cz - z) * 3.0F, 2.0D));
  }

  public static float manhattanDistance(float x, float y, float cx, float cy)
  {
    float adx = Math.abs(cx - x);
    float ady = Math.abs(cy - y);
    // E.g. (1,2) to (4,-2) gives 3 + 4 = 7.
    return Math.abs(adx) + Math.abs(ady);
  }

  public static float tileToIsoX(float x, float y, int z)
  {
    // Camera offsets are added before projecting, and each z level adds 3 to the result.
    return (x + IsoCamera.offsetX - (y + IsoCamera.offsetY) * 2.0F) / -64.0F + z * 3;
  }

  public static float tileToIsoY(float x, float y, int z) {
    return (x + IsoCamera.offsetX + (y + IsoCamera.offsetY) * 2.0F) / 64.0F + z * 3;
  }

  public static float tileToScreenX(float x, float y) {
    // Each x step adds 32 pixels and each y step subtracts 32; e.g. (1,0) gives 32 and (0,1) gives
    // -32.
    return 0.0F + x * 32.0F - y * 32.0F;
  }

  public static float tileToScreenY(float x, float y, float z, int isoOffset) {
    // Each x or y step moves 16 pixels down and each level up moves 96 up; e.g. (1,1,1) gives 16 +
    // 16 - 96 = -64.
    return 0.0F + y * 16.0F + x * 16.0F + (0.0F - z) * 3.0F * 32.0F;
  }
}
