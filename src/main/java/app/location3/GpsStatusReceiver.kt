/*
 * Reacts to location provider change broadcasts by checking whether the GPS provider is enabled
 * and logging the result. During a recording, GPS coming back restarts recording updates through
 * LocationService and clears a showing gps-lost alert. GPS going off offers that alert to
 * RecordingAlertManager instead.
 */
package app.location3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import app.recording.GpsLog
import app.recording.RecordingManager
import app.recording.RecordingMessage
import com.veldanix.wikilocandroid.recording.service.LocationService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import viewmodel.RecordingAlertManager

class GpsStatusReceiver : BroadcastReceiver(), KoinComponent {

    private val locationManager: LocationManager by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // A null intent or null action passes through like a providers-changed broadcast, and any
        // other action is ignored.
        if (!(intent == null || action == null || action.equals(LocationManager.PROVIDERS_CHANGED_ACTION))) {
            return
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            GpsLog.log("locStatus.enabled,true")
            val recordingManager = RecordingManager.getInstance()
            if (recordingManager.isRecording()) {
                LocationService.startRecordingUpdates(context!!)
                val alertManager = RecordingAlertManager.getInstance()
                // Only a gps-lost alert is cleared: both stored alerts are dropped and NONE is
                // emitted so observers stop showing it.
                if (RecordingMessage.gpsLost == alertManager.currentType()) {
                    alertManager.pendingAlert = null
                    alertManager.lastAlert = null
                    alertManager.alertSubject.accept(RecordingAlertManager.AlertEvent.NONE)
                }
            }
        } else {
            // Losing GPS raises an alert only while recording; otherwise just the log line is
            // written.
            if (RecordingManager.getInstance().isRecording()) {
                RecordingAlertManager.getInstance().offer(RecordingMessage.gpsLost)
            }
            GpsLog.log("locStatus.enabled,false")
        }
    }

}
