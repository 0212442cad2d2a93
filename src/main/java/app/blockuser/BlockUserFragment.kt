package app.blockuser

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The report form as its send click (MultiClickHandler case 6) sees it: the comment and the
 * controls it disables while the report goes out, the progress view, and the report view model.
 */
class BlockUserFragment : Fragment() {

    companion object

    @JvmField var commentInput: AppCompatEditText? = null
    @JvmField var submitButton: TextView? = null
    @JvmField var cancelButton: View? = null
    @JvmField var progressView: View? = null

    val viewModel: ReportUserGeneratedContentViewModel by viewModel()

    /** Opens the sign-up/login chooser when the report needs a logged user. */
    @JvmField val signupLauncher = registerForActivityResult(SignupLoginChooserActivity.SignupLoginChooserContract()) { }

    /** The form's view, where the outcome of the report shows. */
    fun getRootView(): View = requireView()

    /** The form ready for a report: controls enabled, no progress. */
    fun resetView() {
        commentInput?.isEnabled = true
        submitButton?.isEnabled = true
        cancelButton?.isEnabled = true
        progressView?.visibility = View.GONE
    }

    /** Closes the form's screen with RESULT_OK. */
    fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
