package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.AuthenticatedApiClient
import app.dialogs2.RealmDialogFragment
import app.sync2.LoggedUserProvider
import app.util.AppUtils
import com.veldanix.dtomobile.request.FavoriteListEditData
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Renames one of the logged user's favourite lists, changes whether it is public, or deletes it.
 * The server is asked first; the stored list follows its answer.
 */
class EditFavoriteListDialog : RealmDialogFragment() {

    companion object {
        private const val argListId = "argListId"

        @JvmStatic
        fun newInstance(listId: Int?): EditFavoriteListDialog {
            val dialog = EditFavoriteListDialog()
            val arguments = Bundle()
            if (listId != null) {
                arguments.putInt(argListId, listId)
            }
            dialog.arguments = arguments
            return dialog
        }
    }

    lateinit var txtTitle: TextView
    lateinit var txtListName: EditText
    lateinit var swPublic: CompoundButton
    lateinit var btAccept: TextView
    lateinit var btDelete: View

    private val disposables = CompositeDisposable()

    fun showIn(activity: FragmentActivity?) {
        if (activity != null) {
            showDialogSafely(activity, false, null)
        }
    }

    /** The stored list with the argument's id owned by the logged user, or null. */
    fun findList(): TrailListDb? {
        val listId = arguments?.takeIf { it.containsKey(argListId) }?.getInt(argListId) ?: return null
        return getRealm().where(TrailListDb::class.java)
            .equalTo("id", listId)
            .equalTo("userId", LoggedUserProvider.getLastUserId())
            .findFirst()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_edit_favorite_list, container, false)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtListName = view.findViewById(R.id.txtListName)
        swPublic = view.findViewById(R.id.swPublic)
        btAccept = view.findViewById(R.id.btAccept)
        btDelete = view.findViewById(R.id.btDelete)
        txtTitle.setText(R.string.editCreateList_editList)
        btAccept.setText(R.string.editCreateList_editList_update)
        val list = findList()
        if (list == null) {
            AndroidUtils.showToast(context, R.string.common_error_trailListNotAvailable)
            dismissAllowingStateLoss()
            return view
        }
        if (savedInstanceState == null) {
            txtListName.setText(list.name)
            swPublic.isChecked = list.public
        }
        btAccept.setOnClickListener { saveList(list) }
        btDelete.setOnClickListener { confirmDelete(list) }
        return view
    }

    private fun saveList(list: TrailListDb) {
        val name = txtListName.text.toString().trim()
        if (name.isEmpty()) {
            txtListName.requestFocus()
            return
        }
        val isPublic = swPublic.isChecked
        setButtonsEnabled(false)
        disposables.add(
            AuthenticatedApiClient.getService().editList(list.id, FavoriteListEditData(name, isPublic))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    if (list.isValid) {
                        AppUtils.executeTransactionBlock(getRealm()) {
                            list.name = item.name ?: name
                            list.public = item.public ?: isPublic
                        }
                    }
                    dismissAllowingStateLoss()
                }, { error -> showError(error) })
        )
    }

    private fun confirmDelete(list: TrailListDb) {
        val activity = activity ?: return
        AndroidUtils.showConfirmDialog(
            activity,
            getString(R.string.editCreateList_deleteList_title),
            getString(R.string.editCreateList_deleteList_msg),
            getString(R.string.editCreateList_deleteList_delete),
            getString(R.string.editCreateList_deleteList_no)
        ) { deleteList(list) }
    }

    fun deleteList(list: TrailListDb) {
        setButtonsEnabled(false)
        disposables.add(
            AuthenticatedApiClient.getService().deleteList(list.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error -> showError(error) }, {
                    if (list.isValid) {
                        AppUtils.executeTransactionBlock(getRealm()) { list.deleteFromRealm() }
                    }
                    dismissAllowingStateLoss()
                })
        )
    }

    private fun showError(error: Throwable) {
        setButtonsEnabled(true)
        AndroidUtils.reportException(error, false)
        val activity = activity
        if (activity != null) {
            AndroidUtils.showDialogWithTitle(activity, null, error.localizedMessage ?: error.toString())
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        btAccept.isEnabled = enabled
        btDelete.isEnabled = enabled
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
