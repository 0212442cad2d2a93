/*
 * Shows four horizontally paged statistics lists (distance, speed, time, elevation), each a
 * RecyclerView that snaps one page at a time. onCreateView builds them through setupPager, which
 * records each adapter in adapters and attaches a scroll listener that saves the settled page's
 * sectionId through the adapter. onPause and onResume pass false and true to load on every
 * recorded adapter. onDestroyView drops the list, so those calls do nothing until the view is
 * created again.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sync2.CallbackHandler
import app.decoration.SpacingDecoration
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import recordingstats.DistanceStats
import recordingstats.ElevationStats
import recordingstats.SpeedStats
import recordingstats.StatsAdapter
import recordingstats.TimeStats

class StatisticsFragment : AbstractTabChildFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; setupPager adds to it, so it must be
     * assigned before the first setupPager call.
     */
    var adapters: ArrayList<StatsAdapter>? = null
    lateinit var vpDists: RecyclerView
    lateinit var vpSpeed: RecyclerView
    lateinit var vpTime: RecyclerView
    lateinit var vpElevation: RecyclerView

    override fun getScreenName(): String = "Statistics"

    // Once a drag settles, stores the position of the first fully visible page.
    class StatisticsScrollListener(
        private val manager: LinearLayoutManager,
        private val adapter: StatsAdapter
    ) : RecyclerView.OnScrollListener() {
        /**
         * Set when a user drag starts and cleared when scrolling becomes idle, so scrolls that
         * never pass through a drag save nothing.
         */
        var dragging = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // State 0 is RecyclerView's idle state and 1 its dragging state; the settling state in
            // between leaves the flag unchanged.
            if (dragging && newState == 0) {
                val position = manager.findFirstCompletelyVisibleItemPosition()
                // findFirstCompletelyVisibleItemPosition returns -1 when no page is fully visible,
                // and this check skips that case.
                if (position >= 0) {
                    val items = adapter.getItems()
                    if (position <= items.size) {
                        val item = items.get(position)
                        val count = item.sectionId
                        // The value saved is the page's sectionId, not its index. In expanded
                        // mode, the non-expanded slot is overwritten only while it is unset or
                        // still equal to the expanded slot.
                        if (adapter.expanded) {
                            val app = AppDependencies
                            // Example: if the non-expanded slot is unset (-1) or equals the
                            // expanded slot, a settle on sectionId 7 writes 7 to it; if it holds 3
                            // while the expanded slot holds 5, it keeps 3.
                            val startIndex = app.sharedPreferences.getInt(adapter.positionKey(false), -1)
                            if (startIndex == -1 || startIndex == app.sharedPreferences.getInt(adapter.positionKey(true), -1)) {
                                adapter.saveLastPosition(count, false)
                            }
                        } else if (!item.remaining) {
                            adapter.saveLastPosition(count, true)
                        }
                        // The slot for the current mode is always written, so when not expanded, a
                        // page that isn't remaining writes its sectionId to both slots.
                        adapter.saveLastPosition(count, adapter.expanded)
                    }
                }
                dragging = false
            } else if (newState == 1) {
                dragging = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapterList = ArrayList<StatsAdapter>()
        adapters = adapterList
        val view = inflater.inflate(R.layout.fragment_statistics, container, false)
        val distsRecycler = view.findViewById<RecyclerView>(R.id.vpDists)
        vpDists = distsRecycler
        val speedRecycler = view.findViewById<RecyclerView>(R.id.vpSpeed)
        vpSpeed = speedRecycler
        val timeRecycler = view.findViewById<RecyclerView>(R.id.vpTime)
        vpTime = timeRecycler
        val elevationRecycler = view.findViewById<RecyclerView>(R.id.vpElevation)
        vpElevation = elevationRecycler
        val context = view.context
        // The call order fixes the order of adapters in the list.
        setupPager(distsRecycler, DistanceStats(), context)
        setupPager(speedRecycler, SpeedStats(), context)
        setupPager(timeRecycler, TimeStats(), context)
        setupPager(elevationRecycler, ElevationStats(), context)
        return view
    }

    fun setupPager(view: RecyclerView, adapter: StatsAdapter, context: Context) {
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.setLayoutManager(manager)
        view.setAdapter(adapter)
        // Snaps each fling or drag to a single page.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(view)
        view.addItemDecoration(SpacingDecoration())
        adapters?.add(adapter)
        adapter.callback = CallbackHandler(adapter, view, 11)
        view.addOnScrollListener(StatisticsScrollListener(manager, adapter))
    }

    override fun onDestroyView() {
        adapters = null
        super.onDestroyView()
    }

    /**
     * Passing false on pause and true on resume reaches every pager's adapter while the view
     * exists.
     */
    override fun onPause() {
        super.onPause()
        val adapters = adapters ?: return
        for (adapter in adapters) {
            adapter.load(false)
        }
    }

    override fun onResume() {
        super.onResume()
        val adapters = adapters ?: return
        for (adapter in adapters) {
            adapter.load(true)
        }
    }
}
