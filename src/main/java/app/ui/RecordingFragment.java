package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper;
import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;
import com.veldanix.wikilocandroid.view.activities.TakePhotoActivity;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.views.PauseView;
import com.veldanix.wikilocandroid.view.views.RecordingAlertView;
import com.veldanix.wikilocandroid.view.views.RecordingCollapsableProfileView;

import org.koin.java.KoinJavaComponent;

import app.callbacks2.MappingFunction;
import app.callbacks2.ResultMapper2;
import app.callbacks4.SwitchableCallback;
import app.layout.OneShotLayoutListener;
import app.location3.LocationCheckerFactory;
import app.oblarel.WaypointCreateTransaction;
import app.location3.LocationUseCase;
import app.navigate.NavigationTracker;
import app.navigate.WaypointNavigator;
import app.recording.CompassManager;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.runnables.Functions;
import app.taltaria.ErrorHandler;
import app.repository.TrailStore;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Lazy;
import permissions.PermissionType;
import permissions.PermissionsController;
import power.PowerMgrDialogFragment;
import viewmodel.RecordingAlertManager;

/**
 * The recording tab's main screen: the map of the recording, or its profile and stats, under the
 * pause bar, with the buttons to start, take a photo, add a waypoint and share the live position.
 * The handlers of its streams (RecordingStateConsumer, MapRecordingConsumer, TitleConsumer, ...)
 * write straight into the fields below.
 */
public class RecordingFragment extends AbstractMapTabChildFragment implements PauseView.PauseListener, View.OnClickListener {
    public static final int fragmentId = 0;
    public static final int defaultMode = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int INIT_VALUE = 0;
    public static final int classInit = 0;
    public static final int defaultResult = 0;
    private static final int REQUEST_TAKE_PHOTO = 11;

    public Toolbar toolbar;
    public MapViewFragment mapView;
    public View mapContainer;
    public RecordingCollapsableProfileView collapsableProfileView;
    public PauseView pauseView;
    public RecordingAlertView alertView;
    public View startLayout;
    public Button showListMapButton;
    public ImageButton newPhotoButton;
    public ImageButton newWaypointButton;
    public Button liveButton;
    public TextView liveTrackingBadge;
    public TextView pausedText;
    public TextView recordingText;
    public TextView recordingTimeText;
    public float density;
    /**
     * True while the stats are shown instead of the map. RecordingModeConsumer follows it.
     */
    public final BehaviorSubject<Boolean> mapVisibleSubject = BehaviorSubject.createDefault(false);
    public CompositeDisposable disposables = new CompositeDisposable();
    public Disposable recordingDisposable;
    public Disposable mapSubscription;
    public final Consumer<Throwable> errorHandler = new ErrorLoggingConsumer();
    /**
     * Runs once the permissions asked for by requestRecordingPermission are answered.
     */
    public Runnable pendingAction;
    public final Lazy<PowerMgrDialogFragment> powerMgrState = KoinJavaComponent.inject(PowerMgrDialogFragment.class);
    public final KeyguardBypassHelper keyguardBypassHelper = new KeyguardBypassHelper();
    public final LocationCheckerFactory permissionRequester = new LocationCheckerFactory(new FragmentLazyValue(this, 1), new TrailDetailSuppliers(this, 1));
    /**
     * The location check after a granted permission is asked for once while the fragment lives.
     */
    public final RequestOncePolicy permissionPolicy = new RequestOncePolicy();
    public final PermissionsController recordingPermissions = new PermissionsController(this, new FragmentLazyValue(this, 0), new FragmentLazyValue(this, 1), PermissionType.LOCATION_RECORDING, new RecordingStartHandler(this));
    /**
     * Activity type picked for the next recording; 0 until the user picks one.
     */
    public int selectedActivity;

    @Override
    public String getScreenName() {
        return "Recording";
    }

    @Override
    public final MapViewFragment getMapFragment() {
        return mapView;
    }

    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    public final int getChooseTypeId() {
        return selectedActivity;
    }

    public final int getSelectedActivity() {
        return selectedActivity;
    }

    public final boolean hasDraftTrails() {
        TrailStore store = (TrailStore) KoinJavaComponent.get(TrailStore.class, null, new TrailDetailSuppliers(this, 2));
        return store.findDraft() != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recording, container, false);
        density = getResources().getDisplayMetrics().density;
        disposables = new CompositeDisposable();
        toolbar = view.findViewById(R.id.toolbar);
        mapContainer = view.findViewById(R.id.lyMapHolder);
        collapsableProfileView = view.findViewById(R.id.collapsableProfileView);
        pauseView = view.findViewById(R.id.vwPause);
        alertView = view.findViewById(R.id.vwRecordingAlert);
        startLayout = view.findViewById(R.id.lyStart);
        showListMapButton = view.findViewById(R.id.btShowListMap);
        newPhotoButton = view.findViewById(R.id.btNewPhoto);
        newWaypointButton = view.findViewById(R.id.btNewWaypoint);
        liveButton = view.findViewById(R.id.btLive);
        liveTrackingBadge = view.findViewById(R.id.txtLiveBadge);
        pausedText = view.findViewById(R.id.txtPaused);
        recordingText = view.findViewById(R.id.txtRecording);
        recordingTimeText = view.findViewById(R.id.txtRecordingTime);
        pauseView.setListener(this);
        showListMapButton.setOnClickListener(this);
        newPhotoButton.setOnClickListener(this);
        newWaypointButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);

        // On recreation the map fragment is already in lyMapHolder and is reused.
        if (savedInstanceState != null) {
            mapView = (MapViewFragment) getChildFragmentManager().findFragmentById(R.id.lyMapHolder);
        }
        if (mapView == null) {
            mapView = MapViewFragment.newInstance(MapControl.MapMode.recordingMapIdle);
            FragmentManager manager = getChildFragmentManager();
            manager.beginTransaction().add(R.id.lyMapHolder, mapView, null).commit();
        }

        RecordingManager manager = RecordingManager.getInstance();
        // The state's handler sizes the pause bar to the laid-out tab, so it is joined at the tab's
        // first layout (a tab never shown has none).
        view.addOnLayoutChangeListener(new OneShotLayoutListener(laidOut -> {
            disposables.add(manager.observeState().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RecordingStateConsumer(this, 1), errorHandler));
            return kotlin.Unit.INSTANCE;
        }));
        disposables.add(mapVisibleSubject.distinctUntilChanged()
                .subscribe(new RecordingModeConsumer(this), errorHandler));
        disposables.add(mapVisibleSubject.subscribe(new BooleanTriggerConsumer(this), errorHandler));
        // the elapsed time in the toolbar, each second of the recording
        disposables.add(manager.observeStop().observeOn(AndroidSchedulers.mainThread()).map(new RecordingElapsedMapper())
                .subscribe(new TitleConsumer(this), errorHandler));
        disposables.add(RecordingAlertManager.getInstance().alertSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwitchableCallback(this, 5), errorHandler));
        // the followed trails and the recording on the map, the user's icon, and the tracking line
        disposables.add(mapView.getMapObservable().subscribe(new MapRecordingConsumer(this, 0), ErrorHandler.trailsErrorReporter));
        Flowable<Object> noHeading = CompassManager.getInstance().declination.map(ResultMapper2.DOUBLE_FROM_INT).map(Functions.KIND_0::apply);
        disposables.add(Flowable.combineLatest(NavigationTracker.getInstance().observeState(), manager.observeState(), noHeading, MappingFunction.CONSUMER_NOOP)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapRecordingConsumer(this, 1), errorHandler));
        disposables.add(LocationRecorder.observeSmoothedLocations().subscribe(new MapRecordingConsumer(this, 2), errorHandler));
        disposables.add(manager.getBoundsSubject().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapStateConsumer(this, 0), errorHandler));
        disposables.add(WaypointNavigator.INSTANCE.observeLatest().subscribe(new MapStateConsumer(this, 1), errorHandler));
        return view;
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        if (pauseView != null) {
            pauseView.setListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == showListMapButton) {
            mapVisibleSubject.onNext(!mapVisibleSubject.getValue());
        } else if (v == newPhotoButton) {
            startActivityForResult(new Intent(requireContext(), TakePhotoActivity.class), REQUEST_TAKE_PHOTO);
        } else if (v == newWaypointButton) {
            createWaypoint("");
        } else if (v == liveButton) {
            startLiveTracking(true, false);
        }
    }

    /**
     * Asks for the recording permissions; once answered, the location check runs and
     * RecordingStartHandler starts the recording.
     */
    public final void requestRecordingPermission() {
        pendingAction = () -> permissionRequester.runUseCase(LocationUseCase.RECORDING, new RecordingStartHandler(this));
        if (!recordingPermissions.checkAndAskPermissions()) {
            return;
        }
        Runnable action = pendingAction;
        pendingAction = null;
        action.run();
    }

    /**
     * With checkLocation the live-tracking dialog opens only after the location check; otherwise
     * it opens at once. finishOnExit is passed on to the dialog.
     */
    public final void startLiveTracking(boolean checkLocation, boolean finishOnExit) {
        LivetrackingDialogListener listener = new LivetrackingDialogListener(this, finishOnExit);
        if (checkLocation) {
            permissionRequester.runUseCase(LocationUseCase.RECORDING, listener);
        } else {
            listener.onResult();
        }
    }

    /**
     * Shows the map (showMap) or the stats below it; the stats are built anew each time they show
     * (BooleanTriggerConsumer collapses the profile over them). A recording's map has its profile.
     */
    public final void switchMapStats(boolean showMap, boolean animated) {
        if (mapContainer == null) {
            return;
        }
        mapContainer.setVisibility(showMap ? View.VISIBLE : View.INVISIBLE);
        FragmentManager manager = getChildFragmentManager();
        Fragment stats = manager.findFragmentById(R.id.lyStatistics);
        if (showMap) {
            if (stats != null) {
                manager.beginTransaction().remove(stats).commit();
            }
            if (Boolean.TRUE.equals(newPhotoButton.getTag())) {
                collapsableProfileView.expandProfile(animated);
            }
        } else if (stats == null) {
            manager.beginTransaction().add(R.id.lyStatistics, new StatisticsFragment()).commit();
        }
        updateMapPadding(false);
    }

    /**
     * The photo button shows only while a recording exists (tag TRUE) and the stats are hidden.
     */
    public final void updatePhotoButton(boolean showingStats) {
        boolean recording = Boolean.TRUE.equals(newPhotoButton.getTag());
        int visibility = recording && !showingStats ? View.VISIBLE : View.GONE;
        newPhotoButton.setVisibility(visibility);
        newWaypointButton.setVisibility(visibility);
    }

    /**
     * While recording the start layout slides down out of sight; paused it slides back.
     */
    public final void updateStartLayout(boolean recording) {
        startLayout.animate().translationY(recording ? startLayout.getHeight() : 0.0f).setDuration(300L).start();
    }

    /**
     * The map's bottom padding leaves the pause bar uncovered. With false the work waits for the
     * next layout pass.
     */
    public final void updateMapPadding(boolean now) {
        if (!now) {
            if (pauseView != null) {
                pauseView.post(() -> updateMapPadding(true));
            }
            return;
        }
        if (mapView != null && pauseView != null) {
            mapView.setPaddingBottom(pauseView.getHeight());
        }
    }

    /**
     * Called with the paused flag and the recording state. Paused recordings keep the map drawn
     * but stop following the position.
     */
    public final void updateRecordingState(Boolean paused, RecordingManager.RecordingState state) {
        boolean isPaused = Boolean.TRUE.equals(paused) || state == RecordingManager.RecordingState.paused;
        pausedText.setVisibility(isPaused ? View.VISIBLE : View.INVISIBLE);
        recordingText.setVisibility(state == RecordingManager.RecordingState.recording && !isPaused ? View.VISIBLE : View.INVISIBLE);
        if (state != RecordingManager.RecordingState.stopped) {
            TrailDb trail = RecordingManager.getInstance().trail;
            if (trail != null) {
                mapView.drawTrail(trail, MapControl.TrailStyle.trackWithWaypoints, MapControl.CameraFitMode.notChange);
            }
        }
    }

    /**
     * A taken photo's file is copied to the cache and becomes a new waypoint with that photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("extraUri") != null) {
            disposables.add(io.reactivex.Single.create(new UriResolver(this, data.getStringExtra("extraUri")))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RecordingStateConsumer(this, 0), errorHandler));
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // the save screen (PauseView's stop) saved the trail: the recording ends, keeping it
            RecordingManager.getInstance().stopRecording(false);
        }
    }

    /**
     * Adds a waypoint at the last fix to the recording trail and opens it for editing. A non-empty
     * photoUri gives the waypoint that photo.
     */
    public final void createWaypoint(String photoUri) {
        TrailDb trail = RecordingManager.getInstance().trail;
        if (trail == null) {
            AndroidUtils.reportException(new IllegalStateException("waypoint without a recording trail"), false);
            return;
        }
        WaypointCreateTransaction transaction = new WaypointCreateTransaction(photoUri);
        getRealm().executeTransaction(transaction);
        WayPointDb waypoint = transaction.result;
        startActivity(SaveWaypointActivity.createIntent(requireContext(), waypoint, trail, true, false));
    }
}
