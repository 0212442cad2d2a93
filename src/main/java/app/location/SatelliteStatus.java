/*
 * Defines per-index satellite queries that implementations answer from a platform status, and a
 * callback that receives each new status.
 */
package app.location;

public abstract class SatelliteStatus {
	public abstract boolean usedInFix(int g);
	public abstract float getSnr(int g);
	public abstract int getSatelliteCount();
	public static abstract class SatelliteStatusListener { public abstract void onStatusChanged(SatelliteStatus status); }
}
