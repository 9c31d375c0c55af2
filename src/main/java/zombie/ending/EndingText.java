package zombie.ending;

import zombie.character.PlayerCharacter;
import zombie.render.Renderer;
import zombie.render.texture.Texture;
import zombie.ui.FontSize;
import zombie.ui.UIElement;
import zombie.ui.UIManager;

/**
 * The ending screen: black over the whole screen, the number of days survived and the ending's
 * text. The story gives each text as it decides the ending (a raider's ambush, a fire), often
 * while the conversation goes on; the screen comes up once the player is dead, a line to each
 * text given.
 */
public final class EndingText extends UIElement {
  private static int lines = 0;
  private final int day;
  private final String text;
  private final int line;

  private EndingText(int day, String text) {
    this.day = day;
    this.text = text;
    this.line = lines++;
    this.width = Renderer.getVirtualWidth();
    this.height = Renderer.getVirtualHeight();
  }

  public static void show(int day, String text) {
    UIManager.elements.add(new EndingText(day, text));
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    return !PlayerCharacter.localPlayer.isAlive;
  }

  @Override
  public void render() {
    if (PlayerCharacter.localPlayer.isAlive) {
      return;
    }
    this.width = Renderer.getVirtualWidth();
    this.height = Renderer.getVirtualHeight();
    // the first text's screen is drawn first: it lays the black under all the lines
    if (this.line == 0) {
      this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 1.0F);
    }
    if (this.line == lines - 1) {
      this.drawTextBySize(FontSize.Large, "Day " + this.day, this.width / 2 + 40, this.height / 2 - 40, 1.0F, 1.0F, 1.0F, 1.0F);
    }
    this.drawText(this.text, this.width / 2 - 150, this.height / 2 + this.line * 16, 1.0F, 1.0F, 1.0F, 1.0F);
  }
}
