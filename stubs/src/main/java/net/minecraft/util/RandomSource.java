// Stand-in for net.minecraft.util.RandomSource (Minecraft 1.21.1): a random number source (backed by java.util.Random).
package net.minecraft.util;

import java.util.Random;

/**
 * Only three methods are offered; the game's nextLong, nextBoolean, nextGaussian and setSeed are
 * absent.
 */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }

            public float nextFloat() { return r.nextFloat(); }

            public double nextDouble() { return r.nextDouble(); }
        };
    }

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();
}
