/*
 * Mutable record of a touch gesture in progress: ids and start coordinates of up to two pointers,
 * rotation angle and delta, tap flag, down time and rotation switch, plus the listener told when a
 * gesture starts and changes.
 */
package com.veldanix.wikilocandroid.view.maps;

public final class MapGestureState {
    public float angle;
    public float angleDelta;
    public float firstStartX;
    public float firstStartY;
    public int firstPointerId;
    public int secondPointerId;
    public boolean isTap;
    public boolean rotationEnabled;
    public GestureListener listener;
    public float secondStartX;
    public float secondStartY;
    public long downTime;

    public MapGestureState(GestureListener listener) {
        super();
        this.listener = listener;
        // -1 marks both pointers as not yet tracked.
        firstPointerId = -1;
        secondPointerId = -1;
    }

    public interface GestureListener {
        void onGestureStarted();

        void onGestureChanged(MapGestureState state);
    }

}
