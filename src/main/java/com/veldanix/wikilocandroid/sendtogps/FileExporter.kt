package com.veldanix.wikilocandroid.sendtogps

import android.content.Context
import androidx.lifecycle.u_2
import com.veldanix.wikilocandroid.R
import export.Event
import export.ExportEvent
import export.Exporter
import export.ExporterType
import export.GarminLogViewModel
import export.TrailGpxExportTask
import gi.b_2
import io.realm.Realm
import logger.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.inject
import app.sync2.LoggedUserProvider

/**
 * Exports a trail as a file.
 * @param navEvents to notify UI events
 */
class FileExporter(val realm: Realm, val navEvents: u_2<Event<ExportEvent>>) : Exporter,
    KoinComponent {

    private val firstService = inject<ErrorLogger>()
    private val secondService = inject<GarminLogViewModel>()

    var subscription: b_2? = null

    /**
     * Each call overwrites subscription, and clear() disposes only the one stored by the latest
     * call.
     */
    override fun export(context: Context, trailId: Long) {
        // Runs the export on the io scheduler and delivers the result on the main thread
        val single = si.m_2(TrailGpxExportTask(trailId)).t(dj.a_2.b)
        subscription = si.p_2(single, fi.a_2.b())
            .r(
                { navEvents.value = Event(ExportEvent.ExportFileZip(it)) },
                {
                    // TrailNotFound becomes DoneTrailDeleted, so a trail removed before export
                    // ends the flow instead of showing an error. Any other throwable becomes
                    // ShowError.
                    navEvents.value =
                        Event(
                            if (TrailNotFound::class.java.isInstance(it)) ExportEvent.DoneTrailDeleted
                            else ExportEvent.ShowError(it)
                        )
                }
            )
    }

    /**
     * A logged-in user with no stored user record counts as not visible, the same as a user
     * without a nav pack.
     */
    override val isVisible: Boolean
        get() = LoggedUserProvider.isLoggedIn() && LoggedUserProvider.getLoggedUser(realm)
            ?.hasSomeNavPack() ?: false
    override val labelResId: Int = R.string.sendToGps_file_action
    override val id: ExporterType = ExporterType.File

    /**
     * Does nothing when export has not been called yet.
     */
    override fun clear() {
        subscription?.dispose()
    }

    /**
     * Message example for id 42: "Trail not found: 42".
     */
    class TrailNotFound(trailId: Long) : Exception("Trail not found: $trailId")
}
