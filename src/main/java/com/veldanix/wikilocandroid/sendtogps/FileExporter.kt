/*
 * Exports a trail as a GPX file on a background thread and reports the outcome to the UI through
 * navEvents. On success it logs a file analytics event and emits a share event carrying the task's
 * String result. A TrailNotFound failure becomes a deleted-trail event, and any other error
 * becomes a ShowError event. export keeps its Disposable in subscription for clear() to dispose.
 * isVisible offers the action only to a logged-in user with some nav pack.
 */
package com.veldanix.wikilocandroid.sendtogps

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.veldanix.wikilocandroid.R
import export.Event
import export.ExportAnalyticsEvent
import export.ExportEvent
import export.Exporter
import export.ExporterType
import export.GarminLogViewModel
import export.TrailGpxExportTask
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import errors.ErrorLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.sync2.LoggedUserProvider

/**
 * Exports a trail as a file.
 * @param navEvents to notify UI events
 */
class FileExporter(val realm: Realm, @JvmField val navEvents: MutableLiveData<Event<ExportEvent>>) : Exporter,
    KoinComponent {

    private val firstService = inject<ErrorLogger>()
    @JvmField
    val secondService = inject<GarminLogViewModel>()

    var subscription: Disposable? = null

    /**
     * Each call disposes the previous export, so clear() disposes the only one still running.
     */
    override fun export(context: Context, trailId: Long) {
        // Runs the export on the io scheduler and delivers the result on the main thread
        val single = Single.fromCallable(TrailGpxExportTask(trailId)).subscribeOn(Schedulers.io())
        subscription?.dispose()
        subscription = single.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    secondService.value.logEvent(ExportAnalyticsEvent.FileAnalyticsEvent)
                    navEvents.value = Event(ExportEvent.ShareGpxEvent(it as String))
                },
                {
                    // Kotlin nested classes are final, so this matches only TrailNotFound. A
                    // missing trail is therefore reported as deleted, not as an error.
                    navEvents.value =
                        Event(
                            if (TrailNotFound::class.java.isInstance(it)) ExportEvent.DoneTrailDeleted
                            else ExportEvent.ShowError(it)
                        )
                }
            )
    }

    /**
     * False when logged out, without querying realm, and false when getLoggedUser returns null.
     */
    override fun isVisible(): Boolean = LoggedUserProvider.isLoggedIn() && LoggedUserProvider.getLoggedUser(realm)
            ?.hasSomeNavPack() ?: false
    override val actionTitleRes: Int = R.string.sendToGps_file_action
    override val id: ExporterType = ExporterType.File

    override fun clear() {
        subscription?.dispose()
    }

    /**
     * The message carries the id, e.g. "Trail not found: 42".
     */
    class TrailNotFound(trailId: Long) : Exception("Trail not found: $trailId")
}
