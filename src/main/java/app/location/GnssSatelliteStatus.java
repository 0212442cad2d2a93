/*
 * Adapts the platform GnssStatus to the SatelliteStatus interface by passing each indexed query
 * straight through; equality and hashing follow the wrapped status.
 */
package app.location;

import android.location.GnssStatus;

import java.util.Objects;

public final class GnssSatelliteStatus extends SatelliteStatus {
	public final GnssStatus status;
	/**
	 * The cast throws ClassCastException for any other type, and requireNonNull rejects null.
	 */
	public GnssSatelliteStatus(Object status) { this.status = Objects.requireNonNull((GnssStatus)status); }
	@Override public final boolean usedInFix(int i) { return this.status.usedInFix(i); }
	/**
	 * The value reported as SNR is the carrier-to-noise density in dB-Hz.
	 */
	@Override public final float getSnr(int i) { return this.status.getCn0DbHz(i); }
	@Override public final int getSatelliteCount() { return this.status.getSatelliteCount(); }
	@Override public final int hashCode() { return this.status.hashCode(); }
	@Override public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof GnssSatelliteStatus)) return false;
		GnssSatelliteStatus other = (GnssSatelliteStatus)obj;
		return this.status.equals(other.status);
	}
}
