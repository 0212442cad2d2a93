package com.veldanix.wikilocandroid.view.maps;

public final class MapGestureState {
    public float pivotX;
    public float pivotY;
    public float panDelta;
    public float zoomDelta;
    public int fromPoint;
    public int fromZoom;
    public boolean finished;
    public boolean active;
    public GestureListener listener;
    public float panStart;
    public float zoomStart;
    public long eventTime;

    public MapGestureState(GestureListener listener) {
        super();
        this.listener = listener;
        // -1 marks the starting point and zoom as not yet set.
        fromPoint = -1;
        fromZoom = -1;
    }

    /**
     * Notified when a gesture starts and on each change, with this state.
     */
    public interface GestureListener {
        void onGestureStarted();

        void onGestureChanged(MapGestureState arg1);
    }

}
