package screens

import androidx.appcompat.app.AppCompatActivity

/** A screen that lists the app's permissions; it redraws them when a permission result arrives. */
class PermissionsActivity : AppCompatActivity() {

    fun onPermissionsUpdated() {
        window?.decorView?.invalidate()
    }
}
