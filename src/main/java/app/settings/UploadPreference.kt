/*
 * Stores a yes/no choice for whether uploads are limited to Wi‑Fi. When the choice changes, it
 * re-enqueues waiting trail, waypoint and photo work that follows the global setting. The label
 * and value lists come from the Option enum, so a stored index is an Option ordinal.
 * setSelectedIndex walks three upload-status repositories through UploadScheduler and checks each
 * item's WorkManager state. It re-enqueues matching work and only then lets the base class store
 * the new index.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

import androidx.work.WorkInfo

import com.veldanix.wikilocandroid.R

import io.realm.Realm

import network.NetworkPolicy
import org.koin.java.KoinJavaComponent
import org.koin.core.parameter.parametersOf
import app.realm.UploadScheduler

class UploadPreference(context: Context, preferences: SharedPreferences, private val lazyRealm: Lazy<Realm>) : AbstractChoiceSetting(context, preferences) {

    enum class Option(val labelStringResource: Int) {
        YES(R.string.settings_option_yes), NO(R.string.settings_option_no)
    }

    override fun getDefaultIndex(): Int = Option.NO.ordinal
    override fun getPreferenceKey(): String = "prefs_key_wifi_only_uploads"
    override fun getLabelResIds(): MutableList<Int> = Option.values().mapTo(ArrayList<Int>(Option.values().size)) { it.labelStringResource }
    override fun getValueNames(): MutableList<String> = Option.values().mapTo(ArrayList<String>(Option.values().size)) { it.name }

    /**
     * Index 0 maps to YES and gives true. Index 1, the default NO, gives false.
     */
    fun isWifiOnly(): Boolean = Option.values()[getSelectedIndex()] == Option.YES

    override fun setSelectedIndex(selectedIndex: Int) {
        // Each call resolves an UploadScheduler from Koin, bound to this setting's Realm.
        val uploadScheduler: UploadScheduler = KoinJavaComponent.get(UploadScheduler::class.java, null) { parametersOf(lazyRealm) }

        /** Update network policy for any pending trails */
        uploadScheduler.uploadStatusRepository.getAllUploadStatuses()
            .filter {
                // Keeps unsynced trails that follow the global setting and have fewer than 30
                // attempts. It drops trails with the user upload limit exceeded, a
                // password-changed error, or a non-null originalTrailId.
                it != null &&
                        it.syncedAt == null &&
                        it.uploadMode == NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue &&
                        !it.userMaxUploadsExceeded &&
                        it.originalTrailId == null &&
                        (it.numUploadAttempts.get() ?: 0) < 30L &&
                        !it.isPasswordChangedError
            }
            .forEach { trailUploadStatus ->
                val workInfo = uploadScheduler.workManager.getWorkInfosForUniqueWork(trailUploadStatus.trailUuid).get().firstOrNull()
                // Only work still waiting (ENQUEUED or BLOCKED) is enqueued again. Running or
                // finished work is left alone.
                if (workInfo?.state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED)) {
                    // The tag on the existing work decides whether a full upload or an edit is
                    // enqueued again.
                    if (workInfo?.tags?.any { it == "tagTrailUpload2" } == true) {
                        uploadScheduler.enqueueTrailUpload(
                            trailUuid = trailUploadStatus.trailUuid,
                            uploadMode = NetworkPolicy.fromIntValue(trailUploadStatus.uploadMode)!!
                        )
                    } else if (workInfo?.tags?.any { it == "tagTrailEdit" } == true) {
                        uploadScheduler.trailRepository.findByUuid(trailUploadStatus.trailUuid)?.let { trail ->
                            if (trail.isValid) {
                                // Passes the trail's current privacy as both the old and the new
                                // value.
                                uploadScheduler.enqueueTrailEdit(
                                    trailUuid = trailUploadStatus.trailUuid,
                                    oldPrivacy = trail.privacyLevel,
                                    newPrivacy = trail.privacyLevel,
                                    uploadMode = NetworkPolicy.fromIntValue(trailUploadStatus.uploadMode)!!
                                )
                            }
                        }
                    }
                }
            }

        /** Update network policy for any pending waypoints */
        uploadScheduler.waypointUploadStatusRepository.findAll()
            .filter {
                // Waypoints use a limit of 15 attempts and have no syncedAt check.
                it != null &&
                        (it.numUploadAttempts.get() ?: 0) < 15L &&
                        it.uploadMode == NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue
            }
            .forEach { waypointUploadStatus ->
                val workInfo = uploadScheduler.workManager.getWorkInfosForUniqueWork(waypointUploadStatus.waypointUuid).get().firstOrNull()
                if (workInfo?.tags?.any { tag -> tag == "tagWaypointEdit" } == true && workInfo.state in listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED)) {
                    uploadScheduler.enqueueWaypointEdit(
                        waypointUuid = waypointUploadStatus.waypointUuid,
                        uploadMode = NetworkPolicy.FOLLOW_GLOBAL_SETTING
                    )
                }
            }

        /** Update network policy for any pending pictures */
        val pendingPictureTrailUuids = uploadScheduler.pictureUploadStatusRepository
            .findAll()
            .filter {
                it != null &&
                        it.syncedAt == null &&
                        it.uploadMode == NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue &&
                        (it.numUploadAttempts.get() ?: 0) < 15L
            }
            .filter {
                // Unlike trails and waypoints, RUNNING photo work also counts here. For example,
                // pictures of trail T are kept while the work "photos-upload-T" is running.
                uploadScheduler.workManager.getWorkInfosForUniqueWork("photos-upload-${it.trailUuid}").get().firstOrNull()?.state in listOf(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED)
            }
            .map { it.trailUuid }
            .toSet()

        // The set above means each trail gets one photo enqueue, however many pending pictures it
        // has.
        for (pendingTrailUuid in pendingPictureTrailUuids) {
            uploadScheduler.enqueuePhotosUpload(pendingTrailUuid, false, NetworkPolicy.FOLLOW_GLOBAL_SETTING)
        }
        // The new index is stored only after all re-enqueueing, so an exception earlier keeps the
        // old value.
        super.setSelectedIndex(selectedIndex)
    }
}
