/*
 * Dialog that asks the user to turn on system notifications. On creation it sets its title,
 * message and two buttons, and its listener's onDragging callback posts resultOpenSettings true
 * under "requestEnableSystemNotifications". SocialActionsHost registers a listener for that key
 * before showing the dialog.
 */
package app.dialogs

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.dialogs2.BottomSheetCallback
import app.dialogs2.VeldanixDialogFragment
import com.veldanix.wikilocandroid.R

internal class NotificationsDialog : VeldanixDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleState.state = R.string.enableNotificationsDialog_title
        messageState.state = R.string.enableNotificationsDialog_message
        // Button 1 is the settings button and button 2 is cancel; the only result this dialog
        // posts comes from the listener below.
        setButtonId(1, R.string.enableNotificationsDialog_settingsButton)
        setButtonId(2, R.string.enableNotificationsDialog_cancel)
        listener = object : BottomSheetCallback.BottomSheetCallbackAdapter() {
            override fun onDragging() {
                this@NotificationsDialog.setFragmentResult(
                    "requestEnableSystemNotifications",
                    bundleOf("resultOpenSettings" to true)
                )
            }
        }
    }
}
