/*
 * Holds one permission with its required flag and API range, both bounds defaulting to the
 * device's level; toString gives e.g. {CAMERA,required=false,min=33,max=33}.
 */
package permissions

import android.os.Build

data class PermissionInfo(
    val name: String,
    val required: Boolean = true,
    val minSdk: Int = Build.VERSION.SDK_INT,
    val maxSdk: Int = Build.VERSION.SDK_INT
) {
    override fun toString(): String {
        return "{" +
                "$name" +
                ",required=$required" +
                ",min=$minSdk" +
                ",max=$maxSdk" +
                '}'
    }
}
