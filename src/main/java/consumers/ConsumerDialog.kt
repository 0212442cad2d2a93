package consumers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.AuthenticatedApiClient
import app.dialogs2.RealmDialogFragment
import app.util.AppUtils
import com.veldanix.dtomobile.request.FavoriteListCreationData
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.AndroidUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mappers.TrailListMapper

/**
 * Creates a new favourite list of the logged user, public or not, with the trail of the
 * "extraTrailId" argument already in it when one is given. The server is asked first; the new
 * list is then stored.
 */
class ConsumerDialog : RealmDialogFragment() {

    companion object {
        private const val extraTrailId = "extraTrailId"
    }

    lateinit var txtListName: EditText
    lateinit var swPublic: CompoundButton
    lateinit var btAccept: TextView

    private val disposables = CompositeDisposable()

    /** Shows the dialog in the activity; without an activity nothing is shown. */
    fun showIn(activity: FragmentActivity?) {
        if (activity != null) {
            showDialogSafely(activity, false, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_edit_favorite_list, container, false)
        txtListName = view.findViewById(R.id.txtListName)
        swPublic = view.findViewById(R.id.swPublic)
        btAccept = view.findViewById(R.id.btAccept)
        view.findViewById<TextView>(R.id.txtTitle).setText(R.string.editCreateList_newList)
        btAccept.setText(R.string.editCreateList_actionCreate)
        // Delete is hidden when creating.
        view.findViewById<View>(R.id.btDelete).visibility = View.GONE
        txtListName.requestFocus()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        btAccept.setOnClickListener { createList() }
        return view
    }

    private fun createList() {
        val name = txtListName.text.toString().trim()
        if (name.isEmpty()) {
            txtListName.requestFocus()
            return
        }
        val trailId = arguments?.takeIf { it.containsKey(extraTrailId) }?.getLong(extraTrailId)?.toInt()
        btAccept.isEnabled = false
        disposables.add(
            AuthenticatedApiClient.getService().createList(FavoriteListCreationData(name, swPublic.isChecked, trailId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    val list = TrailListMapper().toTrailListDb(item)
                    // stored among the logged user's lists, which the profile shows
                    AppUtils.executeTransactionBlock(getRealm()) { realm ->
                        val stored = realm.copyToRealm(list)
                        app.sync2.LoggedUserProvider.getLoggedUser(realm)?.user?.favoriteLists?.add(stored)
                    }
                    dismissAllowingStateLoss()
                }, { error ->
                    btAccept.isEnabled = true
                    AndroidUtils.reportException(error, false)
                    activity?.let { AndroidUtils.showDialogWithTitle(it, null, error.localizedMessage ?: error.toString()) }
                })
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
