/*
 * Scroll listener that collects ids of organisations shown in a RecyclerView and reports them as
 * impressions in batches. Each scroll marks newly visible ids as pending with a 0 timestamp and
 * restarts a 10 s timer. When the timer fires, flushTask sends all pending ids through ServiceHub.
 * On success it replaces each 0 with the send time, and an id is only sent again once more than 2
 * minutes have passed since that time.
 */
package app.misc

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldanix.wikilocandroid.data.model.OrgImpressionSource
import app.maps.ui.OrgListAdapter
import com.veldanix.wikilocandroid.data.model.UserDb

import app.remote.ServiceHub
import logging.ErrorLogger

import io.reactivex.disposables.CompositeDisposable
import koin.KoinComponent
import org.koin.core.component.get

class OrgImpressionTracker(
        val source: OrgImpressionSource,
) : RecyclerView.OnScrollListener(), KoinComponent {

    val userStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ServiceHub>() }
    @JvmField val loggerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ErrorLogger>() }
    /**
     * Holds the subscription from each flush.
     */
    val disposables = CompositeDisposable()

    // org id -> time its impression was sent; 0 while it is still pending
    val lastSeenMillis = linkedMapOf<Int, Long>()
    /**
     * Uses the main looper, so flushTask runs on the main thread, the same thread where onScrolled
     * edits lastSeenMillis.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val flushTask = Runnable {
        // Takes the pending ids when the task runs. Ids marked later wait for the next scheduled
        // flush.
        val pendingOrgIds = lastSeenMillis.filterValues { it <= 0L }.keys.toList()
        disposables.add(
                userStoreLazy.value.storeOrgImpressions(pendingOrgIds, source)
                        .subscribe(
                                {
                                    // Ids are stamped only on success. After an error they stay at
                                    // 0 and are sent with whichever flush runs next.
                                    val sentAt = System.currentTimeMillis()
                                    pendingOrgIds.forEach { lastSeenMillis[it] = sentAt }
                                },
                                { loggerLazy.value.log(it) }
                        ))
    }

    /**
     * Needs a LinearLayoutManager and an OrgListAdapter whose items are UserDb. With any other
     * setup it logs an error and does nothing.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            (recyclerView.adapter as? OrgListAdapter)?.let { adapter ->
                var firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // Positions greater than itemCount wrap by modulo: with 10 items, position 13
                // becomes 3. Invalid rows and ids of 0 or less are skipped. Posting the flush only
                // when something new was marked means plain scrolling over already-pending ids
                // does not push the timer back.
                var lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                (firstVisiblePosition..lastVisiblePosition)
                        .map { if (it > adapter.itemCount) it % adapter.itemCount else it }
                        .filter { it in 0 until adapter.itemCount && (adapter.items[it] as UserDb).isValid }
                        .map { (adapter.items[it] as UserDb).id.toInt() }
                        .filter { it > 0 && (!lastSeenMillis.containsKey(it) || (lastSeenMillis[it]!! > 0L && (System.currentTimeMillis() - lastSeenMillis[it]!!) > 2 * 60 * 1_000 /* 2 min delay */)) }
                        .apply { lastSeenMillis.putAll(associateWithTo(mutableMapOf()) { 0L }) }
                        .apply { if (isNotEmpty()) { handler.removeCallbacks(flushTask); handler.postDelayed(flushTask, 10_000 /* 10s */) } }
            } ?: loggerLazy.value.log(IllegalStateException("the RecyclerView configuration is not compatible with ORGs' tracking"))
        } ?: loggerLazy.value.log(IllegalStateException("the RecyclerView configuration is not compatible with ORGs' tracking"))
    }

    fun attachRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.addOnScrollListener(this)
        // Runs one pass right away, so rows that are visible before any scroll also count.
        val size = recyclerView?.adapter?.itemCount ?: 0
        if (size > 0) {
            onScrolled(recyclerView!!, 0, 0)
        }
    }
}
