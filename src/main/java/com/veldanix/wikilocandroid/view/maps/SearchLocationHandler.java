/*
 * Mapsforge marker for one search location that turns a tap on its bitmap into a selection event
 * on the owning map fragment's listener.
 */
package com.veldanix.wikilocandroid.view.maps;

import com.veldanix.dtomobile.WlSearchLocation;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.layer.overlay.Marker;

public final class SearchLocationHandler extends Marker {
  public final MapsforgeMapComponent.MapDrawsHelper drawsHelper;
  public final WlSearchLocation searchLocation;

  @Override
  public final boolean onTap(LatLong tapLatLong, Point ePointerView, Point ePointerView2) {
    // Returning true consumes the tap even when no listener is set; false lets other layers handle
    // taps outside the bitmap.
    if (this.contains(ePointerView, ePointerView2)) {
      MapViewFragment fragment = ((MapsforgeMapComponent) this.drawsHelper.getMapControl()).mapFragment;
      WlSearchLocation searchLocation = this.searchLocation;
      MapViewFragment.MapItemSelectionListener listener = fragment.selectionListener;
      if (listener != null) {
        listener.onSearchLocationSelected(searchLocation);
      }
      return true;
    }
    return false;
  }

  public SearchLocationHandler(MapsforgeMapComponent.MapDrawsHelper mapsforgemapcomponent$mapdrawshelper, LatLong mapTapContext, Bitmap request, int pos, WlSearchLocation wlSearchLocation) {
    // Mapsforge's Marker takes position, bitmap, horizontal offset and vertical offset, so pos
    // shifts the bitmap vertically with no horizontal shift.
    super(mapTapContext, request, 0, pos);
    drawsHelper = mapsforgemapcomponent$mapdrawshelper;
    searchLocation = wlSearchLocation;
  }
}
