/*
 * Shows feature flags in a RecyclerView, with one row per ActiveFeature holding its title,
 * explanation and a switch. When the list is empty, it shows a single placeholder row instead.
 * getItemCount, getItemViewType and onCreateViewHolder agree on that empty case, so the
 * placeholder layout is inflated and onBindViewHolder binds nothing into it. Each switch change
 * goes to the listener given at construction, with the row's feature and its new checked state.
 */
package app.clicks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureFlag
import app.sync.state.ActiveFeature
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.R.id as ViewIds

class FeatureFlagAdapter(
    val activeFeatures: List<ActiveFeature>,
    val listener: (FeatureFlag, Boolean) -> Unit
) : RecyclerView.Adapter<FeatureFlagAdapter.FeatureViewHolder>() {

    class FeatureViewHolder(view: View, val listener: (FeatureFlag, Boolean) -> Unit) : RecyclerView.ViewHolder(view)

    /**
     * An empty list still counts as 1 so the placeholder row appears; for example, 3 features give
     * 3 rows and none gives 1.
     */
    override fun getItemCount(): Int = activeFeatures.size.takeIf { it > 0 } ?: 1

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        // The placeholder row sits at position 0 with no backing item, so indexing the empty list
        // here would throw.
        if (activeFeatures.isNotEmpty()) {
            val item = activeFeatures[position]
            holder.itemView.findViewById<TextView>(ViewIds.featureFlagItem_title).text = item.feature.title
            holder.itemView.findViewById<TextView>(ViewIds.featureFlagItem_explanation).text = item.feature.explanation
            holder.itemView.findViewById<SwitchCompat>(ViewIds.featureFlagItem_switch).apply {
                // Clearing the old listener first stops a recycled switch from reporting the
                // previous row's feature when isChecked is restored below.
                setOnCheckedChangeListener(null)
                isChecked = item.isActive
                setOnCheckedChangeListener { buttonView, isActive ->
                    holder.listener(item.feature, isActive)
                }
            }
        }
    }

    // View type 1 shows the placeholder row when there are no features
    override fun getItemViewType(position: Int): Int {
        return if (activeFeatures.isEmpty()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        // Type 0 is a normal feature row; any other type, which is only 1 here, gets the
        // empty-state layout.
        val layoutId = if (viewType == 0) R.layout.adapter_featureflag else R.layout.adapter_featureflag_empty
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return FeatureViewHolder(view, listener)
    }

}
