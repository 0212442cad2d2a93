/*
 * Backend-neutral trail drawing. A subclass supplies the primitives for polylines (P), markers
 * (M), arrow layers (D), coordinates (C) and search markers (Z), and this class keeps the layers
 * built from them. Trail layers sit in trailCaches under each trail's UUID, beside a shared
 * trailLayer and a selectedLayer. Each TrailLayerCache calls back into these primitives to draw
 * and remove its parts.
 */
package com.veldanix.wikilocandroid.view.maps;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.data.model.WayPointDb;

import java.util.HashMap;
import java.util.List;

public abstract class MapDrawer<P, M, D, C, Z> {

    public HashMap<String, TrailLayerCache<P, M, D, C>> trailCaches = new HashMap<>();
    public TrailLayerCache<P, M, D, C> trailLayer = new TrailLayerCache<>(this, MapControl.TrailStyle.trackSelected);
    public SelectedTrailLayer<P, M, D, C> selectedLayer = new SelectedTrailLayer<>(this, MapControl.TrailStyle.iconSelected);
    public HashMap<WlSearchLocation, Z> searchMarkers = new HashMap<>();

    public abstract MapControl getMapControl();

    /**
     * The trail's cache must already be registered, or trailCache is null; removing the id first
     * makes re-adding a waypoint replace its marker rather than stack a second one.
     */
    public final void addWaypointToTrail(TrailDb trailDb, WayPointDb waypoint, boolean useBigIcon) {

        TrailLayerCache<P, M, D, C> trailCache = trailCaches.get(trailDb.getUuid());
        trailCache.removeWaypoint(waypoint.getId());
        trailCache.addWaypoint(waypoint, useBigIcon);

    }

    public abstract C toPoint(Icoordinate coordinates);

    public abstract C createPoint(double y, double x);

    /**
     * Each cached layer removes its drawings before the map is emptied; trailLayer is cleared but
     * kept, and selectedLayer is left to clearSelected.
     */
    public final void clearAll() {

        for (TrailLayerCache<P, M, D, C> layer : trailCaches.values()) {
            layer.clearTrail();
        }
        trailCaches.clear();
        trailLayer.clearTrail();
    }

    /**
     * Only trailObject is checked; selectedTrail is removed with it and both slots are reset, so a
     * second call does nothing.
     */
    public final void clearSelected() {
        if (selectedLayer.trailObject != null) {
            removeTrail(selectedLayer.trailObject);
            removeTrail(selectedLayer.selectedTrail);
            selectedLayer.trailObject = null;
            selectedLayer.selectedTrail = null;
        }
    }

    public final P drawTrail(P polyline, List<C> latLngs, int lineColor, int startIcon, boolean selectStart) {
        return drawTrailWithOffsets(polyline, latLngs, lineColor, startIcon, selectStart, null);
    }

    public abstract P drawTrailWithOffsets(P polyline, List<C> latLngs, int lineColor, int startIcon, boolean selectStart, float[] offsets);

    public void onDrawsCleared() {

    }

    public final void updateArrows() {

        int zoom = getTruncatedZoom();
        for (TrailLayerCache<P, M, D, C> layer : trailCaches.values()) {
            // Skips layers without arrows and layers whose clamped level is unchanged: with
            // minZoom 14, zooms 15 and 16 both clamp to 14, so no rebuild happens once 14 is
            // shown.
            if (layer.style.getArrowResource() > 0 && layer.currentZoom != layer.clampZoom(zoom)) {
                layer.updateArrows();
            }
        }
    }

    public abstract int getTruncatedZoom();

    public abstract List<C> getPoints(P polyline);

    public abstract D createArrow(C start, C end, int resource, boolean lastBigger, P polyline, int size);

    public abstract void showArrow(D layer, boolean reverseBearing, int size);

    public abstract Object createMarker(TrailOrWaypoint trailOrWaypoint, Icoordinate coordinates, int iconResouce, float anchorVertical);

    public abstract void updateMarker(Object marker, Icoordinate coordinates, int iconResource, float anchorVertical);

    public abstract void removeTrail(P polyline);

    public abstract void removeArrow(D layer);

    public abstract void removeMarkerObject(M marker);

    public abstract void removeLayer(Object layer);

    public abstract void setMarkerVisible(boolean visible, Z marker);

    public abstract Z createSearchMarker(WlSearchLocation wlSearchLocation, C center, C markerPoint, int radius, int strokeColor, int fillColor);

    public abstract void removeMarker(Z marker);

}
