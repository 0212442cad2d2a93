/*
 * Describes an analytics event as a name plus an optional parameter bundle.
 */
package app.analytics

import android.os.Bundle

interface AnalyticsEvent {

    fun name(): String

    val params: Bundle?

}
