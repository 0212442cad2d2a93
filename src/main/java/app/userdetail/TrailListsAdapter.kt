package app.userdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.users.SyncState
import com.veldanix.wikilocandroid.R

/**
 * The trail lists of a profile: the user's own trails, the saved trails, the trails not yet
 * uploaded and one row per favourite list. A tap opens the list in the fragment.
 */
class TrailListsAdapter(private val fragment: UserDetailFragment) : RecyclerView.Adapter<TrailListsAdapter.ListHolder>() {

    var items: List<SyncState> = emptyList()
        private set

    fun setTrailLists(trailLists: List<SyncState>?) {
        items = trailLists ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListHolder =
        ListHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_user_trail_list, parent, false))

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val name: String? = when (item) {
            is SyncState.Idle -> context.getString(
                if (fragment.isLoggedUser) R.string.userDetail_lists_yourTrails else R.string.userDetail_listNameTrails_thirdUser
            )
            is SyncState.Syncing -> context.getString(R.string.userDetail_lists_savedTrails)
            is SyncState.Pending -> context.getString(R.string.userDetail_lists_localCopyOnly)
            is SyncState.Synced -> item.label
            else -> null
        }
        holder.nameText.text = name
        holder.countText.text = item.code.toString()
        val enabled = item !is SyncState.Synced || item.visible
        holder.itemView.isEnabled = enabled
        holder.itemView.setOnClickListener(if (enabled) View.OnClickListener { fragment.openTrailList(holder.bindingAdapterPosition) } else null)
    }

    class ListHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.userTrailList_name)
        val countText: TextView = view.findViewById(R.id.userTrailList_count)
    }
}
