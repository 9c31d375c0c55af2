package zombie.ui;

import java.util.Vector;

import zombie.render.texture.Texture;

/**
 * The notes panel: lines typed into its text field are added by Return (confirm) and the field
 * stays focused for the next line. While the field is focused (editing) the keyboard is taken,
 * so the player's keys stay still.
 */
public final class SidePanel extends UIElement {
  public TextField textField;
  public boolean editing = false;
  public Vector lines = new Vector();

  public SidePanel(int x, int y) {
    this.x = (float)x;
    this.y = (float)y;
    this.width = 300;
    this.height = 245;
    this.textField = new TextField(this, 5, this.height - 23, this.width - 10);
    this.addChild(this.textField);
  }

  public void confirm() {
    if(this.textField.text.length() > 0) {
      this.lines.add(this.textField.text);
    }

    this.textField.text = "";
    this.textField.cursorPos = 0;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    super.onMouseDown(x, y);
    return true;
  }

  @Override
  public void update() {
    super.update();
    InputState.current.locked = this.editing;
  }

  @Override
  public void render() {
    if(!this.enabled) {
      return;
    }

    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.7F);
    this.drawText("Notes", 5, 5, 1.0F, 1.0F, 0.8F, 1.0F);
    int first = Math.max(0, this.lines.size() - 13);
    for(int n = first; n < this.lines.size(); ++n) {
      this.drawText((String)this.lines.get(n), 5, 25 + (n - first) * 14, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    super.render();
  }
}
