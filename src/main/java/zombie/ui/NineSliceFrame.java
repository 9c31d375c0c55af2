/*
 * Draws a resizable panel from nine textures: four fixed-size corners, four edge strips stretched
 * along one axis, and a centre stretched both ways, all tinted with one colour. The constructor
 * loads each texture by path and fixes the border sizes and the panel size used for layout. render
 * draws the nine pieces before the base class render runs. update places children from the
 * rectangles stack, pairing the n-th rectangle with the n-th child.
 */
package zombie.ui;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Stack;

import zombie.render.Color;
import zombie.render.texture.Texture;

public final class NineSliceFrame extends UIElement {
  private Texture topLeftTexture = null;
  private Texture topTexture = null;
  private Texture topRightTexture = null;
  private Texture leftTexture = null;
  private Texture centerTexture = null;
  private Texture rightTexture = null;
  private Texture bottomLeftTexture = null;
  private Texture bottomTexture = null;
  private Texture bottomRightTexture = null;
  private int topBorder = 10;
  private int leftBorder = 10;
  private int rightBorder = 10;
  private int bottomBorder = 10;
  /**
   * Copies of the constructor size, set only there, so child layout in update keeps using the size
   * at construction even if width or height change later.
   */
  private int panelHeight = 0;
  private int panelWidth = 0;
  /**
   * Raw stack of Rectangle; the entry at index n lays out super.children at index n, so it must
   * not hold more entries than there are children.
   */
  private Stack rectangles = new Stack();
  /**
   * Applied to all nine pieces; public so callers can recolour the whole frame at once.
   */
  public Color tint = new Color(50, 50, 50, 212);

  public NineSliceFrame(int x, int y, int width, int height, int topBorder, int leftBorder, int rightBorder, int bottomBorder, String topLeft, String top, String topRight, String left, String center, String right, String bottomLeft, String bottom, String bottomRight) {
    super.x = (float)x;
    super.y = (float)y;
    super.width = width;
    this.height = height;
    this.topBorder = topBorder;
    this.leftBorder = leftBorder;
    this.rightBorder = rightBorder;
    this.bottomBorder = bottomBorder;
    this.topLeftTexture = Texture.load(topLeft);
    this.topTexture = Texture.load(top);
    this.topRightTexture = Texture.load(topRight);
    this.leftTexture = Texture.load(left);
    this.centerTexture = Texture.load(center);
    this.rightTexture = Texture.load(right);
    this.bottomLeftTexture = Texture.load(bottomLeft);
    this.bottomTexture = Texture.load(bottom);
    this.bottomRightTexture = Texture.load(bottomRight);
    this.panelWidth = width;
    this.panelHeight = height;
  }

  /**
   * Corners keep the border sizes while strips and centre fill what is left. With width 200,
   * height 100 and all borders 10, the top strip starts at x 10 and is 180 wide, the right column
   * starts at x 190, and the centre is 180 by 80 at (10, 10). super.render() comes last, so
   * anything it draws lands above the frame.
   */
  @Override
  public final void render() {
    this.drawTextureSizedColored(this.topLeftTexture, 0, 0, this.leftBorder, this.topBorder, this.tint);
    this.drawTextureSizedColored(this.topTexture, this.leftBorder, 0, this.width - (this.leftBorder + this.rightBorder), this.topBorder, this.tint);
    this.drawTextureSizedColored(this.topRightTexture, this.width - this.rightBorder, 0, this.rightBorder, this.topBorder, this.tint);
    this.drawTextureSizedColored(this.leftTexture, 0, this.topBorder, this.leftBorder, this.height - (this.topBorder + this.bottomBorder), this.tint);
    this.drawTextureSizedColored(this.centerTexture, this.leftBorder, this.topBorder, this.width - (this.leftBorder + this.rightBorder), this.height - (this.topBorder + this.bottomBorder), this.tint);
    this.drawTextureSizedColored(this.rightTexture, this.width - this.rightBorder, this.topBorder, this.rightBorder, this.height - (this.topBorder + this.bottomBorder), this.tint);
    this.drawTextureSizedColored(this.bottomLeftTexture, 0, this.height - this.bottomBorder, this.leftBorder, this.bottomBorder, this.tint);
    this.drawTextureSizedColored(this.bottomTexture, this.leftBorder, this.height - this.bottomBorder, this.width - (this.leftBorder + this.rightBorder), this.bottomBorder, this.tint);
    this.drawTextureSizedColored(this.bottomRightTexture, this.width - this.rightBorder, this.height - this.bottomBorder, this.rightBorder, this.bottomBorder, this.tint);
    super.render();
  }

  /**
   * Runs the base update first, then re-applies every rectangle to its child on each call,
   * overwriting any position or size the child set itself.
   */
  @Override
  public final void update() {
    super.update();
    int index = 0;

    // each rectangle lays out the child at the same position
    for(Iterator iterator = this.rectangles.iterator(); iterator.hasNext(); ++index) {
      Rectangle rect = (Rectangle)iterator.next();
      UIElement child;
      (child = (UIElement)super.children.get(index)).x = (float)rect.getX();
      child.y = (float)rect.getY();
      // x and y come straight from the rectangle, but its width and height act as right and bottom
      // margins. With panelWidth 300 and a rectangle (10, 20, 15, 5), the child sits at (10, 20)
      // and is 300 - 25 = 275 wide.
      child.width = (int)((double)this.panelWidth - (rect.getX() + rect.getWidth()));
      child.height = (int)((double)this.panelHeight - (rect.getY() + rect.getHeight()));
      // Called after every resize, so a child's onInit runs once per update, not once in total.
      child.onInit();
    }

  }
}
