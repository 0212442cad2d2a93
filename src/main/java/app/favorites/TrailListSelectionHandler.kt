package app.favorites

import app.favorites2.AddToListAction
import app.favorites2.AddToListCallback
import app.favorites2.RemoveFromListAction
import app.favorites2.RemoveFromListCallback
import app.viewmodel.BaseViewModel
import com.veldanix.wikilocandroid.data.model.TrailListDb

class TrailListSelectionHandler(
    val fragment: FavoriteListsDialogFragment
): FavoriteListsAdapter.TrailListActionListener {

  /**
   * Add and remove differ only in their action and callback. The other runOperation arguments are
   * identical, so they should stay in step when changed.
   */
  override fun onAddToList(db: TrailListDb) {
    fragment.viewModel.run {
      BaseViewModel.runOperation(this, createListOperation(db, AddToListAction(this, db)), false,
          AddToListCallback(this), 1, null)
    }
  }

  override fun onRemoveFromList(db: TrailListDb) {
    fragment.viewModel.run {
      BaseViewModel.runOperation(this, createListOperation(db, RemoveFromListAction(this, db)), false,
          RemoveFromListCallback(this), 1, null)
    }
  }
}
