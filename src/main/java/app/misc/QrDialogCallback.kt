/*
 * Passes the explanation dialog's scan tap to the presenter, with the request captured when the
 * dialog was built.
 */
package app.misc

import app.dialogs2.QrScannerExplanationDialog

class QrDialogCallback(
    private val presenter: QrScanPresenter,
    private val request: QrScanPresenter.QrScanRequest
) : QrScannerExplanationDialog.OnScanListener {
    override fun onScan() {
        presenter.launchScanner(request)
    }
}
