/*
 * Exposes notification settings and UI status as Rx streams, each a hidden read-only view of a
 * public subject or relay that this class or helpers such as ErrorEmitter push into.
 * setNotificationEnabled edits the settings currently held in dataSubject in place and re-emits
 * them, so subscribers to data see the change. Subscriptions collected in disposables are ended
 * when the view model is cleared.
 */
package app.events

import app.base.BaseViewModel
import app.notification.IdentifiedNotificationEvent
import app.notification.NotificationChannel2
import app.notification.NotificationSettings
import app.preferences.PreferencesProvider
import app.remote.NotificationSettingsService
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.inject
import io.reactivex.Observable
import com.jakewharton.rxrelay2.BehaviorRelay
import java.util.concurrent.atomic.AtomicInteger

class UploadsViewModel : BaseViewModel() {
    val repository: NotificationSettingsService by inject()
    private val preferences: PreferencesProvider by inject()

    /**
     * A PublishSubject does not replay, so results emitted before an observer subscribes to state
     * are lost to that observer.
     */
    val stateSubject = PublishSubject.create<UploadsResult>()
    val state = stateSubject.hide()

    /**
     * Holds the latest settings, which setNotificationEnabled reads; it has no initial value, so
     * data emits nothing until the first accept.
     */
    val dataSubject = BehaviorRelay.create<NotificationSettings>()
    val data = dataSubject.hide()

    val requestCounter = AtomicInteger(0)
    val counterSubject = BehaviorRelay.createDefault(0)
    /**
     * Emits whether the relayed count is above zero: starting from the default 0 it emits false,
     * and for 2 it emits true.
     */
    val counter = counterSubject.map { it > 0 }.hide()

    val changeSubject = BehaviorRelay.create<Pair<IdentifiedNotificationEvent, NotificationChannel2>>()
    val changes = changeSubject.hide()

    /**
     * With no initial value, loading stays silent until the first accept.
     */
    private val loadingSubject = BehaviorRelay.create<Boolean>()
    val loading = loadingSubject.hide()

    val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        // After dispose, any disposable later added to this CompositeDisposable is disposed
        // immediately.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Sets one channel flag on the event whose id matches and passes on the same settings
     * instance. Throws IllegalStateException when dataSubject.value yields null. If no event id
     * matches, the settings are passed on unchanged.
     */
    fun setNotificationEnabled(
        event: IdentifiedNotificationEvent,
        channel: NotificationChannel2,
        isEnabled: Boolean
    ): NotificationSettings {
        val settings = dataSubject.value ?: throw IllegalStateException()
        settings.notificationSettings
            .find { it.event.id == event.id }
            ?.let {
                when(channel) {
                    // Channels other than MOBILE and EMAIL leave the matched event untouched.
                    NotificationChannel2.MOBILE -> it.isMobileEnabled = isEnabled
                    NotificationChannel2.EMAIL -> it.isEmailEnabled = isEnabled
                    else -> {}
                }
            }

        // This list is nullable and only its email flag is set. An event present in both lists
        // gets its email flag set in each.
        settings.emailOnlyNotificationSettings
            ?.find { it.event.id == event.id }
            ?.let {
                when(channel) {
                    NotificationChannel2.EMAIL -> it.isEmailEnabled = isEnabled
                    else -> {}
                }
            }

        // The same instance is accepted again, so subscribers get the mutated object. They cannot
        // compare it with an earlier emission to detect the change.
        dataSubject.accept(settings)
        return settings
    }

    /**
     * Every result carries the throwable. ItemError also names the affected event and channel, and
     * both may be null.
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
