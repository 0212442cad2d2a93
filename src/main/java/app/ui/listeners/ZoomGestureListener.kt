package app.ui.listeners

import android.view.MotionEvent
import sm.a_2
import sm.b_2

class ZoomGestureListener(
    private val zoomable: a_2?,
) : b_2(zoomable) {

    /**
     * Returns true whenever zoomable is set, even if k throws. v is passed when g() is below v, u
     * otherwise.
     */
    override fun onDoubleTap(event: MotionEvent): Boolean =
        zoomable
            ?.let { v ->
                try {
                    when {
                        v.g() < v.v ->
                            v.k(v.v, event.x, event.y, true)

                        else ->
                            v.k(v.u, event.x, event.y, true)
                    }
                } catch (ignored: Exception) {
                }
                true
            }
            ?: false
}
