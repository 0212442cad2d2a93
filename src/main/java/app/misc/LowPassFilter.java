package app.misc;

/**
 * Exponential low-pass filter for altitudes in metres. The offset passed with each value is added
 * to it before filtering; the filter keeps its own offset for callers that track one.
 */
public final class LowPassFilter {
    /** Share of each new value in the output, from 0 (ignore it) to 1 (take it whole). */
    public static final double ALPHA = 0.5;

    public double offset;
    private Double last;

    public double filter(double value, double offset) {
        double input = value + offset;
        last = last == null ? input : last + ALPHA * (input - last);
        return last;
    }
}
