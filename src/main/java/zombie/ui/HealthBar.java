package zombie.ui;

import zombie.character.PlayerCharacter;
import zombie.render.Color;
import zombie.render.texture.Texture;

/**
 * The local player's health as a bar at the bottom centre of the screen. The lower of the body's
 * health (0 to 100) and the combat health (0 to 1) fills it, turning from green to red.
 */
public final class HealthBar extends UIElement {
  public HealthBar() {
    this.width = 600;
    this.height = 16;
  }

  @Override
  public void render() {
    PlayerCharacter player = PlayerCharacter.localPlayer;
    float health = Math.max(0.0F, Math.min(player.health, player.stats.getHealth() / 100.0F));
    Texture white = Texture.load("white.png");
    this.drawTextureRect(white, 0, 0, this.width, this.height, new Color(0.0F, 0.0F, 0.0F, 0.6F));
    this.drawTextureRect(white, 2, 2, (int)((this.width - 4) * health), this.height - 4, new Color(1.0F - health, health, 0.0F, 0.8F));
    super.render();
  }
}
