package navigation.alerts

import androidx.lifecycle.ViewModel
import app.navigation.DistanceThreshold
import app.navigation.NavigationAlertPrefs
import app.navigation.NavigationAlertSetting

class NavigationAlertsViewModel(
    private val navigationAlertsSettingsManager: NavigationAlertPrefs
) : ViewModel() {

    /**
     * Holds the alert toggles together with the distance threshold, so both are always published
     * as one value.
     */
    private val alertsSubject =
        xb.b_2<Pair<List<Pair<NavigationAlertSetting, Boolean>>, DistanceThreshold>>()
    val alerts = ri.y(alertsSubject)

    private val disposables = gi.a_2()

    init {
        // Loading in init means observers of alerts get a value as soon as the model exists.
        loadAlerts()
    }

    private fun loadAlerts() {
        // Only these two settings are shown, in this fixed order.
        val alerts = listOf(NavigationAlertSetting.ALL_ALERTS, NavigationAlertSetting.WAYPOINTS)
            .map {
                Pair(it, navigationAlertsSettingsManager.isAlertEnabled(it))
            }
        alertsSubject.accept(
            Pair(
                alerts,
                DistanceThreshold(
                    navigationAlertsSettingsManager.preferences.getFloat("navigation_alerts_volume", 1.0f)
                )
            )
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
