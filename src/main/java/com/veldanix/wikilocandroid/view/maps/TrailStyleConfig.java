/*
 * Pairs a trail with the TrailStyle to draw it in; the constructor sets both fields, which stay
 * public and mutable.
 */
package com.veldanix.wikilocandroid.view.maps;

import com.veldanix.wikilocandroid.data.model.TrailDb;

public final class TrailStyleConfig {
  public TrailDb trail;
  public MapControl.TrailStyle styleType;

  public TrailStyleConfig(TrailDb trailDb, MapControl.TrailStyle polylineTypeDef) {
    super();
    trail = trailDb;
    styleType = polylineTypeDef;
  }
}
