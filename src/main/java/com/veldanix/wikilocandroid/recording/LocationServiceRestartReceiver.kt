/*
 * Handles a broadcast by logging a GPS line when the debug GPS log flag is on, reporting a
 * non-fatal exception through the injected ErrorLogger, and then asking the RecordingManager
 * singleton to restore and then resume recording.
 */
package com.veldanix.wikilocandroid.recording

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import errors.ErrorLogger
import app.feature.AppFeature
import app.logging.TinylogLoggers
import app.recording.RecordingManager
import feature.flags.FeatureFlags
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationServiceRestartReceiver : BroadcastReceiver(), KoinComponent {

    private val reporter: ErrorLogger by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_GPS_LOG)) {
            TinylogLoggers.getLogger("GPS").info("restart recording service")
        }
        // The exception is only built to be reported, never thrown, so the restore and resume
        // steps below still run.
        reporter.report(Exception("Restart recording after LocationService::onDestroy"))
        RecordingManager.getInstance().restoreRecording()
        RecordingManager.getInstance().resume()
    }

}
