/*
 * Enqueues the diagnostics upload worker through WorkManager, either as a daily periodic job or as
 * a one-off debug job, and does so only while the raw location diagnostics collection feature flag
 * is on. Both requests use a fixed unique work name with the KEEP policy and require a non-roaming
 * network. Repeated calls therefore don't stack duplicate jobs.
 */
package app.diagnostics.upload

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.feature.AppFeature
import com.veldanix.wikilocandroid.recording.diagnostics.upload.DiagnosticsUploadWorker
import feature.flags.FeatureFlags
import java.util.concurrent.TimeUnit

class DiagnosticsUploadScheduler(private val workManager: WorkManager) {

  /** Schedule for uploading diagnostics. */
  fun schedulePeriodicUpload() {
    // When the flag is off nothing is enqueued, and work enqueued earlier is neither cancelled nor
    // changed.
    if (FeatureFlags.isFeatureEnabled(AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION)) {
      // Keeps an already enqueued periodic upload instead of replacing it
      workManager.enqueueUniquePeriodicWork("diagnosticsUploader_periodicUpload",
          ExistingPeriodicWorkPolicy.KEEP,
          PeriodicWorkRequest.Builder(DiagnosticsUploadWorker::class.java, 1, TimeUnit.DAYS)
              .setConstraints(
                  Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_ROAMING).build()
              ).build()
      )
    }
  }

  /**
   * Enqueues a single run of the same worker under its own unique name, separate from the periodic
   * job.
   */
  fun scheduleDebugUpload() {
    if (FeatureFlags.isFeatureEnabled(AppFeature.RAW_LOCATION_DIAGNOSTICS_COLLECTION)) {
      // With KEEP, a call while this debug upload is still pending or running does nothing. Once
      // that upload has finished, a new call enqueues another run.
      workManager.enqueueUniqueWork(/* uniqueWorkName = */ "diagnosticsUploader_debugUpload",
          ExistingWorkPolicy.KEEP,
          OneTimeWorkRequest.Builder(DiagnosticsUploadWorker::class.java)
              .setConstraints(
                  Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_ROAMING).build()
              ).build()
      )
    }
  }
}
