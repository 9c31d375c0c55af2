/*
 * Holds an RGBA colour as float channels, built from floats, from 0-255 integers, or by blending
 * two colours. Equality compares all four channels exactly, and the static block builds the named
 * constants.
 */
package zombie.render;

import java.io.Serializable;

public final class Color implements Serializable {

  public static final Color WHITE;

  public static final Color RED;

  public static final Color GREEN;

  public static final Color BLACK;

  public static final Color GRAY;

  public float red;

  public float green;

  public float blue;

  public float alpha = 1.0F;

  static {
    new Color(0.0F, 0.0F, 0.0F, 0.0F);
    WHITE = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    new Color(1.0F, 1.0F, 0.0F, 1.0F);
    RED = new Color(1.0F, 0.0F, 0.0F, 1.0F);
    new Color(0.0F, 0.0F, 1.0F, 1.0F);
    GREEN = new Color(0.0F, 1.0F, 0.0F, 1.0F);
    BLACK = new Color(0.0F, 0.0F, 0.0F, 1.0F);
    GRAY = new Color(0.5F, 0.5F, 0.5F, 1.0F);
    new Color(0.0F, 1.0F, 1.0F, 1.0F);
    new Color(0.3F, 0.3F, 0.3F, 1.0F);
    new Color(0.7F, 0.7F, 0.7F, 1.0F);
    new Color(255, 175, 175, 255);
    new Color(255, 200, 0, 255);
    new Color(255, 0, 255, 255);
  }

  public Color(float r, float g, float b) {

    this.red = r;
    this.green = g;
    this.blue = b;
    this.alpha = 1.0F;
  }

  /**
   * Caps each channel at 1 but sets no lower bound: (1.5, 0.2, -0.1, 2) gives (1, 0.2, -0.1, 1).
   * The three-argument form caps nothing.
   */
  public Color(float r, float g, float b, float a) {

    this.red = Math.min(r, 1.0F);
    this.green = Math.min(g, 1.0F);
    this.blue = Math.min(b, 1.0F);
    this.alpha = Math.min(a, 1.0F);
  }

  /**
   * Linear blend per channel: f = 0 gives c1, f = 1 gives c2, and f = 0.25 from black to white
   * gives 0.25 grey. f is not clamped, so values outside 0..1 extrapolate.
   */
  public Color(Color c1, Color c2, float f) {

    float redStep = (c2.red - c1.red) * f;
    float greenStep = (c2.green - c1.green) * f;
    float blueStep = (c2.blue - c1.blue) * f;
    float alphaStep = (c2.alpha - c1.alpha) * f;
    this.red = c1.red + redStep;
    this.green = c1.green + greenStep;
    this.blue = c1.blue + blueStep;
    this.alpha = c1.alpha + alphaStep;
  }

  public Color(int r, int g, int b) {

    this.red = (float) r / 255.0F;
    this.green = (float) g / 255.0F;
    this.blue = (float) b / 255.0F;
    this.alpha = 1.0F;
  }

  /**
   * Scales each 0-255 value into 0..1, so 128 gives about 0.502; inputs are not clamped.
   */
  public Color(int r, int g, int b, int a) {

    this.red = (float) r / 255.0F;
    this.green = (float) g / 255.0F;
    this.blue = (float) b / 255.0F;
    this.alpha = (float) a / 255.0F;
  }

  @Override
  public final boolean equals(Object other) {

    if (other instanceof Color) {
      Color color = (Color) other;
      return this.red == color.red && this.green == color.green && this.blue == color.blue && this.alpha == color.alpha;
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {

    // The cast truncates the channel sum before the multiply: GRAY sums to 2.5, giving 2 * 255 =
    // 510. Colours that are equal by equals have the same sum and so the same hash.
    return (int) (this.red + this.green + this.blue + this.alpha) * 255;
  }

  @Override
  public final String toString() {

    return "Color (" + this.red + "," + this.green + "," + this.blue + "," + this.alpha + ")";
  }
}
