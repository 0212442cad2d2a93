/*
 * Maps each preferences group to a SharedPreferences file name and mode, and opens that file
 * through the held Context when asked.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

class PreferencesProvider(private val context: Context) {

	enum class PreferenceFile(val prefsFile: String, val prefsMode: Int) {
		VELDANIX("VeldanixPreferences", Context.MODE_PRIVATE),
		FEATURE_FLAGS("preferences_runtime_feature_flags", Context.MODE_PRIVATE),
		HINTS("HintPreferences", Context.MODE_PRIVATE),
		FIREBASE_MESSAGING("preferences_firebase_messaging", Context.MODE_PRIVATE),
		IN_APP_REVIEWS("preferences_in_app_reviews", Context.MODE_PRIVATE),
		ONBOARDING("preferences_onboarding", Context.MODE_PRIVATE),
		NAVIGATION_ALERTS("preferences_navigation_alerts", Context.MODE_PRIVATE),
		;
	}

	/**
	 * Android returns the same SharedPreferences instance for the same file name within one
	 * process, so repeated calls share state.
	 */
	fun getSharedPreferences(preferences: PreferenceFile): SharedPreferences {
		return context.getSharedPreferences(
				preferences.prefsFile,
				preferences.prefsMode
		)
	}
}
