/*
 * Exposes navigation alert settings to the UI as one stream. loadAlerts reads the two alert
 * toggles and the stored distance threshold and pushes them as a pair into a behavior relay, which
 * replays the latest value to each new subscriber.
 */
package navigation.alerts

import androidx.lifecycle.ViewModel
import app.navigation.DistanceThreshold
import app.navigation.NavigationAlertPrefs
import app.navigation.NavigationAlertSetting
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable

class NavigationAlertsViewModel(
    @JvmField val preferences: NavigationAlertPrefs
) : ViewModel() {

    private val alertsSubject =
        BehaviorRelay.create<Pair<List<Pair<NavigationAlertSetting, Boolean>>, DistanceThreshold>>()
    /**
     * hide() exposes the relay only as an Observable, so callers cannot push values into it.
     */
    val alerts = alertsSubject.hide()

    private val disposables = CompositeDisposable()

    init {
        loadAlerts()
    }

    fun loadAlerts() {
        val alerts = listOf(NavigationAlertSetting.ALL_ALERTS, NavigationAlertSetting.WAYPOINTS)
            .map {
                Pair(it, preferences.isAlertEnabled(it))
            }
        alertsSubject.accept(
            Pair(
                alerts,
                DistanceThreshold(
                    preferences.preferences.getFloat("navigation_alerts_volume", 1.0f)
                )
            )
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
