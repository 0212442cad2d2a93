package app.analytics

import android.os.Bundle

abstract class BaseAnalyticsEvent(private val eventName: String) : AnalyticsEvent {

    /**
     * Set only inside this class; once created, the same bundle is returned every time.
     */
    final override var params: Bundle? = null
        private set

    // Creates the bundle on first use; params itself stays null until then
    fun getOrCreateParams(): Bundle {
        if (params == null) params = Bundle()
        return params!!
    }

    final override fun name() = eventName

}
