package power

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.veldanix.wikilocandroid.AppDependencies

/**
 * Knows whether the device's power saving mode is on and which system screens let the user turn it
 * off or exempt the app from battery optimisation. It also keeps the power manager prompt that the
 * recording start shows, so that the main screen can take it down on pause and show it again on
 * resume.
 */
class PowerMgrDialogFragment(@JvmField val context: Context) {

    /** The app preferences, where the prompt's "do not show again" flag is kept. */
    @JvmField
    val preferences: Lazy<SharedPreferences> = lazy { AppDependencies.sharedPreferences }

    /** When set, the recording start offers no prompt. */
    @JvmField
    var disabled = false

    /** The prompt last shown, or null before the first one. */
    @JvmField
    var dialog: AlertDialog? = null

    /**
     * A prompt was shown and the user has not asked to stop seeing it.
     */
    fun shouldShow(): Boolean =
        !disabled && dialog != null && preferences.value.getBoolean("prefsShowXiaomiPowerMgrDialog", true)

    /**
     * Shows the kept prompt again, unless the activity is going away or it is already showing.
     */
    fun show(activity: Activity) {
        val shown = dialog ?: return
        if (!activity.isFinishing && !shown.isShowing) {
            shown.show()
        }
    }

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
