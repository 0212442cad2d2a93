/*
 * Adapts the older GpsStatus, which offers satellites only as an iterable, to indexed access by
 * keeping one iterator and a cursor position, all guarded by locking on the wrapped status. The
 * count is computed once and then cached.
 */
package app.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;
import java.util.Objects;

public final class LegacySatelliteStatus extends SatelliteStatus {

	public LegacySatelliteStatus(GpsStatus status) {
		this.status = status;
		satelliteCount = -1;
		satelliteIterator = status.getSatellites().iterator();
		currentIndex = -1;
		currentSatellite = null;
	}

	public final GpsStatus status;
	public Iterator<GpsSatellite> satelliteIterator;
	public int currentIndex;
	public GpsSatellite currentSatellite;
	// -1 until the satellites have been counted
	public int satelliteCount;

	/**
	 * Counting starts from -1 and adds one more after the loop, so three satellites go -1, 2, then
	 * 3; later calls reuse that cached value.
	 */
	@Override public final int getSatelliteCount() {
		synchronized (this.status) {
			if (this.satelliteCount == -1) {
				for (GpsSatellite satellite : this.status.getSatellites()) ++this.satelliteCount;
				++this.satelliteCount;
			}
			return this.satelliteCount;
		}
	}

	// Walks the shared iterator forward to the requested index, restarting it when going back
	public final GpsSatellite getSatellite(int i) {
		GpsSatellite satellite;
		synchronized (this.status) {
			// Going backwards needs a fresh iterator, since the existing one only moves forward.
			if (i < this.currentIndex) {
				this.satelliteIterator = this.status.getSatellites().iterator();
				this.currentIndex = -1;
			}
			while (this.currentIndex < i) {
				++this.currentIndex;
				if (this.satelliteIterator.hasNext()) {
					this.currentSatellite = this.satelliteIterator.next();
				} else {
					this.currentSatellite = null;
					break;
				}
			}
			satellite = this.currentSatellite;
		}
		// An index past the last satellite leaves the current satellite null, so requireNonNull
		// throws NullPointerException.
		return Objects.requireNonNull(satellite);
	}

	@Override public final boolean usedInFix(int i) { return this.getSatellite(i).usedInFix(); }
	@Override public final float getSnr(int i) { return this.getSatellite(i).getSnr(); }

	@Override public final int hashCode() { return this.status.hashCode(); }
	@Override public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof LegacySatelliteStatus)) return false;
		LegacySatelliteStatus other = (LegacySatelliteStatus)obj;
		return this.status.equals(other.status);
	}

}
