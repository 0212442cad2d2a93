/*
 * A paging overlay for viewing an image: it shows the trail, author, activity, waypoint and clap
 * state of the current media and sends taps to listener properties. updateOverlay fills the views
 * per page, and updateClapState sets the clap icon's visibility, count and frame. startClapHold
 * either loops the clap animation and fires after a one-second timer held in a
 * CompositeDisposable, or fires at once. showError rolls back a failed clap. The disposable is
 * cleared on detach, and inset padding is computed from a padding captured the first time.
 */
package app.ui.listeners

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.feature.AppFeature
import app.mediaoverlay.BaseMediaLayerView
import app.mediaoverlay.InsetsInitialState
import app.misc.ImageLoader
import app.misc.ResourceUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.overlay.MediaBaseLayerOverlay
import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel
import feature.flags.FeatureFlags
import media.MediaSource
import media.PhotoSource
import androidx.core.view.WindowInsetsCompat
import java.util.Objects

class ImageOverlay @JvmOverloads constructor(
    context: Context
) : BaseMediaLayerView(context, null, 0) {

    /**
     * Callbacks set by the host; each is null-checked when a view is tapped, so an unset one makes
     * that tap do nothing.
     */
    var onViewTrailListener: (() -> Unit)? = null
    var onViewWaypointListener: (() -> Unit)? = null
    var onViewAuthorListener: (() -> Unit)? = null
    var onTrailsPassingHereListener: (() -> Unit)? = null
    var onClapListener: (() -> Unit)? = null
    var onViewClapsListener: (() -> Unit)? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val baseLayerOverlay: MediaBaseLayerOverlay

    private val activityIcon: ImageView?
    private val activityTitle: TextView?
    private val authorView: TextView?
    private val authorContainer: LinearLayout?
    private val avatarView: SimpleDraweeView?
    private val clapCounter: TextView?
    @JvmField val clapIcon: LottieAnimationView?
    private val clapLabel: TextView?
    private val insetsContainer: FrameLayout
    private val pagesView: TextView?
    private val title: TextView?
    private val trailsPassingHereButton: Button
    private val viewTrailButton: Button?
    private val waypointContainer: LinearLayout?
    private val waypointIcon: ImageView?
    private val waypointName: TextView?

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Set from isPrimary in updateClapState and read by startClapHold to choose between playing
     * the animation and only notifying.
     */
    private var clapHoldable: Boolean = false

    init {
        val view = inflate(context, R.layout.view_media_overlay_image, this)
        activityIcon = view.findViewById(R.id.imageOverlayActivityIcon)
        activityTitle = view.findViewById(R.id.imageOverlayActivityTitle)
        authorView = view.findViewById(R.id.imageOverlayAuthor)
        authorContainer = view.findViewById(R.id.imageOverlayAuthorContainer)
        avatarView = view.findViewById(R.id.imageOverlayAvatar)
        baseLayerOverlay = view.findViewById(R.id.imageOverlayBaseOverlay)
        clapCounter = view.findViewById(R.id.imageOverlayClapCounter)
        clapIcon = view.findViewById(R.id.imageOverlayClapIcon)
        clapLabel = view.findViewById(R.id.imageOverlayClapLabel)
        insetsContainer = view.findViewById(R.id.imageOverlayInsetsContainer)
        pagesView = view.findViewById(R.id.imageOverlayPages)
        title = view.findViewById(R.id.imageOverlayTitle)
        trailsPassingHereButton = view.findViewById(R.id.imageOverlayTrailsPassingHereButton)
        viewTrailButton = view.findViewById(R.id.imageOverlayViewTrailButton)
        waypointContainer = view.findViewById(R.id.imageOverlayWaypointContainer)
        waypointIcon = view.findViewById(R.id.imageOverlayWaypointIcon)
        waypointName = view.findViewById(R.id.imageOverlayWaypointName)

        // Click wiring done once here; updateOverlay only removes the author listener or adds the
        // waypoint one.
        viewTrailButton?.setOnClickListener {
            onViewTrailListener?.invoke()
        }

        authorContainer?.setOnClickListener {
            onViewAuthorListener?.invoke()
        }

        trailsPassingHereButton.setOnClickListener {
            onTrailsPassingHereListener?.invoke()
        }

        // A tap on the icon goes through startClapHold, while the label and counter open the list
        // of claps instead.
        clapIcon?.setOnClickListener {
            startClapHold()
        }

        clapLabel?.setOnClickListener {
            onViewClapsListener?.invoke()
        }

        clapCounter?.setOnClickListener {
            onViewClapsListener?.invoke()
        }
    }

    override fun updateOverlay(
        media: MediaSource,
        index: Int,
        size: Int,
        showMapAction: Boolean,
        showTrailRouteAction: Boolean,
    ) {
        viewTrailButton?.visibility = View.VISIBLE

        // Zero-based index shown one-based: index 0 of 4 gives 1 and 4.
        pagesView?.text = context.getString(R.string.fullscreen_image_overlay_pages, index + 1, size)

        media.source.trail.author?.let {
            it.name?.let {
                authorView?.text = context.getString(R.string.reviews_header_by, it)
            }

            it.avatar?.let {
                avatarView?.let { avatarView -> ImageLoader.load(avatarView, it, false) }
            }
        } ?: run {
            // With no author, the container stops reacting to taps.
            authorContainer?.setOnClickListener(null)
            authorContainer?.isEnabled = false
        }

        title?.text = media.source.trail.name

        activityIcon?.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, ResourceUtils.findActivityIconId(media.source.trail.activityTypeId)))
        activityTitle?.setText(ResourceUtils.findActivityStringId(media.source.trail.activityTypeId))

        media.source.waypoint
            ?.let {
                waypointName?.visibility = View.VISIBLE
                waypointIcon?.visibility = View.VISIBLE
                waypointName?.text = it.name
                waypointIcon?.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, ResourceUtils.iconResFor(it.type)))

                // The waypoint container only becomes tappable when the map action is off.
                if (!showMapAction) {
                    waypointContainer?.setOnClickListener {
                        onViewWaypointListener?.invoke()
                    }
                }
            } ?: run {
            waypointName?.visibility = View.INVISIBLE
            waypointIcon?.visibility = View.INVISIBLE
        }

        // The trails-passing-here button is hidden whenever the trail route action is shown.
        trailsPassingHereButton.visibility = if (showTrailRouteAction) View.GONE else View.VISIBLE

        // Until the Lottie composition has loaded, a callback holding this overlay and the media
        // is registered for when it does; after that, stale listeners are dropped and the clap
        // state is drawn directly without animation.
        if (clapIcon?.composition == null) {
            clapIcon?.let {
                // Runs at once when the composition is already there, and is kept for later loads
                val listener = MediaActionCallback(this, media)
                it.composition?.let { composition -> listener.onCompositionLoaded(composition) }
                it.addLottieOnCompositionLoadedListener(listener)
            }
        } else {
            clapIcon.removeAllLottieOnCompositionLoadedListener()
            updateClapState(media, false)
        }
    }

    /**
     * Acts only on a clap failure for the photo now shown, matched by photo id; if neither media
     * is a PhotoSource both ids are null and match too.
     */
    override fun showError(error: Throwable, media: MediaSource) {
        (error as? MediaViewerViewModel.ClapFailureException)
            ?.takeIf { (it.media as? PhotoSource)?.photo?.id == (media as? PhotoSource)?.photo?.id }
            ?.also { _ ->
                clapIcon?.cancelAnimation()
                // Passing true ends on frame 0, so the icon drops back to its unclapped frame
                // after the cancelled animation.
                updateClapState(media, true)
            }
    }

    /**
     * When the icon is animating, the icon loops and the clap fires after a one-second timer. Otherwise a
     * primary photo plays once and notifies, and any other photo only notifies.
     */
    fun startClapHold() {
        // The icon loops from frame 3 onward while held, and the clap is sent only when the
        // one-second timer completes.
        if (clapIcon != null && clapIcon.isAnimating) {
            clapIcon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)

            clapIcon.repeatCount = LottieDrawable.INFINITE
            clapIcon.setMinFrame(3)

            // Clearing first keeps at most one pending timer, so repeated taps restart the wait
            // rather than firing several claps.
            disposables.clear()
            // One second timer delivered on the main thread; the observer is kept so it can be disposed
            val observer = io.reactivex.Completable.timer(1000L, java.util.concurrent.TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    clapIcon.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                    clapIcon.playAnimation()
                    onClapListener?.invoke()
                }
            disposables.add(observer)
        } else if (clapHoldable) {
            // Only for a primary photo, as set in clapHoldable.
            clapIcon?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            clapIcon?.playAnimation()
            onClapListener?.invoke()
        } else {
            onClapListener?.invoke()
        }
    }

    fun updateClapState(media: MediaSource, animated: Boolean) {
        // With the claps feature off, or for media that is not a PhotoSource, nothing about the
        // clap views changes.
        if (FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
            (media as? PhotoSource)?.let { photoSource ->
                if (media.source.isPrivateTrail) {
                    // On a private trail the icon and label keep their space (INVISIBLE) when
                    // there are claps to count, and collapse (GONE) when there are none.
                    clapIcon?.visibility = if (photoSource.photo.getClapCount() > 0) View.INVISIBLE else View.GONE
                    clapLabel?.visibility = if (photoSource.photo.getClapCount() > 0) View.INVISIBLE else View.GONE
                } else {
                    clapIcon?.visibility = View.VISIBLE
                    clapLabel?.visibility = View.VISIBLE
                }

                clapHoldable = photoSource.isPrimary

                // The getter, as the field is null on a photo the server never counted
                val claps = photoSource.photo.getClapCount()
                // The plural resource gets the count twice: once to pick the plural form and once
                // as the number shown.
                if (claps > 0) {
                    clapCounter?.let {
                        it.visibility = View.VISIBLE
                        it.text = context.resources.getQuantityString(
                            R.plurals.fullscreen_image_overlay_clapCounter_claps,
                            claps,
                            claps
                        )
                    }
                } else {
                    clapCounter?.visibility = View.GONE
                }

                // A photo whose clapped state is unknown (null) gets a disabled icon.
                clapIcon?.isEnabled = photoSource.photo.isClapped() != null

                // While idle, the minimum frame set by startClapHold is reset to 0, and the icon
                // rests on its last frame if clapped or on frame 0 otherwise.
                if (clapIcon != null && !clapIcon.isAnimating) {
                    clapIcon.setMinFrame(0)
                    clapIcon.frame = if (photoSource.photo.isClapped() == true) clapIcon.maxFrame.toInt() else 0
                }

                // Overrides the resting frame just set, so an animated update always ends on frame
                // 0.
                if (animated) {
                    clapIcon?.frame = 0
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing the timer here stops a pending clap from firing once the view has left the
        // window.
        disposables.clear()
    }

    override fun setupOverlayInsets(insets: WindowInsetsCompat) {
        val initialPadding =
            (getTag(R.id.insets_initial_state) as? InsetsInitialState)
                ?: InsetsInitialState(insetsContainer).also { setTag(R.id.insets_initial_state, it) }

        // Uses the padding stored in the tag the first time, so each inset pass starts from that
        // original padding: a bottom padding of 8 with a 48 bottom inset gives 56. The top stays
        // at its original value.
        insetsContainer.setPadding(
            initialPadding.paddingLeft + insets.systemWindowInsetLeft,
            initialPadding.paddingTop,
            initialPadding.paddingRight + insets.systemWindowInsetRight,
            initialPadding.paddingBottom + insets.systemWindowInsetBottom
        )
    }
}
