/*
 * Activity that lets the user pick pictures, capped at six in total including those chosen before
 * it opened. onCreate reads the prior count and a start/end range from the intent. It then streams
 * picture paths from PicturesSource on an IO thread into the adapter on the main thread. The
 * adapter listener keeps the toolbar title in step with the selection. Done returns the selected
 * paths as extraPaths with RESULT_OK, while the adapter's click callback finishes with result code
 * 1. The load subscription is held until onDestroy disposes it.
 */
package com.veldanix.wikilocandroid.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.BaseActivity
import app.base.core.ui.gallery.CompletionConsumer
import app.base.core.ui.gallery.ErrorConsumer
import app.base.core.ui.gallery.ItemsConsumer
import app.base.core.ui.gallery.PicturesAdapter
import app.base.core.utils.PicturesSource
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldanix.wikilocandroid.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class PicturesGallery : BaseActivity() {

    /**
     * Pictures chosen before this screen opened; they count toward the limit of six.
     */
    var alreadySelectedCount = 0
    private var picturesDisposable: Disposable? = null
    val adapter = PicturesAdapter(object : View.OnClickListener {
        override fun onClick(v: View) {
            // A code of 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
            // tell this exit apart.
            setResult(1)
            finish()
        }
    })

    fun updateTitle() {
        val txtBarTitle = findViewById<TextView>(R.id.txtBarTitle)
        // For example, 2 already chosen plus 1 selected here shows 3 out of 6.
        txtBarTitle.text = getString(R.string.gallery_numSelectedPics,
            (alreadySelectedCount + adapter.selected.size), 6)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pictures_gallery)
        /*
         * Read intent extras
         */
        alreadySelectedCount = intent.getIntExtra("extraAlreadySelected", 0)
        // The defaults are MAX_VALUE and 0, so a missing start extra gives start > end and nothing
        // loads.
        val start = intent.getLongExtra("extraStart", Long.MAX_VALUE)
        val end = intent.getLongExtra("extraEnd", 0L)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), false)
        findViewById<Button>(R.id.btDone).setOnClickListener {
            // Return the selected paths
            val resultIntent = Intent()
            resultIntent.putExtra("extraPaths", adapter.selected)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
        // Setup RecyclerView
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.D1(1)
        findViewById<RecyclerView>(R.id.picturesGallery_recyclerView).layoutManager = flexboxLayoutManager
        // Load pictures into the adapter; an inverted range loads nothing
        val pictures: Observable<String> = if (start > end) {
            // This completes at once on subscribe, so the completion consumer runs before onCreate
            // returns.
            Observable.empty()
        } else {
            Observable.create(PicturesSource(start, end, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
        picturesDisposable = pictures.subscribe(ItemsConsumer(adapter), ErrorConsumer.INSTANCE, CompletionConsumer(adapter, this))
        // With 2 already chosen, at most 4 more can be picked here.
        adapter.maxSelectable = 6 - alreadySelectedCount // set how many pictures can be selected
        findViewById<RecyclerView>(R.id.picturesGallery_recyclerView).adapter = adapter
        updateTitle()
        adapter.listener = object : PicturesAdapter.Listener {
            // selection changed, update bar title
            override fun onSelectionChanged(selected: ArrayList<String>) {
                updateTitle()
            }
        }
    }

    override fun onDestroy() {
        picturesDisposable?.dispose()
        super.onDestroy()
    }

}
