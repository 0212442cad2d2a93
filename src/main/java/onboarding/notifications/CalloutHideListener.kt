/*
 * Hides the given callout when the animation it listens to ends, using GONE so the callout stops
 * taking layout space; Animator also reports end after a cancel.
 */
package onboarding.notifications

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.veldanix.wikilocandroid.mvvm.onboarding.view.OnboardingCalloutView

internal class CalloutHideListener(private val callout: OnboardingCalloutView): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        callout.visibility = View.GONE
    }

}
