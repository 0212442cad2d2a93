package app.events

import app.base.BaseViewModel
import app.notification.IdentifiedNotificationEvent
import app.notification.NotificationChannel2
import app.notification.NotificationSettings
import app.preferences.Preferences
import app.remote.NotificationSettingsService
import ej.c_2
import gi.a_2
import org.koin.core.component.inject
import ri.f0_2
import ri.y
import xb.b_2
import java.util.concurrent.atomic.AtomicInteger

class UploadsViewModel : BaseViewModel() {
    val repository: NotificationSettingsService by inject()
    private val preferences: Preferences by inject()

    val stateSubject = c_2<UploadsResult>()
    val state = y(stateSubject)

    private val dataSubject = b_2<NotificationSettings>()
    val data = y(dataSubject)

    private val requestCounter = AtomicInteger(0)
    private val counterSubject = b_2.G(0)
    /**
     * The lambda tests the count against zero, so a count of 0 gives false and a count of 2 gives
     * true.
     */
    val counter = y(f0_2(counterSubject) { it > 0 })

    val changeSubject = b_2<Pair<IdentifiedNotificationEvent, NotificationChannel2>>()
    val changes = y(changeSubject)

    private val loadingSubject = b_2<Boolean>()
    val loading = y(loadingSubject)

    private val disposables: a_2 = a_2()

    /**
     * Disposes everything added to disposables before the view model goes away.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Sets one channel flag on the event whose id matches and passes on the same settings
     * instance. Throws IllegalStateException when dataSubject.H() yields null. If no event id
     * matches, the settings are passed on unchanged.
     */
    fun setNotificationEnabled(
        event: IdentifiedNotificationEvent,
        channel: NotificationChannel2,
        isEnabled: Boolean
    ): NotificationSettings {
        val settings = dataSubject.H() ?: throw IllegalStateException()
        settings.notificationSettings
            .find { it.event.id == event.id }
            ?.let {
                // Only MOBILE and EMAIL change anything here. Other channels are ignored.
                when(channel) {
                    NotificationChannel2.MOBILE -> it.isMobileEnabled = isEnabled
                    NotificationChannel2.EMAIL -> it.isEmailEnabled = isEnabled
                    else -> {}
                }
            }

        // This list may be null. It accepts only EMAIL, so a MOBILE change never touches it.
        settings.emailOnlyNotificationSettings
            ?.find { it.event.id == event.id }
            ?.let {
                when(channel) {
                    NotificationChannel2.EMAIL -> it.isEmailEnabled = isEnabled
                    else -> {}
                }
            }

        // The object was changed in place, so the same instance is emitted again.
        dataSubject.accept(settings)
        return settings
    }

    /**
     * Every result carries the failing Throwable. ItemError also names the event and channel, and
     * either may be null.
     */
    sealed class UploadsResult(val error: Throwable) {
        class SaveError(error: Throwable) : UploadsResult(error)
        class LoadError(error: Throwable) : UploadsResult(error)
        class ItemError(
            val trail: IdentifiedNotificationEvent?,
            val type: NotificationChannel2?,
            error: Throwable
        ) : UploadsResult(error)

        class GenericError(error: Throwable) : UploadsResult(error)
    }
}
