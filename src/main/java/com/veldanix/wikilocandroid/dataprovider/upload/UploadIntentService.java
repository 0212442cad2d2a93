/*
 * Runs trail uploads on an IntentService worker thread and leaves the upload work itself to
 * UploadWorker. Callers use the static starters, which on API 23 and later mostly schedule
 * UploadJobService instead of starting this service. onHandleIntent picks what to upload from the
 * intent action: followed items only, a named trail, or otherwise the next trail found in Realm,
 * falling back to followed items when there is none.
 */
package com.veldanix.wikilocandroid.dataprovider.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.mappers.PhotoWayPointMapper;
import com.veldanix.wikilocandroid.utils.trails.TrailStatus;

import io.realm.Realm;

public class UploadIntentService
		extends IntentService {

    private static final String TAG =
            UploadIntentService.class.getSimpleName();

    private static final String ACTION_UPLOAD_FOLLOWED =
            "com.veldanix.wikilocandroid.dataprovider.services.action.uploadFollowed";

    // Normal Intent with parameter
    private static final String ACTION_UPLOAD_TRAIL =
            "com.veldanix.wikilocandroid.dataprovider.services.action.uploadTrail";
    /**
     * Carries the trail id as a long; a missing extra reads back as 0.
     */
    private static final String EXTRA_ID_TRAIL =
            "com.veldanix.wikilocandroid.dataprovider.services.extra.idTrail";

    /**
     * Static, so one check is shared by the whole process and set through setCancelCheck rather
     * than per instance.
     */
    static CancelCheck cancelCheck;

    public interface CancelCheck {
        boolean isCancelled();
    }

    public static void setCancelCheck(CancelCheck cancelCheck) {
        UploadIntentService.cancelCheck = cancelCheck;
    }

    public UploadIntentService() {
		// IntentService uses this name for its worker thread.
		super("UploadService");
	}

    /**
     * Start a background upload process uploading the specified trail
     */
    public static void startUploadTrail(Context context, long idTrail) {
        // Starts the service directly first; if startService throws IllegalStateException, on API
        // 23 and later the same action and id go to UploadJobService.schedule instead.
        try {
            final Intent in = new Intent(context, UploadIntentService.class);
            in.setAction(ACTION_UPLOAD_TRAIL);
            in.putExtra(EXTRA_ID_TRAIL, idTrail);
            context.startService(in);
        }
        catch(IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= 23) {
                UploadJobService.schedule(context, ACTION_UPLOAD_TRAIL, idTrail);
            }
        }
    }

    /**
	 * Start a background upload process uploading the next trail
	 */
	public static void startUpload(Context context) {
        // On API 23 and later a job with no action and no id is scheduled; earlier versions start
        // this service with an action-less intent, which onHandleIntent treats as a request to
        // upload the next trail.
        if (Build.VERSION.SDK_INT >= 23) {
            UploadJobService.schedule(context, null, null);
            return;
        }

		context.startService(
				new Intent(context, UploadIntentService.class));
	}

    public static void startUploadFollowed(Context context) {

        if (Build.VERSION.SDK_INT >= 23) {
            // onHandleIntent's followed branch never reads the trail id, so 0 only fills the
            // parameter.
            UploadJobService.schedule(context, ACTION_UPLOAD_FOLLOWED, 0l);
            return;
        }

        final Intent in = new Intent(context, UploadIntentService.class);
        in.setAction(ACTION_UPLOAD_FOLLOWED);
        context.startService(in);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

		// wait a moment before handling the request
		try {
			// The pause runs before any upload decision; an interrupt is only reported and
			// handling continues.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			AndroidUtils.reportException(e, false);
		}

        // With a null intent the action stays "" and the id 0, so neither action matches and the
        // next trail path runs.
        String action = "";
        long idTrail = 0;
        if (intent != null) {
            idTrail = intent.getLongExtra(EXTRA_ID_TRAIL, 0);
            action = intent.getAction();
        }

        UploadWorker uploadWorker = new UploadWorker(getApplicationContext());

        // The followed branch returns before a Realm is opened, so there is nothing to close.
        if (ACTION_UPLOAD_FOLLOWED.equals(action)) {
            uploadWorker.uploadFollowed();
            return ;
        }

        Realm realm = PhotoWayPointMapper.getRealm();
        try {
            if (ACTION_UPLOAD_TRAIL.equals(action)) {

                TrailDb trailDb = uploadWorker.findTrail(idTrail, realm);

                // Example: a named trail that is neither pending nor of deleted type is skipped
                // here, and control falls through to upload whatever findNextTrail returns.
                if (trailDb != null && (
                            TrailStatus.isPending(trailDb) ||
                                    TrailStatus.hasType(trailDb, TrailListDb.Type.deleted)
                        )
                    ) {
                    uploadWorker.upload(realm, trailDb);
                    // Returning inside try still runs the finally block, so the Realm is closed on
                    // this path too.
                    return ;
                }
            }

            // either because not provided id or because such trail was
			// not available anymore, just upload the next trail
            TrailDb trailDb = UploadWorker.findNextTrail(realm);
            if (trailDb != null) {
                uploadWorker.upload(realm, trailDb);
            }
            else {
                uploadWorker.uploadFollowed();
            }
        }
        catch (Exception ex) {
            // Exceptions from lookup or upload are reported rather than rethrown, so the intent
            // finishes normally.
            AndroidUtils.reportException(ex, false);
        }
        finally {
            realm.close();
        }

    }
}
