/*
 * Holds the overlay's optional callbacks and the media on show, and wires overlay buttons to those
 * callbacks. The constructor runs the configurator on the new instance, so callers set callbacks
 * inside it. The action and handler classes read the callbacks and currentMedia from here at click
 * time, so currentMedia must be assigned before any click that uses it.
 */
package app.mediaoverlay

import com.veldanix.wikilocandroid.data.model.UserDb
import media.MediaSource
import media.TrailWaypointRef

class MediaOverlayController(
    val showHeader: Boolean,
    val showFooter: Boolean,
    configurator: MediaOverlayController.() -> Unit
) {
    var onMediaToggle: ((TrailWaypointRef, Boolean) -> Unit)? = null
    var onPrevious: ((MediaSource) -> Unit)? = null
    var onSourceClick: ((TrailWaypointRef) -> Unit)? = null
    var onAuthorClick: ((UserDb) -> Unit)? = null
    var onShowInfo: ((MediaSource) -> Unit)? = null
    var onShare: ((MediaSource) -> Unit)? = null
    var onBack: (() -> Unit)? = null
    var onSourceSelected: ((TrailWaypointRef) -> Unit)? = null
    var onMediaSelected: ((MediaSource) -> Unit)? = null
    var onFullscreen: ((MediaSource) -> Unit)? = null
    var onDownload: ((MediaSource) -> Unit)? = null
    var onReplay: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    /**
     * Always true; MediaPlayToggleAction passes this flag with each toggle.
     */
    val enabled = true

    /**
     * True for the viewer of the save screens, whose overlay edits the waypoint and deletes the
     * photo instead of showing the trail, the author and the claps.
     */
    var isEditable = false

    /**
     * Reading this before it is first assigned throws, so every action that reads it depends on it
     * being set first.
     */
    lateinit var currentMedia: MediaSource

    init {
        this.configurator()
    }

    /**
     * Each listener wraps a lambda that reads the callback property when clicked, so callbacks
     * reassigned after binding still take effect.
     */
    fun bindListeners(view: BaseMediaLayerView) {
        view.baseLayerOverlay.baseLayerToolbar.setNavigationOnClickListener(ActionClickListener({ onBack?.invoke() }, 0))
        view.baseLayerOverlay.shareButton.setOnClickListener(ShareClickListener({ onShowInfo?.invoke(currentMedia) }, 0))
        view.baseLayerOverlay.extendedMenuButton.setOnClickListener(MenuClickListener({ onShare?.invoke(currentMedia) }, 0))
    }

    fun bindActionListeners(view: BaseMediaLayerView) {
        view.baseLayerOverlay.nextButton.setOnClickListener(ActionClickListener({ onReplay?.invoke() }, 1))
        view.baseLayerOverlay.previousButton.setOnClickListener(ActionClickListener({ onClose?.invoke() }, 1))
    }
}
