package app.misc;

import androidx.dynamicanimation.animation.SpringAnimation;

/**
 * Holds the spring animation that turns the map's bearing, and the bearing it heads for.
 * The target bearing starts at 0.
 */
public final class MapCameraHolder {
    public SpringAnimation animation;
    public MapCameraCallback callback;
    public float targetBearing;

    public MapCameraHolder(MapCameraCallback mapCameraCallback) {
        super();
        this.callback = mapCameraCallback;
        this.targetBearing = 0.0f;
    }

    /**
     * Safe to call twice: the second call finds null and does nothing.
     */
    public final void release() {
        if (this.animation != null) {
            this.animation.cancel();
        }

        this.animation = null;
    }

    public interface MapCameraCallback {

    }
}
