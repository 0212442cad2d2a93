package com.veldanix.wikilocandroid.view.maps;

import com.veldanix.dtomobile.WlSearchLocation;

import mapgraphics.MapOverlayRequest;
import mapmodel.MapLatLngPair;
import mapmodel.MapTapContext;
import overlay.MapClickHandler;

public final class SearchLocationHandler extends MapClickHandler {
  public final MapsforgeMapComponent.MapDrawsHelper drawsHelper;
  public final WlSearchLocation searchLocation;

  @Override
  public final boolean onTap(MapLatLngPair ePointerView, MapLatLngPair ePointerView2) {
    if (this.hitTest(ePointerView, ePointerView2)) {
      MapViewFragment fragment = this.drawsHelper.getMapComponent().mapFragment;
      WlSearchLocation searchLocation = this.searchLocation;
      MapViewFragment.MapItemSelectionListener listener = fragment.selectionListener;
      if (listener != null) {
        listener.onSearchLocationSelected(searchLocation);
      }
      return true;
    }
    return false;
  }

  public SearchLocationHandler(MapsforgeMapComponent.MapDrawsHelper mapsforgemapcomponent$mapdrawshelper, MapTapContext mapTapContext, MapOverlayRequest request, int pos, WlSearchLocation wlSearchLocation) {
    super(mapTapContext, request, pos);
    drawsHelper = mapsforgemapcomponent$mapdrawshelper;
    searchLocation = wlSearchLocation;
  }
}
