/*
 * Horizontal carousel of premium features: a RecyclerView with a horizontal LinearLayoutManager
 * and a PagerSnapHelper, so each swipe settles on a single page. It shows one page per
 * PremiumFeature value, each with a title, a message and an image. Five seconds after construction
 * it starts advancing one page every five seconds, wrapping after the last page. currentPosition
 * holds both the page index and the stop state: a drag sets it to -1, and autoScrollNext does
 * nothing while it is negative. initialPage jumps to a feature's page by its ordinal.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldanix.dtomobile.request.MobileAttribution
import com.veldanix.wikilocandroid.R
import decoration.PageIndicatorDecoration

class PremiumFeaturesViewPager(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Page index the autoscroll last moved to; it becomes -1 once the user drags, which stops the
     * autoscroll.
     */
    private var currentPosition = INITIAL_INDEX

    /**
     * A non-null feature moves to its page without animation, at an index equal to its ordinal,
     * and the autoscroll continues from there; null is only stored.
     */
    var initialPage: PremiumFeature? = null
        set(value) {
            field = value
            if (value != null) {
                currentPosition = value.ordinal
                scrollToPosition(currentPosition)
            }
        }

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(this)
        addItemDecoration(PageIndicatorDecoration())
        // Every enum value becomes a page in declaration order, so a page index equals the
        // feature's ordinal.
        val arr = PremiumFeature.values()
        adapter = FeatureAdapter(arr)
        // The first advance waits 5000 ms, and autoScrollNext reschedules itself with the same
        // delay.
        postDelayed({ autoScrollNext() }, 5000L)
    }

    // stops the auto scroll once the user drags the pager
    override fun onScrollStateChanged(state: Int) {
        // Only a drag counts: programmatic smooth scrolls report other states and leave
        // currentPosition as it is.
        if (state == SCROLL_STATE_DRAGGING) {
            currentPosition = -1
        }
    }

    inner class FeatureViewHolder(itemView: View) : ViewHolder(itemView)

    inner class FeatureAdapter(private val features: Array<PremiumFeature>) : Adapter<FeatureViewHolder>() {
        /**
         * Created from the first parent's context and reused for every later view holder.
         */
        private var inflater: LayoutInflater? = null

        override fun getItemCount() = features.size

        /**
         * Each page shows the feature's title, message and drawable in the views of
         * adapter_premium_feature.
         */
        override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
            val feature = features[position]
            holder.itemView.findViewById<TextView>(R.id.txtPremiumFeatTitle).setText(feature.titleResource)
            holder.itemView.findViewById<TextView>(R.id.txtPremiumFeatMsg).setText(feature.msgResource)
            holder.itemView.findViewById<ImageView>(R.id.imgPremiumFeat).setImageResource(feature.drawableResource)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
            val inflater: LayoutInflater =
                    inflater ?: LayoutInflater.from(parent.context)
            this.inflater = inflater
            val view = inflater.inflate(R.layout.adapter_premium_feature, parent, false)
            return FeatureViewHolder(view)
        }

    }

    /**
     * Advances one page and wraps: with nine features, position 8 becomes (8 + 1) % 9 = 0. A
     * negative position skips both the scroll and the reschedule, so the chain of callbacks ends.
     */
    fun autoScrollNext() {
        if (currentPosition >= 0) {
            currentPosition = (currentPosition + 1) % adapter!!.itemCount
            smoothScrollToPosition(currentPosition)
            postDelayed({ autoScrollNext() }, 5000L)
        }
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }

    // Enums
    enum class PremiumFeature(
        @param:StringRes val titleResource: Int,
        @param:StringRes val msgResource: Int,
        @param:DrawableRes val drawableResource: Int
    ) {

        /**
         * Entry order sets the page order and the ordinals that initialPage uses.
         */
        Navigation(
                R.string.premiumDialog_features_navigationName,
                R.string.premiumDialog_features_navigationDescription,
                R.drawable.graphic_follow_track
        ),

        Zpass(
                R.string.premiumDialog_zpasTitle,
                R.string.premiumDialog_zpasDescription,
                R.drawable.graphic_pass_zone
        ),

        Meteo(
                R.string.premiumDialog_features_weatherForecastName,
                R.string.premiumDialog_features_weatherForecastDescription,
                R.drawable.graphic_meteo
        ),

        LiveTracking(
                R.string.premiumDialog_features_liveTrackingName,
                R.string.premiumDialog_features_liveTrackingDescription,
                R.drawable.graphic_livetracking
        ),

        SendToGps(
                R.string.premiumDialog_features_sendToGpsName,
                R.string.premiumDialog_features_sendToGpsDescription,
                R.drawable.graphic_garmin
        ),

        Filters(
                R.string.premiumDialog_features_advancedFiltersName,
                R.string.premiumDialog_features_advancedFiltersDescription,
                R.drawable.graphic_map_filters
        ),

        ThirdPartryTrailsSearch(
                R.string.premiumDialog_features_trailListFiltersName,
                R.string.premiumDialog_features_trailListFiltersDescription,
                R.drawable.graphic_view_tracks_in_map
        ),

        FavoriteTrailsLists(
                R.string.premiumDialog_features_favoriteListsName,
                R.string.premiumDialog_features_favoriteListsDescription,
                R.drawable.graphic_add_fav
        ),

        OnePercent(
                R.string.premiumDialog_features_planetContributionName,
                R.string.premiumDialog_features_planetContributionDescription,
                R.drawable.planet_contribution
        );

        /**
         * Attribution event for each feature; OnePercent falls to the else branch and maps to
         * null, as would any entry added without its own case.
         */
        val roiAttriution: MobileAttribution.EventPremiumFeature?
            get() = when (this) {
                Navigation -> MobileAttribution.EventPremiumFeature.NAVIGATION
                Zpass -> MobileAttribution.EventPremiumFeature.SEARCH_BY_PASSING_AREA
                Meteo -> MobileAttribution.EventPremiumFeature.WEATHER
                LiveTracking -> MobileAttribution.EventPremiumFeature.LIVE_TRACKING
                SendToGps -> MobileAttribution.EventPremiumFeature.SEND_TO_GARMIN
                Filters -> MobileAttribution.EventPremiumFeature.ADVANCED_FILTERS
                ThirdPartryTrailsSearch -> MobileAttribution.EventPremiumFeature.USER_SEARCH
                FavoriteTrailsLists -> MobileAttribution.EventPremiumFeature.TRAIL_LISTS
                else -> null
            }

    }

}
