package com.veldanix.wikilocandroid.viewmodel;

/**
 * Adds up the climb and descent of a run of altitudes. A net change counts only once it passes
 * 7 m, a running change of 100 m or more is discarded as a jump, altitude 0 is skipped and
 * altitudes below -418 m are raised to it.
 */
public class AltitudeAccumulator {

    private static final double NO_ALTITUDE = -1000;

    private final int activityTypeId;
    private double previous = NO_ALTITUDE;
    private double pending;
    private double accUphill;
    private double accDownhill;

    public AltitudeAccumulator(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void addAltitude(double altitude) {
        if (altitude == 0) {
            return;
        }
        if (altitude < -418) {
            altitude = -418;
        }
        if (previous != NO_ALTITUDE) {
            pending += altitude - previous;
            if (Math.abs(pending) < 100) {
                if (pending > 7) {
                    accUphill += pending;
                    pending = 0;
                } else if (pending < -7) {
                    accDownhill += -pending;
                    pending = 0;
                }
            } else {
                pending = 0;
            }
            // A run with any usable pair of altitudes reports at least 1 each way.
            if (accDownhill < 1 && accUphill < 1) {
                accUphill = 1;
                accDownhill = 1;
            }
        }
        previous = altitude;
    }

    public double getAccUphill() {
        return accUphill;
    }

    public double getAccDownhill() {
        return accDownhill;
    }
}
