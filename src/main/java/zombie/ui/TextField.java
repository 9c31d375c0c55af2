package zombie.ui;

import zombie.render.Renderer;
import zombie.render.texture.Texture;

/**
 * One line of text entry. A click focuses it: it becomes Renderer.activeTextField, whose key
 * loop (Renderer.renderFrame) edits text, and the owner is marked as editing until the field is
 * released (Escape, Return, or a click elsewhere), which restores the owner's former state.
 */
public final class TextField extends UIElement {
  public SidePanel owner;
  public boolean focused = false;
  public boolean wasEditing = false;
  public int cursorPos = 0;
  public String text = "";
  public int maxLength = 64;

  public TextField(SidePanel owner, int x, int y, int width) {
    this.owner = owner;
    this.x = (float)x;
    this.y = (float)y;
    this.width = width;
    this.height = 18;
  }

  @Override
  public boolean onMouseDown(int x, int y) {
    this.focused = true;
    this.wasEditing = this.owner.editing;
    this.owner.editing = true;
    this.cursorPos = this.text.length();
    Renderer.activeTextField = this;
    return true;
  }

  @Override
  public void render() {
    this.drawTextureSized(Texture.load("black.png"), 0, 0, this.width, this.height, 0.9F);
    this.drawText(this.focused ? this.text + "_" : this.text, 3, 2, 1.0F, 1.0F, 1.0F, 1.0F);
    super.render();
  }
}
