package app.ui;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapControl.CameraFitMode;
import com.veldanix.wikilocandroid.view.maps.MapControl.MapMode;
import com.veldanix.wikilocandroid.view.maps.MapControl.TrailStyle;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.views.CollapsableProfileView;
import app.misc.ViewAnimations;
import app.recording.RecordingManager;
import app.recording.RecordingManager.RecordingState;
import app.runnables.Functions;

/**
 * Branch 0 takes a waypoint name via obj.toString(), branch 1 a RecordingState, and any other
 * value a Boolean.
 */
public final class RecordingStateConsumer implements ii.e {
    public final int branch;
    public final MapRecordingFragment screen;

    @Override
    public final void accept(Object obj) {
        switch (this.branch) {
            case 0:
                int i = MapRecordingFragment.fragmentId;
                this.screen.createWaypoint(obj.toString());
                return;
            case 1:
                RecordingState it2 = (RecordingState) obj;
                // This call is paired with cancelLoading(false) at the end. Branch 1 has no early
                // return, so both calls always run.
                this.screen.mapView.cancelLoading(true);
                if (it2 == RecordingState.stopped) {
                    this.screen.newPhotoButton.setTag(null);
                    CollapsableProfileView profile = this.screen.collapsableProfileView;
                    // Collapse only when not already at zero, so the height listener fires only on
                    // a real change.
                    if (profile.currentHeight != 0) {
                        profile.currentHeight = 0;
                        profile.containerView.getLayoutParams().height = 0;
                        profile.chartView.getLayoutParams().height = 0;
                        profile.containerView.requestLayout();
                        profile.chartView.requestLayout();
                        profile.heightListener.onHeightChanged(null);
                    }
                    this.screen.showListMapButton.setVisibility(4);
                    this.screen.toolbar.setBackgroundResource(R.color.colorPrimary);
                    this.screen.startLayout.setTranslationY(0.0f);
                } else {
                    // The photo button's tag is TRUE while recording or paused and null once
                    // stopped.
                    this.screen.newPhotoButton.setTag(Boolean.TRUE);
                    CollapsableProfileView profile2 = this.screen.collapsableProfileView;
                    if (profile2.currentHeight == 0) {
                        profile2.expand();
                    }
                    this.screen.showListMapButton.setVisibility(0);
                }
                MapRecordingFragment mapRecordingFragment = this.screen;
                // mapVisibleSubject must already hold a value here, because unboxing a null
                // throws.
                mapRecordingFragment.updatePhotoButton(mapRecordingFragment.mapVisibleSubject.H().booleanValue());
                if (it2 == RecordingState.paused) {
                    this.screen.pausedText.setVisibility(0);
                    this.screen.pausedText.setAlpha(1.0f);
                    ViewAnimations.fadeViews(false, 1000, 600, this.screen.pausedText);
                    this.screen.toolbar.setBackgroundResource(R.color.pause);
                    // Paused passes false to updateStartLayout and recording passes true. Stopped
                    // instead resets the translation directly.
                    this.screen.updateStartLayout(false);
                } else {
                    this.screen.pausedText.setVisibility(4);
                }
                if (it2 == RecordingState.recording) {
                    mi.l_2 activeDisposable = this.screen.recordingDisposable;
                    // Any earlier recordingDisposable is disposed before the field is overwritten,
                    // so at most one such subscription stays live.
                    if (activeDisposable != null && !activeDisposable.isDisposed()) {
                        ji.c_2.dispose(this.screen.recordingDisposable);
                    }
                    ej.a_2 pausedSubject = RecordingManager.getInstance().recordingPausedSubject;
                    ri.y pausedSource = new ri.y<>(pausedSubject);
                    ri.j_2 pausedObservable = new ri.j_2<>(pausedSource);
                    // Emits false before the paused-state values, observed on the main thread
                    ei.o_2 startWith = ei.o_2.g(ei.o_2.s(Boolean.FALSE), pausedObservable).u(fi.a_2.b());
                    ei.g_2 l = RecordingManager.getInstance().recordingState();
                    gi.b_2 subscribe = ei.o_2.e(startWith, new ri.w_2<>(l), ValuePairBuilder.INSTANCE)
                            .x(new MapStateConsumer(this.screen, 2), this.screen.errorHandler, ki.a_2.c, ki.a_2.d);
                    this.screen.recordingDisposable = (mi.l_2) subscribe;
                    // It is also added to disposables, so it is released along with the screen's
                    // other subscriptions.
                    this.screen.disposables.a(subscribe);
                    this.screen.recordingText.setVisibility(0);
                    this.screen.recordingText.setAlpha(1.0f);
                    ViewAnimations.fadeViews(false, 1000, 600, this.screen.recordingText);
                    this.screen.toolbar.setBackgroundResource(R.color.recording);
                    this.screen.updateStartLayout(true);
                } else {
                    this.screen.recordingText.setVisibility(4);
                    mi.l_2 activeDisposable3 = this.screen.recordingDisposable;
                    if (activeDisposable3 != null && !activeDisposable3.isDisposed()) {
                        ji.c_2.dispose(this.screen.recordingDisposable);
                    }
                    // Outside recording, updateRecordingState is called once with FALSE and the
                    // current state.
                    this.screen.updateRecordingState(Boolean.FALSE, it2);
                }
                this.screen.pauseView.setRecordingState(it2);
                this.screen.updateMapPadding(false);
                if (it2 == RecordingState.stopped) {
                    vi.c_2 subscription = this.screen.mapSubscription;
                    // Stopping cancels the map subscription. Paused or recording creates one only
                    // if none is live, so toggling between them keeps a single subscription.
                    if (subscription != null && !subscription.isDisposed()) {
                        wi.g_2.cancel(this.screen.mapSubscription);
                    }
                    this.screen.alertView.hide();
                    this.screen.mapView.setInteractionType(MapMode.recordingMapIdle);
                } else {
                    vi.c_2 subscription3 = this.screen.mapSubscription;
                    if (subscription3 == null || subscription3.isDisposed()) {
                        ei.g_2 timeDisplay = RecordingManager.getInstance().getTimeDisplayFlowable();
                        ei.o_2<MapControl> mapObservable = this.screen.mapView.getMapObservable();
                        ei.a_2 latest = ei.a_2.LATEST;
                        // The map, visibility and resumed streams use LATEST, so only their newest
                        // value is kept. The combined results go to branch 2 of this class.
                        gi.b_2 subscribe2 = ei.g_2.l(timeDisplay, mapObservable.D(latest), this.screen.mapVisibleSubject.D(latest), this.screen.observeResumed().D(latest), Functions.FUNCTION_15)
                                .y(new RecordingStateConsumer(this.screen, 2), this.screen.errorHandler);
                        this.screen.mapSubscription = (vi.c_2) subscribe2;
                        this.screen.disposables.a(subscribe2);
                    }
                }
                this.screen.mapView.cancelLoading(false);
                return;
            default:
                Boolean it3 = (Boolean) obj;
                int i2 = MapRecordingFragment.fragmentId;
                // Branch 2 acts only on true, and only while the recording trail exists.
                if (it3.booleanValue() && RecordingManager.getInstance().trail != null) {
                    // The trail is redrawn only when mapVisibleSubject holds false; null or true
                    // skips the drawing. The profile refreshes either way.
                    if (!(this.screen.mapVisibleSubject.H() == null || this.screen.mapVisibleSubject.H().booleanValue())) {
                        MapViewFragment mapViewFragment = this.screen.mapView;
                        TrailDb trailDb = RecordingManager.getInstance().trail;
                        mapViewFragment.drawTrail(trailDb, TrailStyle.trackWithWaypoints, CameraFitMode.notChange);
                    }
                    this.screen.collapsableProfileView.refresh();
                    return;
                }
                return;
        }
    }

    public RecordingStateConsumer(MapRecordingFragment mapRecordingFragment, int r2) {
        this.branch = r2;
        this.screen = mapRecordingFragment;
    }
}
