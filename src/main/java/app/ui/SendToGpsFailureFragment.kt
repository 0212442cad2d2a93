/*
 * Shows why sending a trail to a GPS device failed, using arguments set by newInstance. The
 * message is displayed as given. The retry button is wired to RetryClickListener only when both an
 * exporter name and a trail id were passed, and is hidden otherwise. The help view is underlined
 * and made clickable only when a help URL was passed.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.listeners.ActionClickListener
import com.veldanix.wikilocandroid.R
import export.SendToGpsViewModel

class SendToGpsFailureFragment : Fragment() {

    lateinit var failureMessageView: TextView
    lateinit var retryButton: Button
    lateinit var helpView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var dialogTitleView: TextView
    /**
     * The delegate itself is exposed, so the activity-scoped view model is only obtained when its
     * value is first read.
     */
    @JvmField val viewModel: Lazy<SendToGpsViewModel> = activityViewModels<SendToGpsViewModel>()

    companion object {
        // Arguments go into a Bundle so the framework restores them when it recreates the
        // fragment.
        fun newInstance(message: String?, exporterName: String?, trailId: Long, helpUrl: String?): SendToGpsFailureFragment {
            val fragment = SendToGpsFailureFragment()
            val args = Bundle()
            args.putString("message", message)
            args.putString("exporterName", exporterName)
            args.putLong("trailId", trailId)
            args.putString("helpUrl", helpUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_send_to_gps_failure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        failureMessageView = view.findViewById(R.id.failureMessage)
        retryButton = view.findViewById(R.id.retry)
        helpView = view.findViewById(R.id.help)
        progressBar = view.findViewById(R.id.progress)
        dialogTitleView = view.findViewById(R.id.dialogTitle)

        failureMessageView.text = arguments?.getString("message")

        val exporterName = arguments?.getString("exporterName")
        // Long.MIN_VALUE marks a missing trail id, both when the key is absent and when there are
        // no arguments at all.
        val trailId = arguments?.getLong("trailId", Long.MIN_VALUE) ?: Long.MIN_VALUE

        if (exporterName != null && trailId != Long.MIN_VALUE) {
            retryButton.setOnClickListener(RetryClickListener(this, exporterName, trailId))
        } else {
            retryButton.visibility = View.GONE
        }

        val helpUrl = arguments?.getString("helpUrl")
        // Without a help URL the help view is hidden rather than left without a target.
        if (helpUrl == null) {
            helpView.visibility = View.GONE
        } else {
            helpView.setPaintFlags(helpView.paintFlags or 8)
            helpView.setOnClickListener(ActionClickListener(this, helpUrl, 4))
        }
    }
}
