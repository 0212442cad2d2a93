package lists

import app.dialogs2.BottomSheetCallback
import app.favorites.EditFavoriteListDialog

/**
 * The list editor's delete confirmation: its delete button (id 3) deletes the edited list.
 */
class ListDeleteListener(private val editor: EditFavoriteListDialog) : BottomSheetCallback.BottomSheetCallbackAdapter() {
    override fun onExpanded() {
        editor.findList()?.let { editor.deleteList(it) }
    }
}
