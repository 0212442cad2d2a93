/*
 * Takes a scan request through an optional explanation dialog, a camera permission check and the
 * scanner activity, then hands the parsed result to the host. Both launchers register on the
 * ActivityResultCaller at construction, so the presenter must exist before that caller starts.
 * pendingRequest carries the request across the asynchronous results: launchScanner sets it, a
 * denied permission clears it, and the scanner callback reads its flag.
 */
package app.misc

import android.content.Context
import app.activity.feed.ActivityItem
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.FragmentActivity
import app.dialogs2.QrScannerExplanationDialog
import app.preferences.PreferencesProvider
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity
import koin.KoinComponent
import org.koin.core.component.inject
import permissions.PermissionType
import permissions.PermissionsController

/**
 * Asks the QR camera permission, shows the explanation dialog to users who never scanned
 * and launches QrScannerActivity.
 */
class QrScanPresenter(
    activityResultCaller: ActivityResultCaller,
    contextProvider: () -> Context,
    private val activityProvider: () -> FragmentActivity,
    @JvmField val host: QrScanHost
) : KoinComponent {

    interface QrScanHost {
        fun onQrScanned(result: ActivityItem, allowOnlyUserCodes: Boolean)
    }

    @JvmField val prefsLazy: kotlin.Lazy<PreferencesProvider> = inject()
    @JvmField internal var pendingRequest: QrScanRequest? = null

    /**
     * A null result is ignored. The flag passed to the host is false when no request is pending.
     */
    private val qrLauncher = activityResultCaller.registerForActivityResult(
        QrScannerActivity.ParsedDeeplinkContract()
    ) { result -> result?.let { host.onQrScanned(it, allowOnlyUserCodes = pendingRequest?.allowOnlyUserCodes == true) } }

    private val permissionRequester = PermissionsController(
        activityResultCaller = activityResultCaller,
        contextProvider = contextProvider,
        activityProvider = activityProvider,
        permissionsUseCase = PermissionType.CAMERA_QR_SCAN,
        resultCallback = { results ->
            if (results.isNotEmpty() && results.values.all { it }) {
                // Reached only when the result map is non-empty and every entry is granted. An
                // empty map counts as a denial and clears the request.
                pendingRequest?.let { request -> qrLauncher.launch(request.allowOnlyUserCodes) }
            } else {
                pendingRequest = null
            }
        }
    )

    fun showQrScanner(
        isFirstQrScan: Boolean,
        allowOnlyUserCodes: Boolean
    ) {
        val request = QrScanRequest(allowOnlyUserCodes)
        // The dialog shows only when the caller flags a first scan and "prefs_everScanned" is
        // false or missing. Nothing here writes that preference.
        if (isFirstQrScan && !prefsLazy.value.getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX)
                .getBoolean("prefs_everScanned", false)
        ) {
            val dialog = QrScannerExplanationDialog()
            dialog.isCancelable = true
            dialog.listener = QrDialogCallback(this, request)
            if (!activityProvider().isFinishing) {
                val activity = activityProvider()
                // The tag lookup keeps a repeated call from stacking a second dialog over an open
                // one.
                if (!activity.isFinishing && activity.supportFragmentManager.findFragmentByTag(QrScannerExplanationDialog.TAG) == null) {
                    try {
                        dialog.show(activity.supportFragmentManager, QrScannerExplanationDialog.TAG)
                    } catch (e: IllegalStateException) {
                        AndroidUtils.reportException(
                            RuntimeException("QR dialog fragment not shown", e),
                            true
                        )
                    }
                }
            }
        } else {
            launchScanner(request)
        }
    }

    data class QrScanRequest(val allowOnlyUserCodes: Boolean)

    fun launchScanner(request: QrScanRequest) {
        pendingRequest = request
        /**
         * When this returns false, the scanner is launched only from the permission result
         * callback.
         */
        if (permissionRequester.checkAndAskPermissions()) {
            qrLauncher.launch(request.allowOnlyUserCodes)
        }
    }
}
