package app.analytics

import android.os.Bundle

abstract class BaseAnalyticsEvent(private val eventName: String) : AnalyticsEvent {

    /**
     * Set only by this class and its subclasses; once created, the same bundle is returned every time.
     */
    final override var params: Bundle? = null
        protected set

    // Creates the bundle on first use; params itself stays null until then
    fun getOrCreateParams(): Bundle {
        if (params == null) params = Bundle()
        return params!!
    }

    final override fun name() = eventName

}
