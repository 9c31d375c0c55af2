package zombie.iso;

/**
 * A 2D float vector in tile units: x to the east, y to the south. The operations change the vector
 * in place.
 */
public final class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * A zero vector stays zero.
	 */
	public void normalize() {
		float length = length();
		if (length != 0) {
			x /= length;
			y /= length;
		}
	}

	/**
	 * Radians, atan2(x, y): south is 0, east π/2, north π and west -π/2, as IsoDirection.fromVector
	 * reads it.
	 */
	public float angle() {
		return (float) Math.atan2(x, y);
	}

	public float dot(Vector2 other) {
		return x * other.x + y * other.y;
	}

	/**
	 * Sets the length to factor, keeping the direction. A zero vector stays zero.
	 */
	public void scale(float factor) {
		normalize();
		x *= factor;
		y *= factor;
	}

	/**
	 * Turns by the angle in radians.
	 */
	public void rotate(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float nx = x * cos - y * sin;
		y = x * sin + y * cos;
		x = nx;
	}
}
