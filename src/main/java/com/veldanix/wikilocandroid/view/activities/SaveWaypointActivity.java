/*
 * Edits a waypoint that belongs to a trail by filling in the hooks of SaveTrailOrWaypointActivity.
 * The waypoint and trail arrive only as ids, either in the intent built by createIntent or in the
 * saved-state bundle, and loadSavedState resolves them through the Koin-provided repositories,
 * finishing the activity if either is missing. Validation requires a waypoint type, prepareData
 * fills in a blank name and queues an upload edit, and deletion and type changes run as Realm
 * transactions.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.realm.UploadScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.callbacks4.DeleteWaypointTransaction;
import app.callbacks4.SaveTrailOrWaypointActivity;
import app.callbacks4.SetWaypointTypeTransaction;
import app.dialogs2.OkDialogFragment;
import app.actions.MediaViewerFragment;
import app.misc.ResourceUtils;
import app.repository.TrailStore;
import app.repository.WayPointStore;
import app.util.AppUtils;
import app.waypoint.DeferredValueProvider;
import org.koin.java.KoinJavaComponent;
import network.NetworkPolicy;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;

import io.realm.Realm;
import io.realm.RealmObject;

public class SaveWaypointActivity extends SaveTrailOrWaypointActivity {

    public static final int REQUEST_CODE = 0;

    /**
     * Both repositories are fetched from Koin when the activity object is constructed, before
     * onCreate runs.
     */
    public final WayPointStore waypointRepository = (WayPointStore) KoinJavaComponent.get(WayPointStore.class, null, new DeferredValueProvider(this, 5));
    public final TrailStore trailRepository = (TrailStore) KoinJavaComponent.get(TrailStore.class, null, new DeferredValueProvider(this, 5));

    /**
     * Realm objects loaded in loadSavedState; they stay null if it finishes early.
     */
    public WayPointDb waypoint;
    public TrailDb trail;

    /**
     * Only ids go into the intent, so the waypoint and trail must already be stored for
     * loadSavedState to find them; extraNew also selects the app bar title.
     */
    public static Intent createIntent(Context context, WayPointDb waypoint, TrailDb trail, boolean isNew, boolean allowGallery) {
        Intent i = new Intent(context, SaveWaypointActivity.class);
        i.putExtra("extraWaypointId", waypoint.getId());
        i.putExtra("extraTrailId", trail.getId());
        i.putExtra("extraNew", isNew);
        i.putExtra("ExtraAllowGallery", allowGallery);
        return i;
    }

    /**
     * Defaults to editing an existing waypoint with the gallery allowed.
     */
    public static Intent createIntent(Context context, WayPointDb waypoint, TrailDb trail) {
        return createIntent(context, waypoint, trail, false, true);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_save_waypoint;
    }

    @Override
    public final void deleteTrailOrWaypoint() {
        TrailDb trail = this.trail;
        WayPointDb wp = waypoint;
        Realm realm = getRealm();
        // Deletion runs inside a Realm transaction with the trail and waypoint as they are
        // captured now.
        realm.executeTransaction(new DeleteWaypointTransaction(this, trail, wp));
    }

    @Override
    public final int getTitleRes() {
        if (getIntent().getBooleanExtra("extraNew", false)) {
            return R.string.saveWaypoint_appbar_newWaypoint;
        }
        return R.string.saveWaypoint_appbar_editWaypoint;
    }

    @Override
    public final int getTitleHintRes() {
        return R.string.saveWaypoint_waypointName_placeholder;
    }

    @Override
    public final View getDeleteButton() {
        return findViewById(R.id.saveWaypoint_deleteButton);
    }

    @Override
    public final String getTitleText() {
        return getString(R.string.saveWaypoint_deleteWaypoint_msg);
    }

    @Override
    public final RealmObject getTrailOrWaypoint() {
        return waypoint;
    }

    @Override
    public final boolean hasChangedTrailData() {
        return false;
    }

    @Override
    public final void commitPendingPhotos() {
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // isValid is false for a deleted Realm object, so only live ids are saved; a missing id
        // makes loadSavedState finish on restore.
        if(waypoint!=null && waypoint.isValid()){
            outState.putLong("extraWaypointId", waypoint.getId());
        }
        if(trail!=null && trail.isValid()) {
            outState.putLong("extraTrailId", trail.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void loadSavedState(Bundle savedInstanceState) {
        new KeyguardBypassHelper().attachActivity(this);
        // Sentinel defaults; the containsKey and hasExtra checks below ensure they are never used
        // for a lookup.
        long waypointId = Long.MIN_VALUE;
        long trailId = Long.MIN_VALUE;

        // A restored bundle takes precedence over the intent, since it carries the ids saved by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            if (!savedInstanceState.containsKey("extraWaypointId")
                || !savedInstanceState.containsKey("extraTrailId")) {
                finish();
                AndroidUtils.reportException(new IllegalArgumentException("waypointId or trailId was not found in the saved instance state bundle"), true);
                return;
            }
            waypointId = savedInstanceState.getLong("extraWaypointId", Long.MIN_VALUE);
            trailId = savedInstanceState.getLong("extraTrailId", Long.MIN_VALUE);
        }
        else {
            Intent intent = getIntent();
            if (!intent.hasExtra("extraWaypointId")
                || !intent.hasExtra("extraTrailId")) {
                finish();
                AndroidUtils.reportException(new IllegalArgumentException("waypointId or trailId was not found in the intent's extras"), true);
                return;
            }
            waypointId = intent.getLongExtra("extraWaypointId", Long.MIN_VALUE);
            trailId = intent.getLongExtra("extraTrailId", Long.MIN_VALUE);
        }

        waypoint = waypointRepository.findWayPointById(waypointId);
        trail = trailRepository.findById(trailId);

        // Either id may point to an object that no longer exists; the screen cannot edit without
        // both.
        if (waypoint == null || trail == null) {
            finish();
            AndroidUtils.reportException(new IllegalStateException("could not find waypoint or trail to be edited"), true);
            return;
        }

        // Optional type preset: -1 means absent; otherwise the type is written in a transaction
        // before editing starts.
        int selected = getIntent().getExtras().getInt("selected", -1);
        if (selected != -1) {
            Realm realm = getRealm();
            SetWaypointTypeTransaction transaction = new SetWaypointTypeTransaction(this, selected);
            realm.executeTransaction(transaction);
        }
    }

    @Override
    public final Button createDoneButton() {
        return (Button)findViewById(R.id.saveWaypoint_doneButton);
    }

    @Override
    public final boolean isDoneButtonEnabled() {
        return true;
    }

    @Override
    public final boolean isFormValid() {
        // The type tag on activityTypeText and the stored type are both checked, and saving is
        // blocked with the missing-type dialog only when both are 0; for example, tag 0 with a
        // stored type of 3 passes.
        if ((int) activityTypeText.getTag() == 0 && waypoint.getType() == 0) {
            OkDialogFragment dlg = new OkDialogFragment();
            dlg.messageState.state = R.string.saveWaypoint_missingType;
            dlg.showDialogSafely(this, true, null);
            return false;
        }
        return true;
    }

    @Override
    public final void bindData() { }

    @Override
    public final void prepareData() {
        // A blank or whitespace-only name is replaced by the text for the waypoint's type.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
            waypoint.setName(ResourceUtils.getActivityText(waypoint.getType()));
        }
        // An upload edit is queued only for a trail with a positive id and a waypoint with own
        // edit data, following the global network setting.
        if (trail.getId() > 0 && waypoint.getOwnDataLastEdition() != null) {
            ((UploadScheduler) trackerLazy.getValue()).enqueueWaypointEdit(waypoint.getUuid(), NetworkPolicy.FOLLOW_GLOBAL_SETTING);
        }
    }

    @Override
    public final TrailDb getTrail() {
        return trail;
    }

    @Override
    public final void removePhoto(int index) {
        // Opens MediaViewerFragment at the given photo index as the main fragment.
        AppUtils.replaceMainFragment(this, MediaViewerFragment.Factory.newInstanceWithDefaults(this.trail, this.waypoint, index, true, 32));
    }

}
