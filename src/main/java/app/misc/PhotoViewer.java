package app.misc;

/**
 * Callbacks of the zoomable photo views.
 */
public final class PhotoViewer {

    private PhotoViewer() {
    }

    /** Told once a photo has been loaded and the view has taken its size. */
    public interface PhotoLoadCallback {
        void onPhotoLoaded();
    }
}
