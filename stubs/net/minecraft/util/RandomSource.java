// Stand-in for Minecraft 1.20.1 (not the real class): only what the noarmor mod uses.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    void m_188584_(long seed);
    int m_188503_(int bound);
    float m_188501_();
    double m_188500_();

    static RandomSource m_216327_() {
        Random r = new Random();
        return new RandomSource() {
            public void m_188584_(long seed) { r.setSeed(seed); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
        };
    }
}
