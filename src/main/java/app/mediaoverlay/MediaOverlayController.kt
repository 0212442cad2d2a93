package app.mediaoverlay

import app.clicks.ClickHandler
import app.favorites.MultiClickHandler
import com.veldanix.wikilocandroid.data.model.UserDb
import media.MediaSource
import media.TrailWaypointRef

/**
 * Callbacks are filled in by the configurator block. Views are untouched until bindListeners or
 * bindActionListeners is called.
 */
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
     * Always true. It is the flag passed to onMediaToggle.
     */
    val enabled = true

    /**
     * Must be assigned before any bound button is clicked. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentMedia: MediaSource

    /**
     * Runs after the property initializers above, so values set by the configurator are not reset
     * to null.
     */
    init {
        this.configurator()
    }

    fun bindListeners(view: BaseMediaLayerView) {
        view.getBaseLayerOverlay().baseLayerToolbar.setNavigationOnClickListener(ActionClickListener { onBack?.invoke() })
        view.getBaseLayerOverlay().shareButton.setOnClickListener(ShareClickListener { onShowInfo?.invoke(currentMedia) })
        view.getBaseLayerOverlay().extendedMenuButton.setOnClickListener(MenuClickListener { onShare?.invoke(currentMedia) })
    }

    fun bindActionListeners(view: BaseMediaLayerView) {
        view.getBaseLayerOverlay().nextButton.setOnClickListener(ClickHandler { onReplay?.invoke() })
        view.getBaseLayerOverlay().previousButton.setOnClickListener(MultiClickHandler { onClose?.invoke() })
    }
}
