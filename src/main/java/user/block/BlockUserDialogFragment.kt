package user.block

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import api.AuthenticatedApiClient
import app.report.ReportAction
import app.sync2.LoggedUserProvider
import com.veldanix.dtomobile.request.ReportData
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UserGeneratedContentReport
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

/**
 * Reports a trail, comment, photo or user as inappropriate, with the user's message, and offers
 * to block the content's author. Both need a logged user; without one the login screen opens.
 */
class BlockUserDialogFragment : AppCompatDialogFragment() {

    companion object {
        private const val argContentType = "argContentType"
        private const val argContentId = "argContentId"
        private const val argUserId = "argUserId"
        private const val argUserName = "argUserName"

        @JvmStatic
        fun newInstance(contentType: ReportAction, contentId: Long, userId: Long, userName: String?): BlockUserDialogFragment {
            val fragment = BlockUserDialogFragment()
            val arguments = Bundle()
            arguments.putString(argContentType, contentType.name)
            arguments.putLong(argContentId, contentId)
            arguments.putLong(argUserId, userId)
            arguments.putString(argUserName, userName)
            fragment.arguments = arguments
            return fragment
        }
    }

    private val disposables = CompositeDisposable()
    lateinit var reportButton: View
    lateinit var blockButton: TextView

    fun show(manager: FragmentManager) {
        show(manager, "BlockUserDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_report_content, container, false)
        val args = requireArguments()
        val contentType = ReportAction.valueOf(args.getString(argContentType)!!)
        val contentId = args.getLong(argContentId)
        val userId = args.getLong(argUserId)
        val userName = args.getString(argUserName) ?: ""
        val messageText: EditText = view.findViewById(R.id.txtReportMessage)
        view.findViewById<TextView>(R.id.txtTitle).text =
            getString(R.string.reportUserGeneratedContent_title, getString(contentType.reportActionIdRes))
        reportButton = view.findViewById(R.id.btReport)
        blockButton = view.findViewById(R.id.btBlockUser)
        blockButton.text = getString(R.string.reportUserGeneratedContent_blockUser, userName)
        // The logged user cannot block themselves.
        blockButton.visibility =
            if (userId > 0 && userId != LoggedUserProvider.getLastUserId()) View.VISIBLE else View.GONE
        reportButton.setOnClickListener {
            sendReport(contentType, contentId, messageText.text.toString().trim())
        }
        blockButton.setOnClickListener { blockUser(userId) }
        return view
    }

    private fun sendReport(contentType: ReportAction, contentId: Long, message: String) {
        // The reporter is read while the realm is open; the report keeps only plain values.
        val realm = Realm.getDefaultInstance()
        val report = try {
            val loggedUser = LoggedUserProvider.getLoggedUser(realm)
            val user = loggedUser?.user
            if (user == null) {
                null
            } else {
                UserGeneratedContentReport(user.id, user.name ?: "", loggedUser.email, contentType.contentType, contentId, message)
            }
        } finally {
            realm.close()
        }
        if (report == null) {
            openLogin()
            return
        }
        send(
            AuthenticatedApiClient.getService().reportContent(ReportData(contentType.contentType.name, contentId, report.toString())),
            R.string.reportUserGeneratedContent_reportSent
        )
    }

    private fun blockUser(userId: Long) {
        if (!LoggedUserProvider.isLoggedIn()) {
            openLogin()
            return
        }
        send(AuthenticatedApiClient.getService().blockUser(userId), R.string.reportUserGeneratedContent_userBlocked)
    }

    private fun send(request: Maybe<Void>, doneMessage: Int) {
        reportButton.isEnabled = false
        blockButton.isEnabled = false
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error ->
                    reportButton.isEnabled = true
                    blockButton.isEnabled = true
                    AndroidUtils.reportException(error, true)
                }, {
                    AndroidUtils.showToast(context, doneMessage)
                    dismissAllowingStateLoss()
                })
        )
    }

    private fun openLogin() {
        startActivity(SignupLoginChooserActivity.newIntent(requireContext(), false))
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
