package app.misc;

/**
 * Zoom starts at 0.
 */
public final class MapCameraHolder {
    public x0.e mapFragment;
    public MapCameraCallback callback;
    public float zoom;

    public MapCameraHolder(MapCameraCallback mapCameraCallback) {
        super();
        this.callback = mapCameraCallback;
        this.zoom = 0.0f;
    }

    /**
     * Safe to call twice: the second call finds null and does nothing.
     */
    public final void release() {
        if (this.mapFragment != null) {
            this.mapFragment.b();
        }

        this.mapFragment = null;
    }

    public interface MapCameraCallback {

    }
}
