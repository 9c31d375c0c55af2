package zombie.render.texture;

/**
 * A colour or a light, red, green, blue and alpha from 0 to 1, changed in place.
 */
public final class ImageSet {
	public float red = 1.0F;
	public float green = 1.0F;
	public float blue = 1.0F;
	public float alpha = 1.0F;
	/** Brightness of a square's light, 0 is dark. */
	public float level = 0.0F;

	public ImageSet() {
	}

	public ImageSet(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
