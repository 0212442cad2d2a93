/*
 * RecyclerView adapter that lists local trails with their upload state, or a single empty-state
 * row with a retry button when items is empty. getItemViewType returns 0 for the empty row and 1
 * for trail rows, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Button clicks go back to the caller through TroubleshootingDelegate.
 */
package app.uploads.troubleshooting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.misc.ResourceUtils
import app.upload.LocalTrailInfo
import app.uploads.troubleshooting.TroubleshootingAdapter.TroubleshootingViewHolder.EmptyViewHolder
import app.uploads.troubleshooting.TroubleshootingAdapter.TroubleshootingViewHolder.TrailViewHolder
import com.google.android.material.chip.Chip
import com.veldanix.wikilocandroid.R

class TroubleshootingAdapter(private val delegate: TroubleshootingDelegate) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable. The adapter calls no notify method itself when this list is replaced or
     * edited.
     */
    var items: ArrayList<LocalTrailInfo> = arrayListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws ClassCastException for any other holder type. onCreateViewHolder only
        // creates the two subclasses.
        when (val viewHolder = holder as TroubleshootingViewHolder) {
            is EmptyViewHolder -> {
                // The listener is attached again on every bind, replacing the one from the
                // holder's previous use.
                holder.itemView
                    .findViewById<Button>(R.id.uploadTroubleshooting_empty_button)
                    .setOnClickListener { delegate.onRetry() }
            }

            is TrailViewHolder -> {
                // Safe to index because trail rows exist only when items is non-empty, where
                // position runs from 0 to items.size - 1.
                val item = items[position]
                val trail = item.trail
                with(viewHolder.itemView) {
                    findViewById<ImageView>(R.id.uploadTroubleshooting_item_activityType).setImageResource(ResourceUtils.findActivityIconId(trail.activityTypeId))
                    findViewById<TextView>(R.id.uploadTroubleshooting_item_activityType_label).text =
                        ResourceUtils.getActivityText(trail.activityTypeId)
                    findViewById<TextView>(R.id.uploadTroubleshooting_item_title).text = trail.name
                    findViewById<TextView>(R.id.uploadTroubleshooting_item_author).text =
                        trail.author?.name ?: "N/A"
                    findViewById<TextView>(R.id.uploadTroubleshooting_item_trailStats).text =
                        "${trail.distanceText} · ${trail.accumulatedText}"
                    findViewById<Chip>(R.id.uploadTroubleshooting_item_chip_status).text =
                        item.uploadState::class.simpleName
                    // Both branches set visibility because holders are recycled. Without the GONE
                    // branch, a row reused from a local-copy trail would keep showing the chip.
                    if (item.isLocalCopyOnly) {
                        findViewById<Chip>(R.id.uploadTroubleshooting_item_chip_localCopy).run {
                            visibility = View.VISIBLE
                            text = resources.getString(R.string.saveTrail_localCopyOnly)
                        }
                    } else {
                        findViewById<Chip>(R.id.uploadTroubleshooting_item_chip_localCopy).visibility = View.GONE
                    }
                    findViewById<Button>(R.id.uploadTroubleshooting_item_report).setOnClickListener {
                        delegate.onReportClicked(item)
                    }
                }
            }
        }
    }

    /**
     * An empty list still yields one row for the empty state: 0 items give 1 row, 3 items give 3
     * rows.
     */
    override fun getItemCount() = if (items.isEmpty()) 1 else items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            EmptyViewHolder.VIEW_TYPE -> EmptyViewHolder(
                inflater.inflate(
                    R.layout.adapter_upload_troubleshooting_empty,
                    parent,
                    false
                )
            )

            // 1 is the value getItemViewType returns for trail rows. Any other type throws below.
            1 -> TrailViewHolder(
                inflater.inflate(
                    R.layout.adapter_upload_troubleshooting_trail,
                    parent,
                    false
                )
            )

            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    /**
     * The type depends only on whether items is empty, never on position.
     */
    override fun getItemViewType(position: Int) =
        if (items.isEmpty()) {
            EmptyViewHolder.VIEW_TYPE
        } else {
            1
        }

    /**
     * onRetry comes from the empty-state button, and onReportClicked receives the bound row's
     * item.
     */
    interface TroubleshootingDelegate {
        fun onRetry()
        fun onReportClicked(info: LocalTrailInfo)
    }

    /**
     * Sealed, so the when in onBindViewHolder covers both subclasses without an else branch.
     */
    sealed class TroubleshootingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class EmptyViewHolder(view: View) : TroubleshootingViewHolder(view) {
            companion object {
                const val VIEW_TYPE = 0
            }
        }

        class TrailViewHolder(view: View) : TroubleshootingViewHolder(view) {
            companion object {
                const val VIEW_TYPE = 0
            }
        }
    }
}
