/*
 * Adds no methods to the platform LocationListener; it serves as a named subtype.
 */
package app.location;

import android.location.LocationListener;

public interface LocationUpdateListener extends LocationListener { }
