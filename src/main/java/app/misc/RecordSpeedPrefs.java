/*
 * Lazily reads and caches the setting that allows recording points at zero speed, and defines the
 * off and on choices shown for it.
 */
package app.misc;

import android.content.SharedPreferences;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.AppDependencies;

public final class RecordSpeedPrefs {
    public static Boolean allowRecordZeroSpeed;

    public static boolean getAllowRecordZeroSpeed() {
        // The value is read once, and a missing key gives true. Later preference changes are seen
        // only if the field is set back to null.
        if (allowRecordZeroSpeed == null) {
            SharedPreferences prefs = AppDependencies.INSTANCE.getSharedPreferences();
            allowRecordZeroSpeed = prefs.getBoolean("ALLOW_RECORD_0_SPEED", true);
        }

        return allowRecordZeroSpeed;
    }

    public enum ToggleOption {
        off(R.string.settings_option_no),
        on(R.string.settings_option_yes);
        public final int nameResource;

        ToggleOption(int nameResource) {
            this.nameResource = nameResource;
        }
    }
}
