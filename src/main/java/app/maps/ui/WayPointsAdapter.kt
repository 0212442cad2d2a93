/*
 * Binds waypoint records from a Realm ordered collection into rows showing the name, elevation in
 * the user's units, activity type text and icon, and main photo. The base class receives the
 * collection and two true flags, and supplies getItem. Stable ids come from each waypoint's id, so
 * the RecyclerView can keep track of rows as the collection changes. Row clicks are wrapped in an
 * ActionClickListener that carries the adapter and the bound waypoint.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.misc.ImageLoader
import app.misc.ResourceUtils
import app.oblarel.RealmHelper
import app.ui.listeners.ActionClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.WayPointDb
import geo.UnitsPreferences
import io.realm.OrderedRealmCollection

class WayPointsAdapter(data: OrderedRealmCollection<WayPointDb>, val listener: WayPointClickListener?) : MapTransactionHandler<WayPointDb, WayPointsAdapter.WayPointHolder>(data, true, true) {

    interface WayPointClickListener

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Every position below the item count is expected to have an item; the !! throws
        // otherwise.
        val realPosition = getItem(position)!!

        return realPosition.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WayPointHolder {
        return WayPointHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_waypoints, parent, false))
    }

    override fun onBindViewHolder(holder: WayPointHolder, position: Int) {
        val realPosition = getItem(position)!!

        holder.nameText.text = realPosition.name
        // A waypoint without a location shows an elevation of 0.
        holder.altValueText.text = UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(realPosition.location?.altitude ?: 0)
        holder.altUnitsText.text = UnitsPreferences.MeasureFormat.elevation.localizedUnitsDescription
        ResourceUtils.setActivityText(holder.typeText, realPosition.type)
        holder.typeImage.setImageResource(ResourceUtils.findActivityIconId(realPosition.type))

        val photoUrl = RealmHelper.findMainPhotoUrl(realPosition)

        // A missing or empty URL sets the placeholder, so a recycled view never keeps the previous
        // row's photo.
        if (photoUrl.isNullOrEmpty()) {
            holder.mainImage.setActualImageResource(R.drawable.no_picture)
        } else {
            ImageLoader.load(holder.mainImage, photoUrl, false)
        }

        // The listener is replaced on each bind, so a recycled view always refers to its current
        // waypoint.
        holder.itemView.setOnClickListener(ActionClickListener(this, realPosition, 3))
    }

    class WayPointHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.txtName)
        val altUnitsText: TextView = view.findViewById(R.id.txtAltUnits)
        val altValueText: TextView = view.findViewById(R.id.txtAltValue)
        val typeText: TextView = view.findViewById(R.id.txtType)
        val mainImage: SimpleDraweeView = view.findViewById(R.id.imgMain)
        val typeImage: ImageView = view.findViewById(R.id.imgType)
    }
}
