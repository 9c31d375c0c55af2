/*
 * Hands out pseudo-random values from a shared cache of 10000 ints that reseed fills from a
 * clock-seeded Random. Every call steps one static index round the cache, wrapping at 10000, so
 * values repeat after 10000 draws.
 */
package zombie.render;

import java.util.Random;

public final class RandomUtil {

  private static Random random = new Random(19580427L);

  private static int[] randomCache = new int[10000];

  private static int index = 0;

  public static void reseed() {

    random = new Random(System.currentTimeMillis());

    for (int i = 0; i < 10000; ++i) {
      randomCache[i] = Math.abs(random.nextInt());
    }
  }

  public static int nextIntBelow(int bound) {

    // A bound of 0 returns 0 without advancing the index.
    if (bound == 0) {
      return 0;
    } else {
      if (++index >= 10000) {
        index = 0;
      }

      return randomCache[index] % bound;
    }
  }

  public static int nextIntRange(int min, int max) {

    if (max == min) {
      return min;
    } else {
      // Arguments may come in either order; the result runs from min up to but not including max,
      // so (5, 2) swaps to give 2..4.
      if (min > max) {
        int swap = min;
        min = max;
        max = swap;
      }

      if (++index >= 10000) {
        index = 0;
      }

      int offset = randomCache[index] % (max - min);
      return min + offset;
    }
  }

  public static float nextSignedFloat(float min, float max) {

    ++index;
    if (index >= 10000) {
      index = 0;
    }

    // Keeps the last eight digits as a fraction in 0..1, so 123456789 gives 0.23456789, which then
    // scales into min..max.
    return min + (max - min) * (randomCache[index] % 100000000 / 1.0E8F);
  }
}
