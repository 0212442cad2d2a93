/*
 * Requests a set of runtime permissions. getSynchronousResult answers without launching anything
 * when nothing is asked or when every permission is already granted. Otherwise createIntent puts
 * the names into an action intent, and parseResult turns the returned arrays into a map from
 * permission to granted.
 */
package app.activity

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input)
    }

    override fun getSynchronousResult(context: Context, input: Array<String>):
        SynchronousResult<Map<String, Boolean>>? {
        // An empty request resolves at once to an empty map, so no intent is launched for it.
        if (input.isEmpty()) return SynchronousResult(emptyMap())
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            return SynchronousResult(input.associateWith { true })
        }
        // Null is returned when even one permission is missing, and then the whole array goes
        // through createIntent, including the permissions already granted.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)

        if (grantResults == null || permissions == null) {
            return emptyMap()
        }
        // zip stops at the shorter array, so three names with two grant results give a two-entry
        // map. A repeated name keeps its last value in toMap.
        return permissions.toList().zip(grantResults.toList()) { permission, grantResult ->
            permission to (grantResult == PackageManager.PERMISSION_GRANTED)
        }.toMap()
    }

    companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}
