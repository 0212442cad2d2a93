/*
 * Forwards each rotation value produced by a RotationAnimator to the map's bearing, so the
 * animated angle is applied to the map view as it changes.
 */
package app.maps;

import app.misc.RotationAnimator;
import com.veldanix.wikilocandroid.view.maps.RotableMapsforgeMap;

public final class BearingListener implements RotationAnimator.RotationCallback {

    public final RotableMapsforgeMap map;

    public BearingListener(RotableMapsforgeMap rotableMapsforgeMap) {
        this.map = rotableMapsforgeMap;
    }

    @Override
    public final void onRotationChanged(float f) {
        this.map.setBearing(f);
    }
}
