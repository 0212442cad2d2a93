package runnables

import android.app.Activity
import android.util.TypedValue
import app.runnables.SplashScreen

/**
 * From Android 12 the system draws the splash screen itself, so only the theme that follows it is
 * applied here.
 */
class Android12SplashScreen(activity: Activity) : SplashScreen(activity) {

    override fun applySplashTheme() {
        applyPostSplashTheme(activity.theme, TypedValue())
    }
}
