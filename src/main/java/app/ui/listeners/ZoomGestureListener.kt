package app.ui.listeners

import android.view.MotionEvent
import me.relex.photodraweeview.Attacher
import me.relex.photodraweeview.DefaultOnDoubleTapListener

class ZoomGestureListener(
    private val zoomable: Attacher?,
) : DefaultOnDoubleTapListener(zoomable) {
    /**
     * Returns true whenever zoomable is set, even if setScale throws. The medium scale is used when
     * the scale is below it, the minimum scale otherwise.
     */
    override fun onDoubleTap(event: MotionEvent): Boolean =
        zoomable
            ?.let { v ->
                try {
                    when {
                        v.scale < v.mediumScale ->
                            v.setScale(v.mediumScale, event.x, event.y, true)
                        else ->
                            v.setScale(v.minimumScale, event.x, event.y, true)
                    }
                } catch (ignored: Exception) {
                }
                true
            }
            ?: false
}
