/*
 * Checks and requests the runtime permissions of a PermissionType and shows a dialog when they
 * need explaining. Results live in a map from permission name to granted flag. The map starts with
 * every flag false and is passed to the PermissionsResultHandler registered on the caller's
 * multiple-permissions launcher. checkAndAskPermissions reports whether all required permissions
 * are already granted. If they are not, it shows the rationale dialog, shows the
 * required-permissions dialog or launches the system request. The launcher is registered in the
 * constructor, so AndroidX requires the controller to be created before its activity or fragment
 * is started.
 */
package permissions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.utils.AndroidUtils
import app.snackbar.ErrorLogger as ErrorUtils
import logging.ErrorLogger
import logging.TaggedLogger
import koin.KoinComponent
import org.koin.core.component.get

class PermissionsController @JvmOverloads constructor(
    activityResultCaller: ActivityResultCaller,
    private val contextProvider: () -> Context,
    private val activityProvider: () -> Activity,
    private val permissionsUseCase: PermissionType,
    private val resultCallback: PermissionResultCallback,
    private val rationaleCallback: RationaleCallback = RationaleCallback { _, _ -> },
) : KoinComponent {

    // Insertion order follows the use case's permission list; a name that appears twice keeps one
    // entry.
    private val permissionResults: LinkedHashMap<String, Boolean> = LinkedHashMap(
        permissionsUseCase.permissions.asSequence().map { Pair(it.name, false) }.toMap()
    )

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activityResultCaller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionsResultHandler(
                permissionsUseCase,
                resultCallback,
                rationaleCallback,
                this,
                permissionResults
            )
        )

    // ACCESSORS

    fun getActivity() = activityProvider()

    fun getContext() = contextProvider()

    // REQUESTS

    fun checkAndAskPermissions(): Boolean {
        // The returned value is taken before any dialog or request, so it never reflects what the
        // user grants during this call.
        getLogger().debug("checkAndAskPermissions() for useCase=${permissionsUseCase.name}")
        val hasPermissions = hasPermissions(getContext(), permissionsUseCase)
        if (hasPermissions) {
            // all permissions granted
            getLogger().debug("all permissions granted")
        } else if (permissionsUseCase.permissions.any { permission ->
                val activity = getActivity()
                // no rationale for POST_NOTIFICATIONS when the platform check fails, nor below API 23
                when {
                    // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so it never
                    // triggers a rationale there; below API 23 no permission does.
                    !BuildCompat.isAtLeastT() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission.name) -> false
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.name)
                    else -> false
                }
            }) {
            // show explanation dialog
            getLogger().debug("show rationale dialog")
            AlertDialog.Builder(getContext())
                .setMessage(permissionsUseCase.rationaleTextId)
                .setPositiveButton(
                    R.string.permissionsDialog_actionOk
                ) { _, _ ->
                    // acceptance of the current rationale
                    requestPermissions()
                }.apply {
                    // While the activity is finishing the dialog is not shown, so neither a
                    // request nor a callback follows from this branch.
                    if (!getActivity().isFinishing) create().show()
                }
        } else if (permissionsUseCase.permissions
                .filter { permissionInfo -> permissionInfo.required }
                .any { permissionInfo -> permissionResults[permissionInfo.name] == true }) {
            // Runs when no rationale is due and at least one required permission is already marked
            // true in the results; tapping OK hands the map to resultCallback instead of asking
            // again.
            getLogger().debug("show required permissions dialog")
            AlertDialog.Builder(getContext())
                .setMessage(permissionsUseCase.rationaleTextId)
                .setPositiveButton(
                    R.string.permissionsDialog_actionOk
                ) { _, _ ->
                    resultCallback.onResult(permissionResults)
                }.apply {
                    if (!getActivity().isFinishing) this.create().show()
                }
            // Every entry is reset to false right after the dialog is built, whether or not it was
            // shown; only values are replaced, which is allowed while iterating.
            permissionResults.forEach { entry ->
                permissionResults[entry.key] = false
            }
        } else {
            getLogger().debug("request permissions")
            requestPermissions()
        }
        return hasPermissions
    }

    private fun requestPermissions() {
        // Every permission of the use case is requested, including ones already granted or
        // optional.
        permissionLauncher.launch(
            permissionsUseCase.permissions.asSequence().map { it.name }
                .toList().toTypedArray()
        )
    }

    // ERROR

    fun showInsufficientPermissionsError() {
        getLogger().debug("showInsufficientPermissionsError() for useCase=${permissionsUseCase.name}")
        // Logs a localized not-enough-permissions error and shows it through the error helper on
        // the current activity.
        val error =
            AndroidUtils.FakeError(getActivity().getString(R.string.permissiondDialog_notEnoughPermissions))
        getLogger().error(error)
        ErrorUtils.showError(error, getActivity(), 0, null)
    }

    // CALLBACKS for UI

    fun interface PermissionResultCallback {
        fun onResult(permissionResults: Map<String, Boolean>)
    }

    fun interface RationaleCallback {
        fun onRationale(
            permissionsController: PermissionsController,
            permissionResults: Map<String, Boolean>
        )
    }

    companion object : KoinComponent {

        @JvmStatic
        fun hasPermissions(
            context: Context,
            permissionsUseCase: PermissionType
        ): Boolean {
            getLogger().debug("check permissions for useCase=${permissionsUseCase.name}")
            // Stops at the first required permission that is not granted and logs denied optional
            // ones only. An empty list gives true, and so does a denied optional permission next
            // to a granted required one.
            permissionsUseCase.permissions.forEach { permissionInfo ->
                val permissionStatus = ContextCompat.checkSelfPermission(context, permissionInfo.name)
                getLogger().debug("  ${if (permissionStatus == PackageManager.PERMISSION_GRANTED) "GRANTED" else "DENIED"}: $permissionInfo")
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    if (permissionInfo.required) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Each call wraps the Koin-provided dependency in a new TaggedLogger.
         */
        fun getLogger(): ErrorLogger = TaggedLogger("PermissionsHelper", get())
    }
}
