/*
 * Shows local pictures taken within a time range as a wrapping grid so the user can pick some,
 * with a cap of six that includes pictures picked earlier. onCreate reads the range and the
 * earlier count from the intent and binds the views. It then starts loading local media off the
 * main thread into the adapter. Finally it sets the adapter's preview count and a selection
 * callback that refreshes the title total. updateSelectedCountText combines the activity's earlier
 * count with the adapter's current selection, so both must be set before it runs.
 */
package com.veldanix.wikilocandroid.view.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BaseActivity
import app.clicks.ActivityClickListener
import app.clicks.ListenerDispatcher
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldanix.wikilocandroid.R
import app.ui.ErrorLoggingConsumer
import app.maps.ui.PicturesGalleryAdapter
import app.favorites.ClickHandler
import app.callbacks2.DispatchingTask
import app.callbacks2.LocalMediaSubscriber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PicturesGalleryActivity : BaseActivity() {

    /**
     * Pictures chosen before this screen opened; they count toward the six-picture cap and the
     * title total.
     */
    private var alreadySelectedCount = 0
    private lateinit var toolbar: Toolbar
    private lateinit var doneButton: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pictures_gallery)

        alreadySelectedCount = intent.getIntExtra("extraAlreadySelected", DEFAULT_VALUE)

        // If both extras are missing, start is Long.MAX_VALUE and end is 0, so start > end and
        // loadLocalMedia loads nothing.
        val startDate = intent.getLongExtra("extraStart", Long.MAX_VALUE)
        val endDate = intent.getLongExtra("extraEnd", DEFAULT_VALUE.toLong())
        val adapter = PicturesGalleryAdapter(this, ActivityClickListener(this, 7))

        // Must run before the toolbar, button and list fields below are touched, because they are
        // lateinit and unset until here.
        initializeViews()

        setupToolbar(toolbar, false)
        // Done returns the selected pictures and closes the screen.
        doneButton.setOnClickListener(ClickHandler(adapter, this, 2))
        // WRAP lets thumbnails flow onto new rows instead of staying in one line.
        recyclerView.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
        }

        loadLocalMedia(startDate, endDate, adapter)

        // At most six pictures in total, including the ones already selected
        adapter.previewCount = 6 - alreadySelectedCount
        recyclerView.adapter = adapter
        // Shows the starting total before any change: 2 earlier picks and none yet chosen gives 2
        // of 6. With 2 earlier picks, the preview count above is 6 - 2 = 4.
        updateSelectedCountText(this, adapter)
        // Runs on each selection change so the title keeps following the adapter's
        // selectedPictures.
        adapter.callback = object : PicturesGalleryAdapter.GalleryListener {
            override fun onPicturesChanged(selected: ArrayList<String>) {
                updateSelectedCountText(this@PicturesGalleryActivity, adapter)
            }
        }
    }

    private fun initializeViews() {
        toolbar = findViewById(R.id.toolbar)
        doneButton = findViewById(R.id.btDone)
        recyclerView = findViewById(R.id.picturesGallery_recyclerView)
        titleText = findViewById(R.id.txtBarTitle)
    }

    private fun loadLocalMedia(start: Long?, end: Long?, adapter: PicturesGalleryAdapter) {
        if (start != null && end != null) {
            // An inverted range gives an empty stream, which completes without querying media.
            val localMedia: Observable<*> = if (start > end) {
                Observable.empty<Any>()
            } else {
                // The query runs on the IO scheduler and results are delivered through the
                // main-thread scheduler, where the adapter is touched.
                Observable.create(LocalMediaSubscriber(start, end, this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            // The subscription goes into disposables, the same container handed to the completion
            // task.
            disposables.add(
                localMedia.subscribe(
                    // Each picture of the walk's time range goes into the adapter's first section.
                    ListenerDispatcher(adapter, 19),
                    ErrorLoggingConsumer(),
                    DispatchingTask(this, disposables, adapter, 1)
                )
            )
        }
    }

    companion object{
        /**
         * Used as the default for both the earlier-selection count and the end of the range.
         */
        const val DEFAULT_VALUE = 0
        /**
         * Total is earlier picks plus the adapter's current selection, out of a fixed six: 2
         * earlier and 3 chosen gives 5 of 6.
         */
        private fun updateSelectedCountText(activity: PicturesGalleryActivity, adapter: PicturesGalleryAdapter) {
            activity.titleText.text = activity.getString(
                R.string.gallery_numSelectedPics,
                activity.alreadySelectedCount + adapter.selectedPictures.size, 6
            )
        }
    }
}
