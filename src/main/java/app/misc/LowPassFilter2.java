package app.misc;

/**
 * Exponential smoothing of a heading in whole degrees, following the shorter way round the circle.
 * A lastValue of 1000 means there is no previous value, so the next input is taken as is.
 */
public final class LowPassFilter2 {
    public final double alpha;
    public int lastValue = 1000;

    /**
     * alpha is the share of each new reading, from 0 (ignore it) to 1 (take it whole).
     */
    public LowPassFilter2(double alpha) {
        this.alpha = alpha;
    }

    public int filter(int value) {
        if (lastValue == 1000) {
            lastValue = value;
            return value;
        }
        // Signed difference in [-180, 180), e.g. from 350 to 10 it is +20, not -340.
        double difference = ((((value - lastValue) % 360) + 540) % 360) - 180;
        double smoothed = lastValue + alpha * difference;
        lastValue = (int) Math.round(((smoothed % 360) + 360) % 360);
        return lastValue;
    }
}
