/*
 * Packs the latest point and map into a two-element array, point first; a value of the wrong type
 * fails its cast.
 */
package app.ui;

import com.veldanix.wikilocandroid.view.maps.MapControl;
import geo.GeoPoint;

public final class TrailMapPairFunction implements io.reactivex.functions.BiFunction {
  @Override
  public final Object apply(Object position, Object map) throws Exception {
    return new Object[] {(GeoPoint) position, (MapControl) map};
  }
}
