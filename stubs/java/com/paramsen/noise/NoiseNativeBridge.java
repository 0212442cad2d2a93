package com.paramsen.noise;

/**
 * Stand-in for com.paramsen:noise (a native kissfft bridge), which the registry does not serve.
 * Computes the same real-input forward transform in plain Java: for n inputs it writes n / 2 + 1
 * complex bins as interleaved (real, imaginary) pairs.
 */
public final class NoiseNativeBridge {
    private NoiseNativeBridge() {
    }

    /** The "configuration" is the transform size itself. */
    public static long realOptimizedCfg(int inSize) {
        return inSize;
    }

    public static float[] realOptimized(float[] in, float[] out, long cfg) {
        int n = (int) cfg;
        for (int k = 0; k <= n / 2; k++) {
            double re = 0.0;
            double im = 0.0;
            for (int t = 0; t < n; t++) {
                double angle = -2.0 * Math.PI * k * t / n;
                re += in[t] * Math.cos(angle);
                im += in[t] * Math.sin(angle);
            }
            out[2 * k] = (float) re;
            out[2 * k + 1] = (float) im;
        }
        return out;
    }
}
