/*
 * Responds to a received broadcast by restoring and then resuming recording through
 * RecordingManager, logging the restart first only when debug GPS logging is enabled.
 */
package com.veldanix.wikilocandroid.recording

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import feature.flags.FeatureFlags
import app.feature.AppFeature
import app.recording.RecordingManager
import app.logging.TinylogLoggers

class RecordingServiceRestartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_GPS_LOG)) {
            TinylogLoggers.getLogger("GPS").info("restart recording service")
        }

        // Restore is called before resume, and each call fetches the manager through
        // getInstance().
        RecordingManager.getInstance().restoreRecording()
        RecordingManager.getInstance().resume()
    }
}
