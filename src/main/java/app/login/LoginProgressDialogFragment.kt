/*
 * A non-cancelable dialog that reports login progress and errors for a BaseLoginActivity. While
 * resumed, it subscribes to the login events of the shared view model and hands them to an
 * ActionDispatcher. Errors show either as a snackbar on the host's content view, after which the
 * dialog closes, or inline with an error icon and one button. The view fields are bound in
 * onViewCreated, so the setters and showResult need the view to exist first.
 */
package app.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.veldanix.wikilocandroid.R
import io.reactivex.disposables.CompositeDisposable
import logging.ErrorLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import oauth.OAuthLoginViewModel
import app.dialogs2.RealmDialogFragment
import app.snackbar.SnackbarHelper
import app.callbacks3.ActionDispatcher

class LoginProgressDialogFragment : RealmDialogFragment() {
    /**
     * This always uses snackbar mode, so the dialog closes. A null exception message falls back to
     * the generic error string.
     */
    fun logAndShowError(e: Exception) {
        errorTracker.logError(e)
        showResult(e.message, true)
    }

    //<editor-fold desc="Private Fields">
    private lateinit var disposables: CompositeDisposable
    private lateinit var messageView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var titleImage: ImageView
    private lateinit var negativeButton: Button
    private lateinit var buttonSeparator: View
    //</editor-fold>

    //<editor-fold desc="Dependencies">
    // Shared with the hosting activity
    // Uses the activity's viewModelStore, so this is the same instance as
    // BaseLoginActivity.loginViewModel. The activity touches it in onCreate, so the
    // parameterless factory is not needed to build it.
    private val loginViewModel: OAuthLoginViewModel by sharedViewModel()

    private val errorTracker: ErrorLogger by inject()
    //</editor-fold>

    //<editor-fold desc="BaseDialogFragment">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so it stays open until dismiss is called.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Transparent, so that only the inflated layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_veldanix_login_dialog, container, false)
    }

    override fun onPause() {
        super.onPause()

        // Events are handled only while resumed; anything emitted while paused is not seen by this
        // subscription.
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()

        // A new container is made each time, because a disposed CompositeDisposable would
        // immediately dispose anything added to it.
        disposables = CompositeDisposable()
        disposables.add(
            loginViewModel.loginEvents.subscribe(ActionDispatcher(this, 9))
        )

        // This runs after the loginEvents subscription, so the dispatcher is already listening
        // when pendingEvents completes.
        loginViewModel.pendingEvents.onComplete()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messageView = view.findViewById<TextView>(R.id.loginProgressDialog_message)
        progressBar = view.findViewById<ProgressBar>(R.id.loginProgressDialog_progressBar)
        titleImage = view.findViewById<ImageView>(R.id.loginProgressDialog_titleImage)
        // Looked up but not used by this dialog
        val positiveButton: Button = view.findViewById(R.id.loginProgressDialog_positiveButton)
        negativeButton =
            view.findViewById<Button>(R.id.loginProgressDialog_negativeButton)
        buttonSeparator =
            view.findViewById<View>(R.id.loginProgressDialog_buttonSeparator)
    }
    //</editor-fold>

    //<editor-fold desc="Setters">
    fun setMessageResource(stringRes: Int) {
        messageView.text = resources.getText(stringRes)
    }
    //</editor-fold>

    //<editor-fold desc="Presentation">
    fun showResult(
        message: String? = null,
        useSnackbar: Boolean = false,
        buttonText: String? = null,
        onClick: (() -> Unit)? = null
    ) {
        // If the host is not a BaseLoginActivity or has no content view, no snackbar appears, but
        // the dialog is still dismissed.
        if (useSnackbar) {
            (activity as? BaseLoginActivity)?.getContentView()?.let {
                SnackbarHelper.showError(
                    message ?: getString(R.string.error_operationCannotBePerfomed),
                    it
                )
            }
            dismiss()
        } else {
            // For example, showResult("Network down") replaces the spinner with the error icon,
            // shows that text under the default button label, and a tap dismisses.
            progressBar.visibility = View.GONE
            titleImage.run {
                visibility = View.VISIBLE
                setImageResource(R.drawable.checkbox_error)
            }
            messageView.text = message ?: getString(R.string.error_operationCannotBePerfomed)
            // A caller-supplied onClick replaces dismissal: invoke returns Unit, which is
            // non-null, so dismiss runs only when onClick is null.
            showResultButton(
                buttonText = buttonText ?: getString(R.string.login_errorDialog_ok),
                onClick = {
                    onClick?.invoke() ?: dismiss()
                }
            )
        }
    }

    private fun showResultButton(buttonText: String, onClick: () -> Unit) {
        negativeButton.run {
            // The separator is shown together with the button, and each call replaces the previous
            // click listener.
            buttonSeparator.visibility = View.VISIBLE
            visibility = View.VISIBLE
            text = buttonText
            setOnClickListener { onClick() }
        }
    }
    //</editor-fold>
}
