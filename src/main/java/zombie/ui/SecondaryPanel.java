/*
 * Shows a medical readout on the sidebar panel. render draws the base backdrop and title, then
 * three stat lines and one line per hurt body part. onMouseDown walks the parts in the same order,
 * so a click's y maps to the line drawn there.
 */
package zombie.ui;

import zombie.ai.injury.BodyPart;
import zombie.ai.injury.Illness;
import zombie.character.PlayerCharacter;

/**
 * The medical panel: the player's health, pain and infection, and each hurt body part. A click on
 * a body part's line treats it (bandages it).
 */
public final class SecondaryPanel extends MainPanel {
  /**
   * The stat lines sit at 25, 39 and 53, 14 apart, so the parts start one step lower.
   */
  private static final int FIRST_LINE = 75;

  public SecondaryPanel(int x, int h, PlayerCharacter player) {
    super(x, h, player);
    this.title = "Medical";
  }

  private boolean isHurt(Illness illness, BodyPart part) {
    return illness.isBodyPartDamaged(part) || illness.isBodyPartInfected(part) || illness.isBodyPartBleeding(part);
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    Illness illness = this.player.stats;
    int lineY = FIRST_LINE;
    // Only hurt parts take a line, so the second hurt part spans y 89 to 102 whatever lies
    // between. This loop and render's must skip the same parts.
    for(BodyPart part : BodyPart.values()) {
      if(part != BodyPart.MAX && this.isHurt(illness, part)) {
        if(y >= lineY && y < lineY + 14) {
          illness.treatBodyPart(part, true);
        }

        lineY += 14;
      }
    }

    return true;
  }

  @Override
  public void render() {
    if(!this.enabled) {
      return;
    }

    // The base render goes first so its backdrop lies under the text drawn next.
    super.render();
    Illness illness = this.player.stats;
    this.drawText("Health: " + (int)illness.getHealth(), 10, 25, 1.0F, 1.0F, 1.0F, 1.0F);
    this.drawText("Pain: " + (int)illness.getPain(), 10, 39, 1.0F, 1.0F, 1.0F, 1.0F);
    this.drawText("Infection: " + (int)illness.getInfectionLevel(), 10, 53, 1.0F, 1.0F, 1.0F, 1.0F);
    int lineY = FIRST_LINE;
    for(BodyPart part : BodyPart.values()) {
      if(part != BodyPart.MAX && this.isHurt(illness, part)) {
        // Bleeding or damaged parts show their name alone, with underscores turned into spaces.
        String state = illness.isBodyPartInfected(part) ? " (infected)" : "";
        this.drawText(part.name().replace('_', ' ') + state, 10, lineY, 1.0F, 0.4F, 0.3F, 1.0F);
        lineY += 14;
      }
    }
  }
}
