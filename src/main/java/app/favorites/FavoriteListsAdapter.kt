/*
 * Binds trail lists to rows that show a name and a toggle marking whether the list is among
 * includedIds. Assigning either trailLists or includedIds redraws every row, and the row count
 * depends on both. Each holder records its bound position and installs a ClickHandler built with
 * the holder and this adapter, while the owner supplies listener.
 */
package app.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.sync2.LoggedUserProvider
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailListDb
import kotlin.properties.Delegates

class FavoriteListsAdapter : RecyclerView.Adapter<FavoriteListsAdapter.ListViewHolder>() {

  interface TrailListActionListener {
    fun onAddToList(trailList: TrailListDb)
    fun onRemoveFromList(trailList: TrailListDb)
  }

  var listener: TrailListActionListener? = null

  /**
   * The observable delegate fires on every assignment, even of an equal list, so each set costs a
   * full rebind.
   */
  var trailLists: List<TrailListDb>? by Delegates.observable<List<TrailListDb>?>(null) { _, _, _ ->
    notifyDataSetChanged()
  }

  /**
   * While this is null, ids -2, -1, 5, -3 yield 2 rows, because takeWhile stops at 5 and drops the
   * later -3.
   */
  var includedIds: List<*>? by Delegates.observable<List<*>?>(null) { _, _, _ ->
    notifyDataSetChanged()
  }

  // until the included ids are known, only the leading lists with negative ids are shown
  override fun getItemCount(): Int =
      if (includedIds == null) trailLists?.takeWhile { it.id < 0 }?.size ?: 0 else trailLists?.size ?: 0

  override fun onBindViewHolder(holder: ListViewHolder, i: Int) {
    val viewHolder = holder
    viewHolder.itemPosition = i

    val trailList = trailLists?.get(i)
    val name = trailList?.name.orEmpty()

    val favorite = includedIds?.contains(trailList?.id) ?: false
    // Text and checked state are written only when they differ, which avoids needless view updates
    // on rebind.
    if (viewHolder.listName.text != name) {
      viewHolder.listName.text = name
    }
    if (viewHolder.favoriteToggle.isChecked != favorite) {
      viewHolder.favoriteToggle.isChecked = favorite
    }
    if (trailList != null && !trailList.public) {
      viewHolder.listName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_lock_close, 0)
    } else {
      viewHolder.listName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }
    // The text is grey when the list's realm lacks premium features and its id is 0 or more.
    // Negative ids are always black, and a missing list counts as id 0.
    viewHolder.listName.setTextColor(
        ResourcesCompat.getColor(
            viewHolder.itemView.context.resources,
            if (!LoggedUserProvider.hasPremiumFeatures(trailList?.realm) && (trailList?.id ?: 0) >= 0) {
              R.color.colorTextGray
            } else {
              R.color.colorTextBlack
            }, null
        )
    )
  }

  override fun onCreateViewHolder(parent: ViewGroup, i: Int): ListViewHolder {
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_add_to_favorites, parent, false)
    return ListViewHolder(itemView)
  }

  inner class ListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    var itemPosition: Int? = null
    val listName: TextView = itemView.findViewById(R.id.addToFavorites_listName)
    val favoriteToggle: ToggleButton = itemView.findViewById(R.id.addToFavorites_favoriteToggle)

    init {
      // The toggle ignores touches, so the row click is the only input and the toggle just mirrors
      // includedIds.
      favoriteToggle.isClickable = false
      itemView.setOnClickListener(ClickHandler(this, this@FavoriteListsAdapter, 0))
    }
  }
}
