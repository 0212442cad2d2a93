/*
 * Adds a second polyline slot, selectedTrail, which MapDrawer.clearSelected removes and resets
 * together with trailObject.
 */
package com.veldanix.wikilocandroid.view.maps;

/** used showing selected trail */
public final class SelectedTrailLayer<P, M, D, C> extends TrailLayerCache<P, M, D, C> {

  public P selectedTrail;

  public SelectedTrailLayer(MapDrawer<P, M, D, C, ?> drawer, MapControl.TrailStyle trailStyle) {
    super(drawer, trailStyle);
  }
}
