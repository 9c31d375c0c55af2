/*
 * Eight compass directions plus a Max sentinel; each carries an index from 0 to 8 in declaration
 * order: N, NW, W, SW, S, SE, E, NE, Max. fromIndex turns an index back into a direction, opposite
 * mirrors a direction through the centre, and fromVector picks the direction whose 45-degree
 * sector holds a vector's angle.
 */
package zombie.iso;

public enum IsoDirection {
	N(0),
	NW(1),
	W(2),
	SW(3),
	S(4),
	SE(5),
	E(6),
	NE(7),
	Max(8);
	private final int index;

	private IsoDirection(int i) {
		index = i;
	}

	/**
	 * Any index outside 0 to 7, including negative ones, yields Max.
	 */
	public static IsoDirection fromIndex(int i) {
		IsoDirection dir;
		switch (i) {
			case 0:
				dir = IsoDirection.N;
				break;
			case 1:
				dir = IsoDirection.NW;
				break;
			case 2:
				dir = IsoDirection.W;
				break;
			case 3:
				dir = IsoDirection.SW;
				break;
			case 4:
				dir = IsoDirection.S;
				break;
			case 5:
				dir = IsoDirection.SE;
				break;
			case 6:
				dir = IsoDirection.E;
				break;
			case 7:
				dir = IsoDirection.NE;
				break;
			default:
				dir = IsoDirection.Max;
				break;
		}
		return dir;
	}
	
	public final int getIndex() {
		return index;
	}

	/**
	 * Max maps to itself.
	 */
	public static IsoDirection opposite(IsoDirection dir) {
		IsoDirection inversedDir;
		switch (dir) {
			case N:
				inversedDir = IsoDirection.S;
				break;
			case S:
				inversedDir = IsoDirection.N;
				break;
			case E:
				inversedDir = IsoDirection.W;
				break;
			case W:
				inversedDir = IsoDirection.E;
				break;
			case NE:
				inversedDir = IsoDirection.SW;
				break;
			case NW:
				inversedDir = IsoDirection.SE;
				break;
			case SE:
				inversedDir = IsoDirection.NW;
				break;
			case SW:
				inversedDir = IsoDirection.NE;
				break;
			default:
				inversedDir = IsoDirection.Max;
				break;
		}
		return inversedDir;
	}

	public static IsoDirection fromVector(Vector2 vec) {
		// Normalizes a copy, so the caller's vector keeps its length.
		vec = new Vector2(vec.x, vec.y);
		vec.normalize();
		float Angle = vec.angle();
		// walks eight 45-degree sectors, also testing the angle shifted by a full turn either way
		float startAngle = (float) (6.2831855f + Math.toRadians(112.5));
		// On the first pass startAngle becomes about 9.03 and then wraps to about 2.75, so index 0
		// takes angles from 2.75 to 3.53 radians, or those a full turn away. Each later index
		// starts 45 degrees higher.
		for (int n = 0; n < 8; ++n) {
			startAngle += 0.7853982f;
			if (Angle >= startAngle && Angle <= startAngle + 0.7853982f) {
				return fromIndex(n);
			}
			if (Angle + 6.2831855f >= startAngle && Angle + 6.2831855f <= startAngle + 0.7853982f) {
				return fromIndex(n);
			}
			if (Angle - 6.2831855f >= startAngle && Angle - 6.2831855f <= startAngle + 0.7853982f) {
				return fromIndex(n);
			}
			if (startAngle > 6.283185307179586) {
				startAngle = (float) (startAngle - 6.283185307179586);
			}
		}
		// Reached only when no sector matched. Each normalized component is then tested against a
		// 0.5 threshold, and Max is returned when both components lie within 0.5 of zero.
		if (vec.x > 0.5f) {
			if (vec.y < -0.5f) {
				return NE;
			}
			if (vec.y > 0.5f) {
				return SE;
			}
			return E;
		} else if (vec.x < -0.5f) {
			if (vec.y < -0.5f) {
				return NW;
			}
			if (vec.y > 0.5f) {
				return SW;
			}
			return W;
		} else if (vec.y < -0.5f) {
			return N;
		} else if (vec.y > 0.5f) {
			return S;
		} else {
			return Max;
		}
	}
}
