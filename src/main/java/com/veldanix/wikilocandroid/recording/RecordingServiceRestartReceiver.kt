package com.veldanix.wikilocandroid.recording

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.core.preferences.FeatureToggles
import app.common.core.preferences.debug.flags.DebugFlags
import app.common.core.recording.RecordingController
import org.tinylog.kotlin.Logger

class RecordingServiceRestartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // Logs only when the GPS debug flag is enabled.
        if (FeatureToggles.isEnabled(DebugFlags.ENABLE_DEBUG_GPS_LOG)) {
            Logger.tag("GPS").info("restart recording service")
        }

        // The recording is reloaded before the service restarts, so the restarted service starts
        // from the reloaded recording.
        RecordingController.getInstance().reloadRecording()
        RecordingController.getInstance().restartService()
    }
}
