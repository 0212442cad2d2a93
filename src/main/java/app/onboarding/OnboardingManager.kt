/*
 * Decides whether a feature tip callout may appear, records that it was seen, and shows it with an
 * optional scale-up animation. A tip shows only when its preference key exists and holds true;
 * markSeen writes false to that key, so every later shouldShow call returns false. Some tips also
 * need the current time to be before a fixed cutoff day, and one needs a logged-in user.
 * showCallout checks shouldShow, makes the view visible and binds a click listener that marks the
 * tip seen and dismisses the view.
 */
package app.onboarding

import app.trail.callbacks.LoggedUserHelper
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import androidx.core.content.edit
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView.CalloutPosition
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView.ScaleUpPivotParams
import java.util.Calendar
import app.preferences.PreferencesProvider
import app.social.follow.FeatureTip

class OnboardingManager(
    sharedPreferencesFactory: PreferencesProvider,
    private val loggedUserHelper: LoggedUserHelper
) {

    @JvmField val preferences =
        sharedPreferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.ONBOARDING)

    fun shouldShow(onboarding: FeatureTip): Boolean {
        // An absent key and a stored false both return false here, before any per-tip rule runs.
        return if (!preferences.contains(onboarding.preferenceKey) ||
            !preferences.getBoolean(onboarding.preferenceKey, false)
        ) {
            false
        } else {
            // The when is used as a value and has no else, so a new FeatureTip constant will not
            // compile until it gets a branch.
            when (onboarding) {
                FeatureTip.UPLOAD_WIFI_ONLY_TIP -> true
                // Calendar months are zero-based constants, so SEPTEMBER, 1 is the first of
                // September.
                FeatureTip.CLAPS -> isBeforeDate(Calendar.SEPTEMBER, 1)
                FeatureTip.SUBSCRIBE_USER_BUTTON -> isBeforeDate(Calendar.NOVEMBER, 8)
                FeatureTip.BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION -> {
                    loggedUserHelper.isLoggedIn() && isBeforeDate(Calendar.NOVEMBER, 8)
                }
            }
        }
    }

    // Whether the current time is before the given month and day of 2021
    fun isBeforeDate(m: Int, d: Int): Boolean {
        val now = Calendar.getInstance()
        val date = Calendar.getInstance()
        // set only replaces year, month and day, so date keeps the current time of day; days
        // before the cutoff give true and days after it give false.
        date.set(2021, m, d)
        return now.before(date)
    }

    fun markSeen(onboarding: FeatureTip) {
        // The core-ktx edit block applies the change asynchronously by default.
        preferences.edit {
            putBoolean(onboarding.preferenceKey, false)
        }
    }

    fun showCallout(onboarding: FeatureTip, view: OnboardingCalloutView, animateOnShow: Boolean) {
        // The visibility check keeps a repeated call from restarting the animation on a callout
        // that is already shown.
        if (shouldShow(onboarding) && view.visibility != View.VISIBLE) {
            if (animateOnShow) {
                view.visibility = View.VISIBLE
                // The pivot sits at the corner the callout is anchored to; for TOP_END x is 1f of
                // its own width and y is 0 px, so it grows out of the top-right corner.
                val params = when (view.position) {
                    CalloutPosition.TOP_START -> ScaleUpPivotParams(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.ABSOLUTE, 0f
                    )
                    CalloutPosition.TOP_END -> ScaleUpPivotParams(
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.ABSOLUTE, 0f
                    )
                    CalloutPosition.BOTTOM_START -> ScaleUpPivotParams(
                        Animation.ABSOLUTE, 0f,
                        Animation.RELATIVE_TO_SELF, 1f
                    )
                    CalloutPosition.BOTTOM_END -> ScaleUpPivotParams(
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f
                    )
                }
                val anim: Animation = ScaleAnimation(
                    0f, 1f, 0f, 1f,
                    params.pivotXType,
                    params.pivotXValue,
                    params.pivotYType,
                    params.pivotYValue
                )
                // Over 300 ms the overshoot interpolator briefly grows past full size before
                // settling at 1.
                anim.duration = 300
                anim.repeatCount = 0
                anim.interpolator = OvershootInterpolator()
                // With fill enabled at both ends, the view stays at scale 0 before the start and
                // at full size after the end.
                anim.fillAfter = true
                anim.fillBefore = true
                anim.isFillEnabled = true
                view.startAnimation(anim)
            } else {
                view.visibility = View.VISIBLE
            }
            // Bound in both branches; animateOnShow is passed on so dismissal follows the same
            // animated or plain mode.
            view.setOnClickListener {
                markSeen(onboarding)
                view.dismiss(animateOnShow)
            }
        }
    }
}
