/*
 * Shows a cancelable dialog with three buttons, and each button reports a fixed MuteDuration
 * (eight hours, one day or one week) through onDurationSelected and then dismisses the dialog.
 * Cancelling the dialog fires onDismissCallback instead. Both callbacks are nullable vars set by
 * the host, so if one is left unset the dialog still closes and nothing else happens.
 */
package app.notificationsettings

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import app.notification.MuteDuration
import com.veldanix.wikilocandroid.R
import androidx.appcompat.app.AppCompatDialogFragment

class MuteNotificationsDialogFragment : AppCompatDialogFragment() {
    /**
     * Receives the chosen duration just before the dialog is dismissed; while it is null the click
     * only closes the dialog.
     */
    var onDurationSelected: ((MuteDuration) -> Unit)? = null
    /**
     * Invoked only from onCancel, so it runs when the user cancels the dialog but not after a
     * button click, because dismiss() does not pass through onCancel.
     */
    var onDismissCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_veldanix_notification_settings_mute_dialog,
            container,
            false
        )

        // removes the dialog title and makes the window background transparent
        dialog?.run {
            // dialog?.run skips this when the fragment has no dialog, and the window check skips
            // it when the dialog has no window yet.
            if (null != window) {
                window?.requestFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        // Keeps back press and outside touches able to cancel the dialog, which is the only route
        // to onDismissCallback.
        isCancelable = true

        // Each button reports its duration before calling dismiss, so the callback runs while the
        // fragment is still attached.
        view.findViewById<Button>(R.id.muteNotificationsDialog_eightHoursButton).apply {
            setOnClickListener {
                onDurationSelected?.invoke(MuteDuration.EIGHT_HOURS)
                dismiss()
            }
        }

        view.findViewById<Button>(R.id.muteNotificationsDialog_oneDayButton).apply {
            setOnClickListener {
                onDurationSelected?.invoke(MuteDuration.ONE_DAY)
                dismiss()
            }
        }

        view.findViewById<Button>(R.id.muteNotificationsDialog_oneWeekButton).apply {
            setOnClickListener {
                onDurationSelected?.invoke(MuteDuration.ONE_WEEK)
                dismiss()
            }
        }

        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        onDismissCallback?.invoke()
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
