// Stand-in for Minecraft's RandomSource (not the real library): only what this project calls.
package net.minecraft.util;

import java.util.Random;

/** Seeded, deterministic random numbers (java.util.Random's generator). */
public interface RandomSource {
    static RandomSource create() {
        return create(System.nanoTime() ^ 0x5DEECE66DL * Thread.currentThread().threadId());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public long nextLong() {
                return random.nextLong();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }

    int nextInt(int bound);

    /** Uniform in [min, max). */
    default int nextInt(int min, int max) {
        if (min >= max) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(max - min);
    }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
