package permissions

import androidx.activity.result.ActivityResultCallback

/**
 * Receives the answer to a permissions request: records each permission's grant in the
 * controller's results, offers the rationale when a required permission was denied, and then
 * reports the results.
 */
class PermissionsResultHandler(
    private val permissionsUseCase: PermissionType,
    private val resultCallback: PermissionsController.PermissionResultCallback,
    private val rationaleCallback: PermissionsController.RationaleCallback,
    private val controller: PermissionsController,
    private val permissionResults: LinkedHashMap<String, Boolean>
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        result.forEach { (name, granted) -> permissionResults[name] = granted }
        val requiredDenied = permissionsUseCase.permissions.any { it.required && permissionResults[it.name] != true }
        if (requiredDenied) {
            rationaleCallback.onRationale(controller, permissionResults)
        }
        resultCallback.onResult(permissionResults)
    }
}
