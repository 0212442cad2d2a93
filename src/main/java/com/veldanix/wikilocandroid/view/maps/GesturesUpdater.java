/*
 * RxJava consumer that receives a MapControl and applies the gesture set of the fragment's current
 * interaction mode to it, leaving gestures untouched while the fragment has no mode.
 */
package com.veldanix.wikilocandroid.view.maps;

import io.reactivex.functions.Consumer;

public final class GesturesUpdater implements Consumer {
  public final MapViewFragment fragment;

  @Override
  public final void accept(Object value) throws Exception {
    MapControl
        mapControl = (MapControl) value;
    MapControl.MapMode mode = fragment.interactionType;
    if (mode != null) {
      mapControl.setGesturesAllowed(mode.gesturesAllowed);
    }
  }

  public GesturesUpdater(MapViewFragment mapviewfragment) {
    super();
    fragment = mapviewfragment;
  }
}
