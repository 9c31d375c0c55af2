/*
 * Draws a translucent black panel listing every quest in UnitRegistry.quests that is not hidden,
 * with a state suffix and its unlocked, visible tasks indented beneath. Rows are laid out top-down
 * as text is drawn, each taking 14 px, and child elements are drawn last, over the list.
 */
package zombie.ui;

import zombie.quest.Quest;
import zombie.quest.Tile;
import zombie.quest.registry.UnitRegistry;
import zombie.render.texture.Texture;

/**
 * The quest list: every quest that is not hidden, with its state and its tasks.
 */
public final class TopPanel extends UIElement {
  public TopPanel(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 343;
    this.height = 200;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    // Any press inside the panel is reported as handled, so it does not pass through to the game
    // under it.
    return true;
  }

  @Override
  public void render() {
    if(!this.enabled) {
      return;
    }

    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.7F);
    this.drawText("Quests", 10, 5, 1.0F, 1.0F, 0.8F, 1.0F);
    int lineY = 25;
    for(int n = 0; n < UnitRegistry.quests.size(); ++n) {
      Quest quest = (Quest)UnitRegistry.quests.get(n);
      if(!quest.hidden) {
        // complete is checked first, so a quest flagged both complete and failed shows " (done)".
        String state = quest.complete ? " (done)" : quest.failed ? " (failed)" : "";
        this.drawText(quest.getDisplayName() + state, 10, lineY, 1.0F, 1.0F, 1.0F, 1.0F);
        // Rows start at 25 and step 14, so a quest with one task puts its title at 25, the task at
        // 39 and the next quest at 53.
        lineY += 14;
        // its unlocked tasks that are not hidden
        for(int t = 0; t < quest.objectives.size(); ++t) {
          Tile task = (Tile)quest.objectives.get(t);
          if(task.unlocked && !task.hidden) {
            this.drawText("- " + task.name + (task.complete ? " (done)" : ""), 20, lineY, 0.8F, 0.8F, 0.8F, 1.0F);
            lineY += 14;
          }
        }
      }
    }

    super.render();
  }
}
