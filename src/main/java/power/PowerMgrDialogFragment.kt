package power

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/**
 * Knows whether the device's power saving mode is on and which system screens let the user turn it
 * off or exempt the app from battery optimisation.
 */
class PowerMgrDialogFragment(val context: Context) {

    fun isPowerSaveEnabled(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    /**
     * Candidate settings screens, most specific first; callers use the first one an activity on the
     * device can handle.
     */
    fun settingsIntents(): List<Intent> {
        val intents = ArrayList<Intent>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intents.add(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intents.add(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        }
        intents.add(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))
        return intents
    }
}
