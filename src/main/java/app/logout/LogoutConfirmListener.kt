/*
 * When the confirmation sheet reports onExpanded, it disables both dialog buttons inside the
 * progress view and subscribes the logout task. The subscription is kept in the dialog's
 * disposables.
 */
package app.logout

import app.callbacks2.LoadTask
import app.dialogs2.BottomSheetCallback.BottomSheetCallbackAdapter
import app.dialogs2.ProgressDialogFragment

class LogoutConfirmListener(private val dialog: ProgressDialogFragment, private val handler: LogoutHandler, private val callback: LogoutHandler.LogoutCallback) : BottomSheetCallbackAdapter() {

	override fun onExpanded() {
		dialog.showProgress {
			it.disableButton(3) // positive
			it.disableButton(1) // negative
		}
		// START THE ACTUAL LOGOUT PROCEDURE
		dialog.disposables.add(handler.buildLogoutTask().subscribe(LoadTask(dialog, callback, 2)))
	}
}
