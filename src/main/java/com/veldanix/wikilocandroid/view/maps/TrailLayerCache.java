/*
 * Arrows are built lazily. The first getArrowsForZoom call fixes zoomScale and the clamp range
 * from the visible bounds and the trail's density. arrowsByZoom then keeps the arrows new at each
 * level, and setsByZoom the cumulative set for a clamped level. updateArrows swaps the shown set
 * through the owning MapDrawer. trailPoints and trailLength must be set before arrows are
 * requested.
 */
package com.veldanix.wikilocandroid.view.maps;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;

import java.util.HashSet;
import java.util.List;

import geo.GeoUtils;

/**
 * Polyline layer of one trail with its start and end markers, waypoint markers
 * and direction arrows cached per zoom level.
 */
public class TrailLayerCache<P, M, D, C> {

  public P trailObject;
  public M startMarker;
  public M endMarker;
  public List<C> trailPoints;
  public double trailLength;

  /**
   * -1 means no arrow set is shown; getArrowsForZoom returns null for it.
   */
  public int currentZoom = -1;
  public double zoomScale = -1;

  // zoom level - calculated arrow layer
  public SparseArray<HashSet<D>> arrowsByZoom = new SparseArray<>();
  // zoom level - all arrows shown at that level
  public SparseArray<HashSet<D>> setsByZoom = new SparseArray<>();
  /**
   * clampZoom uses minZoom as the upper cap and maxZoom as the lower floor; -1 means not yet
   * computed.
   */
  public int minZoom = -1;
  public int maxZoom = -1;

  public MapControl.TrailStyle style;
  public LongSparseArray<M> waypointMarkers = new LongSparseArray<>();
  public MapDrawer<P, M, D, C, ?> drawer;

  public TrailLayerCache(MapDrawer<P, M, D, C, ?> drawsHelper, MapControl.TrailStyle style) {
    this.style = style;
    this.drawer = drawsHelper;
  }

  /**
   * A null waypoint or one without a location adds nothing, and a null marker from the drawer is
   * not stored.
   */
  public final void addWaypoint(WayPointDb waypointDb, boolean selected) {
    if (waypointDb != null && waypointDb.getLocation() != null) {
      WlLocationDb location = waypointDb.getLocation();
      int iconResource =
          selected ? R.drawable.pin_waypoint_big : R.drawable.pin_waypoint;
      Object marker =
          drawer.createMarker(waypointDb, location, iconResource, 0.978F);
      if (marker != null) {
        waypointMarkers.put(waypointDb.getId(), (M) marker);
      }
    }
  }

  /**
   * With minZoom 14 and maxZoom 8, zoom 16 gives 14, zoom 6 gives 8 and zoom 10 stays 10; -1
   * passes through.
   */
  public final int clampZoom(int zoomLevel) {
    if (zoomLevel == -1) {
      return -1;
    } else if (minZoom != -1 && zoomLevel >= minZoom) {
      return minZoom;
    } else if (maxZoom != -1 && zoomLevel <= maxZoom) {
      return maxZoom;
    } else {
      return zoomLevel;
    }
  }

  public final HashSet<D> getArrowsForZoom(int zoomLevel) {
    if (zoomLevel == -1) {
      return null;
    }
    // Runs once: the corner-to-corner distance over 6, over the average segment, times
    // 2^zoomLevel, so at zoom z arrows are zoomScale/2^z points apart. Example: a distance of 6000
    // and a length of 10000 over 1000 points, at zoom 14, give 100 × 16384, which is 100 points
    // apart at 14 and 200 at 13.
    if (zoomScale < 0.0) {
      double averageSegment = trailLength / trailPoints.size();
      LatLngBounds bounds = this.drawer.getMapControl().getBounds();
      LatLng firstCorner = bounds.northeast;
      double firstE = firstCorner.latitude;
      double firstN = firstCorner.longitude;
      LatLng secondCorner = bounds.southwest;
      zoomScale = GeoUtils.distance(firstE, firstN, secondCorner.latitude, secondCorner.longitude) / 6.0 / averageSegment *
          Math.pow(2.0, zoomLevel);
      // minZoom is the first level from 5 to 19 whose spacing is at most 4 or size/200, and
      // maxZoom the first reaching size/4. In the example, zoom 19 (spacing 3) becomes minZoom and
      // zoom 5 (spacing 51200) becomes maxZoom; 20 and 5 are the fallbacks.
      for (int zoom = 5; zoom < 20; zoom++) {
        double zoomFactor = Math.pow(2.0, zoom);
        int step = (int) Math.max(1.0, zoomScale / zoomFactor);
        if (minZoom == -1 && (step <= 4 || step <= trailPoints.size() / 200)) {
          minZoom = zoom;
        }

        if (maxZoom == -1 && step >= trailPoints.size() / 4) {
          maxZoom = zoom;
        }
      }

      if (minZoom == -1) {
        minZoom = 20;
      }

      if (maxZoom == -1) {
        maxZoom = 5;
      }
    }

    int clampedZoom = clampZoom(zoomLevel);
    HashSet<D> arrows = setsByZoom.get(clampedZoom);
    if (arrows == null) {
      arrows = new HashSet<>();
      // the arrows of a zoom level include those of every lower level down to maxZoom
      for (int zoom = clampedZoom; zoom >= maxZoom; zoom--) {
        HashSet<D> zoomArrows = arrowsByZoom.get(zoom);
        if (zoomArrows == null) {
          zoomArrows = new HashSet<>();
          int size = trailPoints.size();
          double zoomFactor = Math.pow(2.0, zoom);
          double position = Math.max(1.0, zoomScale / zoomFactor);
          // The floor level places arrows every s points; each higher level adds only odd
          // multiples of its own s. So s of 100 at zoom 14 adds 100, 300 and 500, while zoom 13
          // supplies 200, 600 and 1000.
          double step = zoom == maxZoom ? position : position * 2.0;
          // Stopping below size − 0.5 keeps the rounded index at most size − 1, and position of at
          // least 1 keeps index − 1 valid.
          for (; position < size - 0.5; position += step) {
            int index = (int) Math.round(position);
            C point = trailPoints.get(index);
            C previousPoint = trailPoints.get(index - 1);
            zoomArrows.add(this.drawer.createArrow(
                previousPoint,
                point,
                style.getArrowResource(),
                style.isDirectionInverse(),
                trailObject,
                style.getPolylineWidth()));
          }

          arrowsByZoom.append(zoom, zoomArrows);
        }

        arrows.addAll(zoomArrows);
      }

      setsByZoom.append(clampedZoom, arrows);
    }

    return arrows;
  }

  /**
   * trailPoints, trailLength, zoomScale and the clamp range survive, so a redraw reuses them.
   */
  public final void clearTrail() {
    if (trailObject != null) {
      drawer.removeTrail(trailObject);
    }

    trailObject = null;
    if (startMarker != null) {
      drawer.removeMarkerObject(startMarker);
    }

    if (endMarker != null) {
      drawer.removeMarkerObject(endMarker);
    }

    startMarker = null;
    endMarker = null;
    clearWaypoints();
    clearZoomCache();
  }

  /**
   * Every created arrow sits in some cumulative set, so walking setsByZoom reaches all of them;
   * currentZoom -1 makes the next updateArrows start from nothing shown.
   */
  public final void clearZoomCache() {
    for (int i = 0; i < setsByZoom.size(); i++) {
      HashSet<D> list = setsByZoom.valueAt(i);
      if (list != null) {
        for (D o : list) {
          drawer.removeArrow(o);
        }
      }
    }
    setsByZoom.clear();
    arrowsByZoom.clear();
    currentZoom = -1;
  }

  public final M removeWaypoint(Long id) {
    M marker = waypointMarkers.get(id);
    waypointMarkers.remove(id);
    drawer.removeMarkerObject(marker);
    return marker;
  }

  public final void clearWaypoints() {
    for (int i = 0; i < waypointMarkers.size(); i++) {
      M marker = waypointMarkers.valueAt(i);
      drawer.removeMarkerObject(marker);
    }
    waypointMarkers.clear();
  }

  public final void updateArrows() {
    // A style without arrows hides whatever set is shown for currentZoom and marks nothing as
    // shown.
    if (style.getArrowResource() <= 0) {
      HashSet<D> list = setsByZoom.get(currentZoom);
      currentZoom = -1;
      if (list != null) {
        for (D arrow : list) {
          this.drawer.removeLayer(arrow);
        }
      }

      return;
    }

    if (trailPoints != null) {
      // Read before currentZoom changes so the old set is known; it is null when nothing was
      // shown.
      HashSet<D> previousArrows = this.getArrowsForZoom(this.currentZoom);
      currentZoom = clampZoom(drawer.getTruncatedZoom());
      if (currentZoom >= 0) {
        HashSet<D> arrows = getArrowsForZoom(currentZoom);
        if (arrows != null) {
          // Sets are cumulative, so zooming in keeps the old arrows and only adds new ones, while
          // zooming out removes those the lower level lacks.
          if (previousArrows != null) {
            for (D arrow : previousArrows) {
              if (!arrows.contains(arrow)) {
                drawer.removeLayer(arrow);
              }
            }
          }

          for (D arrow : arrows) {
            drawer.showArrow(arrow, style.isDirectionInverse(), style.getArrowResource());
          }
        }
      }
    }
  }
}
