package zombie.iso;

/**
 * Light per square [x][y][z], zeroed and marked dirty each time the player changes square.
 */
public final class LightCache {
	public static float[][][] values = new float[200][200][32];
	public static boolean dirty = false;
}
