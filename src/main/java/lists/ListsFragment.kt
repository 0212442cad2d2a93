package lists

import androidx.fragment.app.Fragment
import app.userdetail.TrailListsAdapter

/** A screen showing a user's trail lists. */
class ListsFragment : Fragment() {

    lateinit var listsAdapter: TrailListsAdapter
}
