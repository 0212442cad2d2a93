/*
 * Shows one zoomable image for a media viewer. It reads the image URL from its arguments in
 * onCreate and loads it into a PhotoDraweeView in onCreateView. It reports zoom and tap events to
 * an optional MediaViewerListener. Taps go through a debounced subject, so a burst of taps leads
 * to a single dismiss. The subscription to that subject is made again with each view and disposed
 * with it.
 */
package mediaviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.misc.ImageLoader
import app.ui.listeners.ZoomGestureListener
import com.veldanix.wikilocandroid.R
import media.PhotoSource
import me.relex.photodraweeview.PhotoDraweeView

class ImageMediaFragment : Fragment() {

    /**
     * Set in onCreate from the arguments that invoke stores, so it must be read only after
     * onCreate has run.
     */
    lateinit var url: String

    var listener: MediaViewerListener? = null

    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Emits one event per tap; nothing subscribes until onCreateView makes the debounced
     * subscription.
     */
    private val loadSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()

    interface MediaViewerListener {
        fun onVisibilityChanged(isVisible: Boolean)
        fun onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            url = getString(ARG_URL) ?: throw IllegalArgumentException("cannot create an ImageMediaFragment without a URL")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_media_image, container, false) as PhotoDraweeView
        with(view) {
            maximumScale = 5f
            mediumScale = 2.5f
            setOnDoubleTapListener(ZoomGestureListener(view.attacher))
            setLegacyVisibilityHandlingEnabled(true)
            // Passes true only when the scale is exactly 1f, so any zoom in or out reports false.
            setOnScaleChangeListener { scaleFactor, _, _ -> listener?.onVisibilityChanged(scaleFactor == 1f) }
            // Debounce waits 64 ms after the last tap, so taps at 0 and 40 ms give one callback at
            // about 104 ms, delivered on the main thread.
            disposable =
                    loadSubject.debounce(64L, java.util.concurrent.TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe {
                                listener?.onVisibilityChanged(true)
                                listener?.onDismissed()
                            }
            setOnViewTapListener { view, x, y -> loadSubject.onNext(true) }
        }
        // A view's transition name is what shared-element transitions match on, so it is set to
        // the same URL the image loads from.
        view.transitionName = url
        ImageLoader.loadImage(view, url, true)
        return view
    }

    override fun onDestroyView() {
        // Disposing here stops a destroyed view's taps from reaching the listener; the next
        // onCreateView subscribes again.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {

        private const val ARG_URL = "url"

        /**
         * Acts as a factory, so callers write ImageMediaFragment(photo) and the URL travels in the
         * arguments bundle.
         */
        operator fun invoke(photo: PhotoSource): ImageMediaFragment = ImageMediaFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, photo.url)
            }
        }
    }
}
