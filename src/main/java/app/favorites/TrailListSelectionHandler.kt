package app.favorites

import app.favorites2.AddToFavorites
import app.favorites2.NavigationRelay
import app.favorites2.NavigationRouter
import app.favorites2.RemoveFromFavorites
import com.veldanix.wikilocandroid.data.model.TrailListDb

class TrailListSelectionHandler(
    val fragment: FavoriteListsDialogFragment
): FavoriteListsAdapter.TrailListActionListener {

  /**
   * Add and remove differ only in their action and callback. The other subscribeSafely arguments
   * are identical, so they should stay in step when changed.
   */
  override fun onAddToList(db: TrailListDb) {
    fragment.viewModel.run {
      loadTrailList(db, AddToFavorites(this, db)).subscribeSafely(NavigationRelay(this))
    }
  }

  override fun onRemoveFromList(db: TrailListDb) {
    fragment.viewModel.run {
      loadTrailList(db, RemoveFromFavorites(this, db)).subscribeSafely(NavigationRouter(this))
    }
  }
}
