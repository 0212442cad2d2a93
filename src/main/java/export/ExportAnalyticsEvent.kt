package export

import app.analytics.BaseAnalyticsEvent

/**
 * Analytics of sending a trail out of the app: which exporter was used and, for a file, the app
 * the user chose to receive it.
 */
abstract class ExportAnalyticsEvent(exporter: String) : BaseAnalyticsEvent("trail_export") {
    init {
        getOrCreateParams().putString("exporter", exporter)
    }

    object FileAnalyticsEvent : ExportAnalyticsEvent("file")

    object SuuntoAnalyticsEvent : ExportAnalyticsEvent("suunto")

    /** The app picked in the share chooser; null when the system did not say. */
    class FileTargetAnalyticsEvent(targetPackage: String?) : ExportAnalyticsEvent("file_target") {
        init {
            getOrCreateParams().putString("target_package", targetPackage)
        }
    }
}
