package com.veldanix.wikilocandroid.view.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import app.actions.MediaViewerFragment;
import app.callbacks2.CallbackDispatcher;
import app.callbacks2.MappingFunction;
import app.callbacks2.SwitchingCallback;
import app.callbacks4.CheckedChangeListener;
import app.callbacks4.ClearDraftFlag;
import app.callbacks4.ClearFocusOnTouchListener;
import app.callbacks4.LaterWithWifiListener;
import app.callbacks4.SaveTrailBinder;
import app.callbacks4.SaveTrailOrWaypointActivity;
import app.callbacks4.TrailRealmTransaction;
import app.clicks.ActivityClickListener;
import app.clicks.SettingsClickListener;
import app.di.RealmLazyH;
import app.waypoint.DeferredValueProvider;
import paywall.SubscriptionClickListener;
import app.dialogs2.BottomSheetCallback;
import app.dialogs2.VeldanixDialogFragment;
import export.DeferredActionRunnable;
import app.feature.AppFeature;
import app.misc.AnalyticsLogger;
import app.navigate.NavigateTrailRepository;
import app.onboarding.OnboardingManager;
import app.oblarel.RealmHelper;
import app.oblarel.TrailSaveTransaction;
import app.recording.RecordingManager;
import app.repository.TrailStore;
import app.billing.DispatchCallback;
import app.settings.UploadPreference;
import app.sync2.LoggedUserProvider;
import app.social.follow.FeatureTip;
import app.realm.UploadScheduler;
import logging.ErrorLogger;
import app.trail4.SaveTrailViewModel;
import app.trail4.SaveTrailViewState;
import app.trails.TrailListUtils;
import app.util.AppUtils;
import feature.flags.FeatureFlags;

import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.GeocoderProvider;
import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.views.IconRepresentableLayout;

import org.koin.java.KoinJavaComponent;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmObject;

import network.NetworkPolicy;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class SaveTrailActivity extends SaveTrailOrWaypointActivity implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Delete action whose label getTitleText returns, picked from the sign of the trail id and,
     * for id 0, from whether the trail is long enough; none yields no text.
     */
    public enum DiscardOption {none, delete, discard, deleteAlsoOnVeldanix}

    /**
     * Realm-managed trail being edited; loadSavedState requires it to be managed, and
     * saveAndReturn replaces it with the result of the save transaction when the trail is new.
     */
    public TrailDb trail;
    public IconRepresentableLayout<UserDb> matesLayout;
    public TextView matesNumber;
    public TextView difficultyText;
    public RangeSeekBar<Integer> difficultySeekBar;

    public TextView numWaypoints;
    public View waypointsLayout;

    public SwitchCompat saveAsDraftSwitch;
    public TextView saveAsDraftUncheckReminder;
    public TextView saveAsDraftLearnMore;
    public ViewGroup privacyChanger;
    public TextView privacyLevelText;
    public NestedScrollView scrollContainer;
    public ViewGroup saveAsDraftContainer;

    public SaveTrailViewModel saveTrailViewModel;
    /**
     * Privacy, draft flag and upload flag as read from the view model's saveState in
     * loadSavedState; hasChangedTrailData, onBeforeFinish, onClick and saveAndReturn read this
     * object.
     */
    public SaveTrailViewState trailState;
    /**
     * Passed together with privacyLevel to enqueueTrailEdit when an uploaded trail is edited.
     */
    public TrailDb.PrivacyLevel previousPrivacyLevel;
    public TrailDb.PrivacyLevel privacyLevel;
    /**
     * Built when the activity object is constructed, with the Realm that getRealm() returns at
     * that moment.
     */
    public TrailStore trailRepository = KoinJavaComponent.get(TrailStore.class, null, new RealmLazyH(kotlin.LazyKt.lazyOf(getRealm())));
    public CheckedChangeListener draftCheckedListener = new CheckedChangeListener(this, 0);

    /**
     * Subscriptions that live from onStart to onStop; onStart disposes any earlier set before
     * making a new one.
     */
    public CompositeDisposable startedDisposables;

    @Override
    public final void prepareData() {
        // The detail flag set here matters later: saveAndReturn throws for a new trail whose flag
        // is unset. Difficulty is taken from the bar's upper thumb, the only value the bar is used
        // for.
        trail.setFlagDetail(true);
        trail.setDifficulty(difficultySeekBar.getSelectedMaxValue());
        // For a trail not yet uploaded (id 0 or negative) with at least two coordinates, total
        // time is the span from the first point to the last one. Example: timestamps 1,000 and
        // 61,000 give 60,000 in the same unit.
        if (trail.getId() <= 0 && trail.lazyCoordinates() != null && trail.lazyCoordinates().size() > 1) {
            long startTimeStamp = trail.lazyCoordinates().get(0).getTimeStamp();
            long endTimeStamp = trail.getLastLocation().getTimeStamp();
            long newTotalTime = endTimeStamp - startTimeStamp;
            trail.setClosedIfCorresponds();
            trail.setTotalTime(newTotalTime);
        }
    }


    @Override
    public final boolean isDoneButtonEnabled() {
        return false;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_save_trail;
    }

    @Override
    public final int getTitleRes() {
        // Id 0 is an unsaved recording, so the title says save; any other id, negative or
        // positive, says edit.
        if (trail.getId() == 0) {
            return R.string.saveTrail_appbar_saveTrail;
        } else {
            return R.string.saveTrail_appbar_editTrail;
        }
    }

    @Override
    public final int getTitleHintRes() {
        return R.string.saveTrail_trailName_placeholder;
    }

    @Override
    public final View getDeleteButton() {
        return findViewById(R.id.saveTrail_deleteTrail);
    }

    @Override
    public final Button createDoneButton() {
        return findViewById(R.id.saveTrail_saveTrailButton);
    }

    @Override
    public final void showActivityType(int activityType) {
        super.showActivityType(activityType);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
        editor.putInt("prefsLastActivityForRecording", activityType);
        editor.apply();
    }

    @Override
    public final String getTitleText() {
        // Example: id 0 and long enough gives the discard text, id 0 and too short gives null, id
        // -4 gives the local-delete text and id 12 the online-delete text.
        DiscardOption eleccion = DiscardOption.none;
        if (trail.getId() == 0) { //not online
            if (trail.isLongEnough()) {
                eleccion = DiscardOption.discard;
            } else {
                eleccion = DiscardOption.none;
            }
        } else if (trail.getId() < 0) { //not uploaded
            eleccion = DiscardOption.delete;
        } else if (trail.getId() > 0) { //uploaded
            eleccion = DiscardOption.deleteAlsoOnVeldanix;
        }
        switch (eleccion) {
            case none:
                return null;
            case discard:
                return getString(R.string.saveTrail_discardRecording);
            case delete:
                return getString(R.string.saveTrail_deleteLocalTrail);
            case deleteAlsoOnVeldanix:
                return getString(R.string.saveTrail_deleteOnlineTrail);
        }
        return null;
    }


    @Override
    public final void onBeforeFinish() {
        // When this trail is saved as a draft and the repository returns a different draft, that
        // older trail loses its draft flag and is queued for upload under the global network
        // setting. Example: draft -3 exists and trail -8 is saved as a draft, so -3 is cleared and
        // queued.
        TrailDb oldDraftToMarkAsNoLongerDraft = trailRepository.findDraft();
        if (trailState.isDraft()
                && oldDraftToMarkAsNoLongerDraft != null
                && oldDraftToMarkAsNoLongerDraft.getId() != trail.getId()) {
            trailRepository.update(oldDraftToMarkAsNoLongerDraft, ClearDraftFlag.INSTANCE);
            ((UploadScheduler) trackerLazy.getValue()).enqueueTrailUpload(oldDraftToMarkAsNoLongerDraft.getUuid(), NetworkPolicy.FOLLOW_GLOBAL_SETTING);
        }
        // This work is held in startedDisposables, which onStop disposes, so it is dropped if the
        // screen stops before it completes.
        startedDisposables.add(
            Completable.fromAction(new CallbackDispatcher(saveTrailViewModel, 1))
                .subscribe(new DeferredActionRunnable(this, 2), new SwitchingCallback(this, 23))
        );
    }

    /** The base class's click handling, for the heavy-trail warning's choices. */
    public static void onClickDefault(SaveTrailActivity activity, View view) {
        activity.onClickSuper(view);
    }

    /**
     * Calls the base class's onClick directly, skipping this class's photo-size check, so a choice
     * made in the warning dialog does not bring the warning up again.
     */
    private void onClickSuper(View view) {
        super.onClick(view);
    }

    @Override
    public final boolean isFormValid() {
        // A too-short trail is refused: the dialog is shown and false is returned at once, before
        // any button is pressed.
        if (!trail.isLongEnough()) {
            //show dialog
            VeldanixDialogFragment dialog = new VeldanixDialogFragment();
            dialog.messageState.state = R.string.saveTrail_errorTrailTooShort_msg;
            //use the correct buttons.
            if (trail.getId() == 0) {
                dialog.setButtonId(1, R.string.saveTrail_errorTrailTooShort_buttonContinueRecording);
                dialog.setButtonId(2, R.string.saveTrail_errorTrailTooShort_buttonDiscard);
            } else {
                dialog.setButtonId(1, R.string.saveTrail_errorTrailTooShort_actionOk);
            }
            dialog.cancelOnTouchOutside = true;
            dialog.listener = new BottomSheetCallback() {
                @Override
                public final void onStateChanged(int button) {
                    // Button 2, discard, reuses the delete button's click path. Every other
                    // button, including OK for a stored trail, resumes the recorder and then
                    // leaves the screen.
                    if (button == 2) {
                        deleteButton.performClick();
                    } else {
                        RecordingManager.getInstance().resume();
                        SaveTrailActivity.this.onBackPressed();
                    }
                }

                @Override
                public final void onSlide() {}
            };
            dialog.showDialogSafely(this, true, null);
            return false;
        }
        return true;
    }

    @Override
    public final RealmObject getTrailOrWaypoint() {
        return trail;
    }

    /**
     * Mates need a logged-in user. Otherwise the login chooser starts with request 14, and
     * onActivityResult opens the picker once login has succeeded. The picker itself uses request
     * 10, and an OK result from it refreshes the mate count.
     */
    public final void selectMates() {
        if (LoggedUserProvider.isLoggedIn()) {
            long trailId = trail.getId();
            Intent i = new Intent(SaveTrailActivity.this, SelectMatesActivity.class);
            i.putExtra("extraTrailId", trailId);
            startActivityForResult(i, 10);
        } else {
            SignupLoginChooserActivity.startChooser(this, 14);
        }
    }

    public final void saveAndReturn() {
        // Without a login, the chooser starts with request 13 and nothing is saved; on an OK
        // result, onActivityResult calls onBeforeFinish rather than returning here.
        if(!LoggedUserProvider.isLoggedIn()) {
            SignupLoginChooserActivity.startChooser(this, 13);
            return;
        }

        //Saving
        if (trail.getId() == 0) { //new trail
            AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.RECORDING_UPLOAD_START, null);
            NavigateTrailRepository.getInstance().updateTrail(trail.getUuid(), getRealm());
            NavigateTrailRepository.getInstance().reconcileAll(getRealm());

            if (trail.isClosed()) {
                getRealm().executeTransaction(new TrailRealmTransaction(this, 1));
            }

            TrailDb trailToSave = trail;
            Realm realm = getRealm();
            // prepareData sets this flag; a new trail that reaches this point without it stops the
            // save with an exception.
            if (!trailToSave.isFlagDetail()) {
                throw new RuntimeException("Trying to save a trail without detail");
            }
            RealmHelper.ValueTransaction saveTransaction = new TrailSaveTransaction(trailToSave);
            AppUtils.executeInTransaction(realm, saveTransaction);
            // The transaction's result becomes the trail, so the upload below and the uuid in the
            // result intent use the saved object.
            trail = (TrailDb) saveTransaction.result;
        }

        // Drafts and trails with no own-data edit time are not queued. An uploaded trail (id > 0)
        // is queued as an edit carrying the new and previous privacy, always under the global
        // network setting. Any other trail is queued as an upload, limited to Wi-Fi when the view
        // state asks for it.
        if (trail.getOwnDataLastEdition() != null && !trail.isDraft()) {
            NetworkPolicy policy = trailState.getUploadWifiOnly()
                ? NetworkPolicy.WIFI_ONLY
                : NetworkPolicy.FOLLOW_GLOBAL_SETTING;
            if (isSavedTrail()) {
                ((UploadScheduler) trackerLazy.getValue()).enqueueTrailEdit(trail.getUuid(), privacyLevel, previousPrivacyLevel, NetworkPolicy.FOLLOW_GLOBAL_SETTING);
            } else {
                ((UploadScheduler) trackerLazy.getValue()).enqueueTrailUpload(trail.getUuid(), policy);
            }
        }

        // The caller receives RESULT_OK and the trail's uuid under resultSavedTrailUuid.
        Intent result = new Intent();
        result.putExtra("resultSavedTrailUuid", trail.getUuid());
        setResult(Activity.RESULT_OK, result);
    }

    public final boolean isSavedTrail() {
        // isValid is false once the Realm object is deleted or its Realm is closed, so a removed
        // trail never counts as saved; a positive id marks an uploaded trail.
        return trail != null && trail.isValid() && trail.getId() > 0;
    }

    public final void updateMatesCount() {
        // The full window width is passed so the layout can work out how many mate icons fit, and
        // the label shows the count that populateItems returns. Nothing changes when the mates
        // list is null or no longer valid.
        if (trail.getMates() != null && trail.getMates().isValid()) {
            final int mWidth = androidx.window.layout.WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).getBounds().width();
            int activitiesCount = matesLayout.populateItems(trail.getMates(), mWidth);
            matesNumber.setText(String.valueOf(activitiesCount));
        }
    }

    @Override
    public final void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer already, Integer number) {
        // Only the difficulty bar is handled. The listener is detached while the value is set, so
        // that if the setter notifies listeners this method is not re-entered, and it is attached
        // again afterwards.
        if (bar == difficultySeekBar) {
            difficultySeekBar.setOnRangeSeekBarChangeListener(null);
            difficultySeekBar.setSelectedMaxValue(number);
            difficultyText.setText(AndroidUtils.getDifficultyLabel(number));
            difficultySeekBar.setOnRangeSeekBarChangeListener(this);
        }
    }

    @Override
    public final void bindData() {
        // Fills the difficulty bar and label from the trail, then follows the trail's waypoint
        // list as a flowable, so later changes to that list keep updating the screen for as long
        // as disposables holds the subscription.
        updateMatesCount();
        int difficulty = trail.getDifficulty();
        difficultySeekBar.setSelectedMaxValue(difficulty);
        difficultyText.setText(AndroidUtils.getDifficultyLabel(difficulty));
        disposables.add(trail.getWaypoints().asFlowable()
                .map(new SwitchingCallback(this, 18))
                .subscribe(new SaveTrailBinder(this, 1)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 10 is the mate picker, 14 is a login started from selectMates, and 13 is
        // a login started from saveAndReturn. After 14 the picker opens again only if the user is
        // now logged in, whatever the result code.
        if (10 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                updateMatesCount();
            }
        } else if (14 == requestCode) {
            if (LoggedUserProvider.isLoggedIn()) {
                selectMates();
            }
        } else if (13 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onBeforeFinish();
            }
        }
    }

    @Override
    public final boolean hasChangedTrailData() {
        // Compares the stored trail with the form: difficulty against the seek bar, and privacy
        // and draft flag against trailState. Any single difference counts as a change.
        return trail.getDifficulty() != difficultySeekBar.getSelectedMaxValue()
                || trail.getPrivacyLevel() != trailState.getPrivacy()
                || trail.isDraft() != trailState.isDraft();
    }

    @Override
    public final void commitPendingPhotos() {}

    @Override
    public final void deleteTrailOrWaypoint() {
        // A trail with id 0 while the recorder is running exists only in memory, so discarding it
        // means stopping the recorder and reconciling navigation; every other case runs a Realm
        // transaction instead.
        if (trail.getId() == 0 && RecordingManager.getInstance().isRecording()) { //trail in memory, never saved
            AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.RECORDING_DISCARD, null);
            RecordingManager.getInstance().stopRecording(true);
            NavigateTrailRepository.getInstance().reconcileAll(getRealm());
        } else {
            getRealm().executeTransaction(new app.sync2.TrailRealmTransaction(this, 2));
        }
    }

    @Override
    public final void removePhoto(int index) {
        TrailDb trail = this.trail;
        AppUtils.replaceMainFragment(this, MediaViewerFragment.Factory.newInstance(trail, null, index, true, 32));
    }

    @Override
    public void onClick(View view) {
        // The waypoint row opens the waypoint list. Because it is not the done button, the click
        // then also reaches the base handler through the last else.
        if (view == waypointsLayout) {
            long trailId = trail.getId();
            Intent i = new Intent(SaveTrailActivity.this, ListOfWaypointsActivity.class);
            i.putExtra("extraTrailId", trailId);
            startActivity(i);
        }

        // Only a done click on a trail that is neither uploaded nor a draft is checked, and only
        // when the upload preference is not Wi-Fi only; in every other case the base handler runs
        // at once.
        if (view == doneButton && !trail.isUploaded() && !trailState.isDraft()) {
            UploadPreference uploadPreference = KoinJavaComponent.get(UploadPreference.class, null, new RealmLazyH(kotlin.LazyKt.lazyOf(getRealm())));
            if (!uploadPreference.isWifiOnly()) {
                long totalPhotosSize = 0L;
                ContentResolver contentResolver = getContentResolver();
                for (PhotoDb photo : trail.getAllPictures()) {
                    if (!photo.isUploaded() && !TextUtils.isEmpty(photo.getUrl()) && photo.getUrl().startsWith("content://")) {
                        Uri uri = Uri.parse(photo.getUrl());
                        long photoSize = 0L;
                        // try-with-resources closes the cursor after the read and skips the close
                        // when query returns null.
                        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                            // the size counts as 0 without a cursor, a size column or a row
                            if (cursor != null) {
                                int sizeColumnIndex = cursor.getColumnIndex("_size");
                                if (sizeColumnIndex > -1 && cursor.moveToFirst()) {
                                    photoSize = cursor.getLong(sizeColumnIndex);
                                }
                            }
                        }
                        totalPhotosSize += photoSize;
                    }
                }
                // Below 50,000,000 bytes the done click goes on. Example: three photos of
                // 20,000,000 bytes sum to 60,000,000, so the warning with the upload-now and
                // later-with-Wi-Fi choices appears in place of the base handler.
                if (totalPhotosSize < 50000000L) {
                    super.onClick(view);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(R.string.saveTrail_heavyTrailWarning_title);
                    alertDialogBuilder.setMessage(R.string.saveTrail_heavyTrailWarning_msg);
                    alertDialogBuilder.setPositiveButton(R.string.saveTrail_heavyTrailWarning_actionUploadNow, new SubscriptionClickListener(this, view, 1));
                    alertDialogBuilder.setNegativeButton(R.string.saveTrail_heavyTrailWarning_actionLaterWithWiFi, new LaterWithWifiListener(this, view));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            } else {
                super.onClick(view);
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A title is suggested only when the title field is blank after trimming and the trail has
        // at least one coordinate.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim()) && trail!=null && trail.lazyCoordinates()!=null && !trail.lazyCoordinates().isEmpty()) {

            final WlCoordinate start = trail.lazyCoordinates().get(0);
            final WlCoordinate end = trail.lazyCoordinates().get(trail.lazyCoordinates().size() - 1);

            View title = findViewById(R.id.pgTitle);
            title.setVisibility(View.VISIBLE);

            // Both lookups start together, but concatArrayEager emits the start name before the
            // end name. distinctUntilChanged drops an end name equal to the start, scan joins the
            // names with a dash, and lastOrError keeps the final value: "A" and "B" give "A - B",
            // while "A" and "A" give just "A". With no names at all it fails, and the error
            // consumer receives the failure.
            disposables.add(
                Observable.concatArrayEager(
                    GeocoderProvider.geocodeLocation(start.getLatitude(), start.getLongitude()),
                    GeocoderProvider.geocodeLocation(end.getLatitude(), end.getLongitude()))
                    .map(MappingFunction.GEOCODER_NAME)
                    .distinctUntilChanged()
                    .scan((startName, endName) -> startName + " - " + endName)
                    .lastOrError()
                    .subscribe(new DispatchCallback(this, title, 4), new app.callbacks3.CallbackDispatcher(title, 25))
            );
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The id saved here is what loadSavedState prefers over the intent extra when the screen
        // is recreated.
        if (trail != null && trail.isValid()) {
            outState.putLong("extraTrailId", trail.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Any set still held is disposed before it is replaced, so only one subscription to the
        // view-model state stays active.
        if (startedDisposables != null) {
            startedDisposables.dispose();
        }
        startedDisposables = new CompositeDisposable();
        startedDisposables.add(
                saveTrailViewModel.getStateFlow()
                        .subscribe(new SaveTrailBinder(this, 0)));
    }

    @Override
    public final void onStop() {
        if (startedDisposables != null) {
            startedDisposables.dispose();
        }
        super.onStop();
    }

    @Override
    public final void loadSavedState(Bundle savedInstanceState) {
        difficultyText = findViewById(R.id.txtDifficulty);
        difficultySeekBar = findViewById(R.id.rbDifficulty);
        matesLayout = findViewById(R.id.lyMates);
        matesNumber = findViewById(R.id.txtMatesNumber);

        numWaypoints = findViewById(R.id.txtNumWaypoints);
        waypointsLayout = findViewById(R.id.lyWaypoints);
        privacyChanger = findViewById(R.id.editTrail_privacyChanger);
        privacyLevelText = findViewById(R.id.editTrail_privacyLevel);
        scrollContainer = findViewById(R.id.saveTrail_scrollContainer);
        saveAsDraftLearnMore = findViewById(R.id.editTrail_saveAsDraftLearnMore);
        saveAsDraftSwitch = findViewById(R.id.editTrail_saveAsDraftSwitch);
        saveAsDraftUncheckReminder = findViewById(R.id.editTrail_saveAsDraftUncheckReminder);
        saveAsDraftContainer = findViewById(R.id.editTrail_saveAsDraftContainer);
        // Adds an underline to the privacy label while keeping its other paint flags.
        privacyLevelText.setPaintFlags(privacyLevelText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The draft option starts visible only when the drafts feature is on; the checks that
        // follow once the trail is loaded can only hide it, never show it again.
        if (FeatureFlags.isFeatureEnabled(AppFeature.DRAFTS)) {
            saveAsDraftContainer.setVisibility(View.VISIBLE);
        } else {
            saveAsDraftContainer.setVisibility(View.GONE);
        }

        scrollContainer.setOnTouchListener(new ClearFocusOnTouchListener(this));
        // shows the shadow above the save button while the content can still scroll down
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Starts true, so a first scroll that still leaves content below changes nothing,
            // while one that reaches the bottom hides the shadow.
            public boolean wasScrollable = true;

            public final View topShadow = findViewById(R.id.saveTrail_saveTrailButtonTopShadow);

            @Override
            public final void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                // Acts only when the state changes: when scrolling down becomes possible the
                // shadow fades in over 250 ms, and when it stops being possible the shadow is
                // hidden at once.
                boolean isScrollableDown = scrollContainer.canScrollVertically(1);
                if (wasScrollable != isScrollableDown) {
                    if (isScrollableDown) {
                        topShadow.setAlpha(0f);
                        topShadow.setVisibility(View.VISIBLE);
                        topShadow.animate().alpha(1f).setDuration(250).setListener(null);
                    } else {
                        topShadow.setVisibility(View.GONE);
                    }
                }
                wasScrollable = isScrollableDown;
            }
        });

        difficultySeekBar.setOnRangeSeekBarChangeListener(this);
        difficultySeekBar.setNotifyWhileDragging(true);
        waypointsLayout.setOnClickListener(this);

        //set matesChanger
        matesLayout.setListener(new IconRepresentableLayout.AddItemListener<UserDb>() {
            @Override
            public final void onAddClicked() {
                selectMates();
            }

            @Override
            public final void onItemClicked(UserDb user) {
                selectMates();
            }
        });

        // A recorded trail comes from the recorder. Otherwise the id comes from the saved state
        // when there is one, else from the intent, with Long.MIN_VALUE when the key is absent.
        if (getIntent().getBooleanExtra("extraIsRecordedTrail", false)) {
            trail = RecordingManager.getInstance().trail;
        } else {
            long id;
            if (null != savedInstanceState) {
                id = savedInstanceState.getLong("extraTrailId", Long.MIN_VALUE);
            } else {
                id = getIntent().getLongExtra("extraTrailId", Long.MIN_VALUE);
            }
            trail = trailRepository.findById(id);
        }
        // With no trail, the error is logged and the screen finishes without binding the rest. A
        // trail that is not a managed Realm object makes loading fail with an exception.
        if (null == trail) {
            ((ErrorLogger) errorLogger.getValue()).logError(new IllegalStateException("could not find trail to be edited"));
            finish();
            return;
        }
        if (!trail.isManaged())
            throw new RuntimeException("trail must be managed on SaveTrailActivity");

        // Trails in the notMarkedToUpload list, uploaded trails and trails with a pending upload
        // never show the draft option.
        if (TrailListUtils.isInList(trail, TrailListDb.Type.notMarkedToUpload)) {
            saveAsDraftContainer.setVisibility(View.GONE);
        }

        if (isSavedTrail() || ((UploadScheduler) trackerLazy.getValue()).isPendingUpload(trail)) {
            saveAsDraftContainer.setVisibility(View.GONE);
        }

        // The view model is obtained through Koin only when the field is still null.
        if (null == saveTrailViewModel) {
            saveTrailViewModel = (SaveTrailViewModel) org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.viewModel(this, null, kotlin.jvm.JvmClassMappingKt.getKotlinClass(SaveTrailViewModel.class), kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new DeferredValueProvider(this, 4)).getValue();
        }
        trailState = saveTrailViewModel.saveState.getValue();
        // The label reads public only for PUBLIC; every other privacy level reads private.
        int privacyRes = (trailState.getPrivacy() == TrailDb.PrivacyLevel.PUBLIC)
                ? R.string.saveTrail_privacyPublic
                : R.string.saveTrail_privacyPrivate;
        privacyLevelText.setText(privacyRes);

        privacyChanger.setOnClickListener(new ActivityClickListener(this, 8));
        saveAsDraftLearnMore.setOnClickListener(new SettingsClickListener(this, 13));
        saveAsDraftSwitch.setOnCheckedChangeListener(draftCheckedListener);

        // For uploaded or pending trails, the mates section is hidden and the done button gets the
        // save label.
        if (isSavedTrail() || ((UploadScheduler) trackerLazy.getValue()).isPendingUpload(trail)) {
            findViewById(R.id.lyMates).setVisibility(View.GONE);
            findViewById(R.id.lyMatesTitle).setVisibility(View.GONE);
            findViewById(R.id.lyMatesSeparator).setVisibility(View.GONE);
            doneButton.setText(R.string.saveTrail_saveTrailButton);
        }
        // A new trail with no author runs a Realm transaction, but only when a user is logged in.
        if (trail.getId() == 0 && trail.getAuthor() == null && LoggedUserProvider.isLoggedIn()) {
            getRealm().executeTransaction(new TrailRealmTransaction(this, 0));
        }
    }

    @Override
    public final TrailDb getTrail() {
        return trail;
    }

    /**
     * Rebuilds the state with the same privacy and draft flag and the third flag set to true, then
     * continues the done click, after the onboarding tip is dismissed when it is due.
     */
    public static void uploadLaterWithWifi(SaveTrailActivity activity, View view) {
        SaveTrailViewModel viewModel = activity.saveTrailViewModel;
        SaveTrailViewState currentState = viewModel.saveState.getValue();
        TrailDb.PrivacyLevel privacy = currentState.getPrivacy();
        // The draft flag is read from the current state again, so the new state keeps both privacy
        // and draft unchanged.
        boolean isDraft = viewModel.saveState.getValue().isDraft();
        viewModel.saveState.onNext(new SaveTrailViewState(privacy, isDraft, true));
        OnboardingManager onboardingManager = KoinJavaComponent.get(OnboardingManager.class, null, null);
        FeatureTip tip = FeatureTip.UPLOAD_WIFI_ONLY_TIP;
        // When the tip is not due, the done click goes on at once. When it is due, the dismiss
        // listener runs on any dismissal, including Got it, which has no listener of its own; it
        // marks the tip as seen so that it is skipped next time, then continues the click.
        if (!onboardingManager.shouldShow(tip)) {
            activity.callSuperOnClick(view);
        } else if (onboardingManager.shouldShow(tip)) {
            // the tip dialog is shown, and the done click continues when it is dismissed
            AlertDialog.Builder tipDialogBuilder = new AlertDialog.Builder(activity);
            tipDialogBuilder.setTitle(R.string.saveTrail_heavyTrailWarning_tip);
            tipDialogBuilder.setMessage(R.string.saveTrail_heavyTrailWarning_tipMsg);
            tipDialogBuilder.setPositiveButton(R.string.saveTrail_heavyTrailWarning_tipGotIt, null);
            tipDialogBuilder.setOnDismissListener(dialog -> {
                onboardingManager.markSeen(tip);
                activity.callSuperOnClick(view);
            });
            tipDialogBuilder.show();
        }
    }

    /**
     * Goes straight to the base class's done handling and skips the photo-size check in onClick.
     */
    public static void uploadNow(SaveTrailActivity activity, View view) {
        activity.callSuperOnClick(view);
    }

    /**
     * Same route as onClickSuper, to the base onClick without this class's size check; uploadNow
     * and uploadLaterWithWifi use it.
     */
    private void callSuperOnClick(View view) {
        super.onClick(view);
    }
}
