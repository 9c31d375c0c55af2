package zombie.ui;

import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * Buttons above the quest list: "Quests" opens and closes the quest list (the top panel), "Notes"
 * the notes panel (the side panel).
 */
public final class Toolbar extends UIElement {
  public Toolbar() {
    this.x = (float)(Renderer.getVirtualWidth() - 463);
    this.y = 42.0F;
    this.width = 130;
    this.height = 20;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    UIElement panel = x < 65 ? UIManager.topPanel : UIManager.sidePanel;
    panel.enabled = !panel.enabled;
    return true;
  }

  @Override
  public void render() {
    // from the drawing size, which zooming in halves and a resized window changes
    this.x = (float)(Renderer.getVirtualWidth() - 463);
    Texture black = Texture.load("black.png");
    this.drawTextureSized(black, 0, 0, 62, this.height, 0.7F);
    this.drawTextureSized(black, 65, 0, 62, this.height, 0.7F);
    this.drawText("Quests", 5, 3, 1.0F, 1.0F, 1.0F, 1.0F);
    this.drawText("Notes", 70, 3, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
