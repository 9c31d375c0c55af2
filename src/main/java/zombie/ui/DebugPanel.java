package zombie.ui;

import zombie.character.PlayerCharacter;
import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * Top-right readout of the player's position, shown in the debug view.
 */
public final class DebugPanel extends UIElement {
  public DebugPanel(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 100;
    this.height = 50;
  }

  @Override
  public void render() {
    if(!Renderer.debugVisible) {
      return;
    }

    PlayerCharacter player = PlayerCharacter.localPlayer;
    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.6F);
    // The cast truncates toward zero, so 12.9 shows as 12 and -0.5 as 0.
    this.drawText("X: " + (int)player.posX, 5, 3, 1.0F, 1.0F, 1.0F, 1.0F);
    this.drawText("Y: " + (int)player.posY, 5, 17, 1.0F, 1.0F, 1.0F, 1.0F);
    this.drawText("Z: " + (int)player.posZ, 5, 31, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
