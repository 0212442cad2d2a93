/*
 * Deletes a waypoint inside a Realm write transaction. When the owning trail has a positive id, it
 * first looks up the stored waypoint by uuid, saves an upload-status record for it and enqueues a
 * network-bound WaypointDeletionWorker job. The local deletion comes last on every path.
 */
package app.callbacks4;

import androidx.work.Data;

import kotlin.Pair;
import app.realm.UploadScheduler;
import app.oblarel.RealmHelper;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus;
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.WaypointDeletionWorker;
import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import app.realm.UploadSchedulerKt;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public final class DeleteWaypointTransaction implements Realm.Transaction {
    public final SaveWaypointActivity activity;
    public final TrailDb trail;
    public final WayPointDb waypoint;

    public DeleteWaypointTransaction(SaveWaypointActivity saveWaypointActivity, TrailDb trailDb, WayPointDb wayPointDb) {
        this.activity = saveWaypointActivity;
        this.trail = trailDb;
        this.waypoint = wayPointDb;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = this.activity;
        TrailDb trailDb = this.trail;
        WayPointDb wayPointDb = this.waypoint;
        // Trails with an id of zero or less schedule no background work and go straight to the
        // local delete.
        if (trailDb.getId() > 0) {
            UploadScheduler uploadScheduler = (UploadScheduler) saveTrailOrWaypointActivity.trackerLazy.getValue();
            String wUuid = wayPointDb.getUuid();
            WayPointDb storedWaypoint = uploadScheduler.getWaypointRepository().findWayPointByUuid(wUuid);
            if (storedWaypoint == null) {
                // A missing stored waypoint is only logged, not thrown, so the local deletion
                // below still runs.
                uploadScheduler.getExceptionLogger().log(new IllegalStateException("Missing waypoint to delete"));
            } else {
                WaypointUploadStatus waypointUploadStatus = new WaypointUploadStatus();
                waypointUploadStatus.setWaypointUuid(wUuid);
                // The trail uuid comes from the stored copy's trail, not from the trail field.
                waypointUploadStatus.setTrailUuid(storedWaypoint.getTrail().getUuid());
                uploadScheduler.getWaypointUploadStatusRepository().save(waypointUploadStatus);
                WorkManager workManager = uploadScheduler.getWorkManager();
                String trailUuid = storedWaypoint.getTrail().getUuid();
                // The waypoint uuid is the unique work name, so REPLACE cancels any pending
                // deletion job for the same waypoint and keeps only this one.
                ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.REPLACE;
                Pair[] pairs = new Pair[3];
                pairs[0] = new Pair<>("argsWaypointUuid", wUuid);
                pairs[1] = new Pair<>("argsWaypointId", Long.valueOf(storedWaypoint.getId()));
                pairs[2] = new Pair<>("argsTrailId", Long.valueOf(storedWaypoint.getTrail().getId()));
                Data.Builder dataBuilder = new Data.Builder();
                // Copies the three key-value pairs into the work input; both ids go in as boxed
                // Longs.
                for (Pair pair : pairs) {
                    dataBuilder.put((String) pair.getFirst(), pair.getSecond());
                }
                Data workData = dataBuilder.build();
                // The tags let the job be looked up or cancelled by trail uuid, by waypoint uuid,
                // or together with all upload or all waypoint-deletion work.
                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(WaypointDeletionWorker.class).addTag("trail_" + trailUuid).addTag("waypoint_" + wUuid).addTag("tagUpload").addTag("tagWaypointDelete");
                Constraints.Builder constraintsBuilder = new Constraints.Builder();
                constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                TimeUnit unit = TimeUnit.MINUTES;
                // The job waits for a connected network; on retry its delay grows linearly in
                // steps of UPLOAD_WM_BACKOFF_VALUE minutes.
                workManager.enqueueUniqueWork(wUuid, existingWorkPolicy, requestBuilder.setInputData(workData).setConstraints(constraintsBuilder.build()).setBackoffCriteria(BackoffPolicy.LINEAR, UploadSchedulerKt.UPLOAD_WM_BACKOFF_VALUE, unit).build());
            }
        }
        // Reached on every path, so the local record is removed even when no deletion job was
        // queued.
        RealmHelper.deleteWaypoint(wayPointDb, realm);
    }
}
