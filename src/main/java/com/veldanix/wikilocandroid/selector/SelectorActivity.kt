package com.veldanix.wikilocandroid.selector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper
import logging.ErrorLogger
import org.koin.android.ext.android.inject
import app.activity2.Activity2
import app.activity2.ActivitySelectorAdapter
import app.activity2.ActivitySpanSizeLookup
import app.activity2.ActivityToggleHandler
import app.activity2.GridSpacingDecoration
import app.activity2.RecentActivityStore
import app.activity2.SelectorContent
import app.activity2.SelectorMode
import app.activity2.SelectorSource
import app.activity2.WaypointType
import app.callbacks4.BaseActivity

/**
 * Grid picker whose source is chosen by the "mode" extra. The "selected" extra carries an int
 * array in multi-select mode and a single id otherwise.
 */
class SelectorActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, activityIdToSelect: Int?): Intent {
            return Intent(context, SelectorActivity::class.java).apply {
                putExtra("mode", SelectorMode.EDIT_ACTIVITY.name)
                if (activityIdToSelect != null) {
                    putExtra("selected", activityIdToSelect)
                }
            }
        }

        private const val INITIAL_RESULT_CODE = Activity.RESULT_CANCELED
    }

    private val logger: ErrorLogger by inject()

    private lateinit var selectorItems: RecyclerView
    private lateinit var btToolbarDone: Button
    private lateinit var toolbar: Toolbar
    private lateinit var txtBarTitle: TextView

    private lateinit var recentIds: List<Int>
    internal lateinit var selectedIds: MutableSet<Int>
    lateinit var initialSelectedIds: Set<Int>

    internal lateinit var config: SelectorSource

    private var nextIntent: Intent? = null

    /**
     * If a "next_intent" extra was given, the selection is forwarded to it and that activity is
     * started. Otherwise the selection is returned as this activity's result.
     */
    fun finishWithSelection(ids: Collection<Int>) {
        val next = nextIntent

        if (next != null) {
            putSelectedExtra(ids, next)
            startActivity(next)
        } else {
            Intent().apply {
                putSelectedExtra(ids, this)
            }.run {
                setResult(Activity.RESULT_OK, this)

            }
        }

        finish()
        if (config.showCloseButton) {
            overridePendingTransition(0, R.anim.slide_out_bottom)
        }
    }

    private fun putSelectedExtra(ids: Collection<Int>, intent: Intent) {
        if (config.multiSelect) {
            intent.putExtra("selected", ids.toIntArray())
        } else {
            intent.putExtra("selected", ids.firstOrNull())
        }
    }

    fun saveRecentIds() {
        // Builds the new recent list with the current selection first. A multi-selection is
        // reversed so the last-added id leads. Duplicates keep their first position, and the list
        // is capped at 6. Example: selected {3,5}, recents [5,1,2] gives [5,3,1,2].
        val recentIds = linkedSetOf<Int>().apply {
            val sortedIds = when {
                selectedIds.size <= 1 -> selectedIds.toList()
                else -> selectedIds.toMutableList().apply { reverse() }
            }
            addAll(sortedIds)
            addAll(this@SelectorActivity.recentIds)
        }.take(6)
        RecentActivityStore.saveIds(config.prefKey, recentIds)
    }

    internal fun updateDoneButtonVisibility() {
        // The size check catches additions and removals. The set difference catches a same-size
        // swap, such as {1,2} changing to {1,3}.
        val showButton = config.multiSelect && (selectedIds.size != initialSelectedIds.size ||
                selectedIds.toMutableSet().apply { removeAll(initialSelectedIds) }.any())

        btToolbarDone.visibility = if (showButton) View.VISIBLE else View.GONE
    }

    /**
     * Back delivers the initial selection. setResult(int) then replaces that result with
     * RESULT_CANCELED and no data.
     */
    override fun onBackPressed() {
        finishWithSelection(initialSelectedIds)
        setResult(INITIAL_RESULT_CODE)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing or unknown mode is logged and the screen closes.
        val mode = try {
            SelectorMode.valueOf(intent.getStringExtra("mode")!!)
        } catch (e: Exception) {
            logger.logError(e)
            finish()
            return
        }

        config = when (mode) {
            SelectorMode.FILTER_ACTIVITIES -> SelectorSource.RecentActivitiesSource
            SelectorMode.EDIT_ACTIVITY -> SelectorSource.SelectActivitySource
            SelectorMode.EDIT_WAYPOINT -> SelectorSource.RecentWaypointsSource
            SelectorMode.CREATE_WAYPOINT -> SelectorSource.WaypointsSource
        }

        // Overridden before super.onCreate so the window opens without its enter animation. The
        // grid's layout animation slides the items in instead.
        if (config.showCloseButton) {
            overridePendingTransition(0, 0)
        }
        super.onCreate(savedInstanceState)

        KeyguardBypassHelper().attachActivity(this)

        setContentView(R.layout.activity_selector)

        selectorItems = findViewById(R.id.selectorItems)
        btToolbarDone = findViewById(R.id.btToolbarDone)
        toolbar = findViewById(R.id.toolbar)
        txtBarTitle = findViewById(R.id.txtBarTitle)

        // Selection is taken from saved state first, then from the intent. In single-select mode,
        // -1 means nothing is selected. Otherwise the selection starts empty.
        val savedSelectedIds = (savedInstanceState?.getIntArray("selected")?.toSet()
            ?: if (config.multiSelect) {
                intent.getIntArrayExtra("selected")?.toSet()
            } else {
                listOf(intent.getIntExtra("selected", -1))
                    .filter { it != -1 }
                    .toMutableSet()
            }) ?: linkedSetOf()

        initialSelectedIds = savedSelectedIds
        selectedIds = savedSelectedIds.toMutableSet()

        val storedIds = RecentActivityStore.loadIds(config.prefKey)

        // Initially selected ids go ahead of the stored recents. Ids the source does not recognize
        // are dropped, and an unknown prefKey drops all of them. The list is then deduplicated and
        // capped at 6. Example: stored [4,7] with {7} selected gives [7,4].
        val combinedIds = storedIds.toMutableList().apply {
            addAll(index = 0, elements = initialSelectedIds)
        }

        recentIds = combinedIds
            .filter { itemId ->
                val isKnownWaypoint = when (config.prefKey) {
                    "recent_waypoints" -> WaypointType.findById(itemId) != null
                    "recent_activities" -> Activity2.valueOf(itemId) != null
                    else -> false
                }
                isKnownWaypoint
            }
            .toMutableSet()
            .take(6)

        nextIntent = intent.getParcelableExtra<Intent?>("next_intent")

        val content = config.lazyBuilder.value.apply {
            selectedIds = this@SelectorActivity.recentIds
        }.run {
            SelectorContent(items, this@SelectorActivity.selectedIds, this@SelectorActivity.recentIds, config.multiSelect)
        }
        val pageSize = config.pageSize
        val dp = resources.displayMetrics.density

        ActivitySelectorAdapter(
            inflater = layoutInflater,
            items = content,
            itemSize = (pageSize * dp).toInt(),
            onItemClick = ActivityToggleHandler(this)
        ).run {
            selectorItems.setHasFixedSize(true)
            selectorItems.setAdapter(this)
        }

        selectorItems.run {
            // As many columns as items of pageSize dp fit across the screen.
            val spanCount = maxOf(1, (resources.displayMetrics.widthPixels / (pageSize * dp)).toInt())
            GridLayoutManager(context, spanCount).also { layoutManager ->
                layoutManager.spanSizeLookup = ActivitySpanSizeLookup(content, layoutManager)
            }.also { setLayoutManager(it) }

            addItemDecoration(GridSpacingDecoration(context, dp))

            setItemAnimator(null)

            if (config.showCloseButton) {
                layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_slide_in_bottom)
            }
        }

        btToolbarDone.run {
            setText(R.string.filters_apply)
            setOnClickListener {
                // Recents are saved only on Done, never when leaving with back.
                saveRecentIds()
                finishWithSelection(selectedIds)
            }
        }

        txtBarTitle.setText(config.titleResId)

        setSupportActionBar(toolbar)

        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The bar shows txtBarTitle alone, not the app's name before it.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        toolbar.setContentInsetStartWithNavigation(0)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        config.closeIconResId?.let { toolbar.setNavigationIcon(it) }

        updateDoneButtonVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved selection takes priority over the intent extras when the activity is
        // recreated.
        outState.putIntArray("selected", selectedIds.toIntArray())
        super.onSaveInstanceState(outState)
    }
}
