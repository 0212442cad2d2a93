/*
 * Resolves the splash attributes from the activity's theme and then switches the activity to a
 * post-splash theme when one is defined. holdUntilReady installs a pre-draw listener on the
 * content view. That listener cancels each frame while the current ready listener asks to wait,
 * then removes itself.
 */
package app.runnables

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import com.veldanix.wikilocandroid.R

open class SplashScreen(
    protected val activity: Activity
) {

    /**
     * The default handler always asks to wait; holdUntilReady replaces it.
     */
    private var readyListener: ItemClickHandler = ItemClickHandler {
        true
    }

    open fun applySplashTheme() {
        val value = TypedValue()
        val theme: Resources.Theme = activity.getTheme()

        // Resolve the splash background attribute
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, value, true)
        // Load the icon to animate if defined
        if (theme
                .resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true)
        ) {
            theme.getDrawable(value.resourceId)
        }

        // Resolve the icon size attribute
        theme.resolveAttribute(R.attr.splashScreenIconSize, value, true)

        // The same TypedValue is reused, and applyPostSplashTheme overwrites it when it resolves
        // its own attribute.
        applyPostSplashTheme(theme, value)
    }

    fun holdUntilReady(listener: ItemClickHandler) {
        // The pre-draw listener reads this field on every frame, so a later call also changes what
        // an already installed listener consults.
        readyListener = listener

        val contentView = activity.findViewById<View>(android.R.id.content)

        contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Skip drawing while the current listener asks to keep waiting
                val waiting = readyListener.shouldWait()
                // Returning false cancels this frame, so the content stays undrawn and the check
                // runs again on the next pass.
                if (waiting) return false
                // Once ready, the listener removes itself, so later frames are no longer checked.
                contentView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    fun applyPostSplashTheme(theme: Resources.Theme, value: TypedValue) {
        // Switch to the post-splash theme if one is defined
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, value, true)
        ) {
            val themeId: Int = value.resourceId
            // A resource id of 0 means no theme was given, so setTheme is skipped.
            if (themeId != 0) {
                activity.setTheme(themeId)
            }
        }
    }
}
