/*
 * Displays the premium features as horizontally swiped pages, one page for each PremiumFeature
 * value in ordinal order. Snapping keeps one page in view, and a delayed callback advances the
 * page every 5 seconds, wrapping from the last page to the first. When the user starts dragging,
 * currentPage becomes -1, which ends the automatic cycle. The initialPage setter jumps to a
 * feature's page and lets the cycle continue from there.
 */
package com.veldanix.wikilocandroid.mvvm.paywall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.veldanix.wikilocandroid.R
import app.decoration.SpacingDecoration
import app.premium.PremiumFeature

class PremiumFeaturesViewPager(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    inner class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view)

    var currentPage = 0

    init {
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager = manager
        // Snaps a fling or drag to a single item, so each feature behaves as a page.
        PagerSnapHelper().attachToRecyclerView(this)

        addItemDecoration(SpacingDecoration())

        val featureList = PremiumFeature.values()
        adapter = FeaturesAdapter(featureList)

        // show next page in some secs
        postDelayed({ showNextPage() }, 5000)
    }

    /**
     * Setting null leaves the current page unchanged. A feature sets currentPage to its ordinal,
     * so the next automatic step moves on to the following page.
     */
    var initialPage : PremiumFeature? = null
        set(value) {
            field = value
            value?.let {
                currentPage = it.ordinal
                scrollToPosition(currentPage)
            }
        }

    fun showNextPage() {
        // A negative currentPage makes the method return without posting again, so the loop stops
        // until something posts showNextPage anew.
        if (currentPage >= 0) {
            // Wraps with the item count: with 5 features, page 4 advances to 0.
            currentPage = (currentPage + 1) % adapter!!.itemCount
            smoothScrollToPosition(currentPage)
            // and again
            postDelayed({ showNextPage() }, 5000)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // use the swipe state to prevent the auto changing pages
        if (state == SCROLL_STATE_DRAGGING) {
            currentPage = -1
        }
    }

    /**
     * Binds each position to the title, message and image resources of the feature at that index.
     */
    inner class FeaturesAdapter(val features: Array<PremiumFeature>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as FeatureViewHolder
            val f = features[position]
            holder.itemView.findViewById<TextView>(R.id.txtPremiumFeatTitle).setText(f.titleResource)
            holder.itemView.findViewById<TextView>(R.id.txtPremiumFeatMsg).setText(f.msgResource)
            holder.itemView.findViewById<ImageView>(R.id.imgPremiumFeat).setImageResource(f.drawableResource)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_premium_feature, parent, false)
            return FeatureViewHolder(v)
        }

        override fun getItemCount(): Int {
            return features.size
        }
    }

    companion object {
        const val DEFAULT_INITIAL_PAGE = 0
    }
}
