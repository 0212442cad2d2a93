/*
 * An RxJava consumer for the recording screen whose behaviour is picked by the branch index:
 * branch 0 creates a waypoint from the emitted value's string form, branch 1 reacts to a recording
 * state, and any other branch redraws the recorded trail. For a state change it sets the toolbar
 * colour, profile collapse, buttons and status labels, then manages two subscriptions held on the
 * screen. recordingDisposable is rebuilt each time the state becomes recording and disposed in
 * every other state. mapSubscription is created once while not stopped and disposed on stopped; it
 * feeds a new instance of this class with branch 2.
 */
package app.ui;

import android.view.View;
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

public final class RecordingStateConsumer implements io.reactivex.functions.Consumer {
    /**
     * Values other than 0 and 1 select the trail-redraw branch, which casts the emitted object to
     * Boolean.
     */
    public final int branch;
    public final RecordingFragment screen;

    @Override
    public final void accept(Object obj) {
        switch (this.branch) {
            case 0:
                this.screen.createWaypoint(obj.toString());
                return;
            case 1:
                RecordingState recordingState = (RecordingState) obj;
                // cancelLoading(true) here pairs with cancelLoading(false) at the end of this
                // branch, bracketing all the view updates in between.
                this.screen.mapView.cancelLoading(true);
                if (recordingState == RecordingState.stopped) {
                    // The photo button's tag is null when stopped and TRUE otherwise, and it is
                    // set before updatePhotoButton runs below.
                    this.screen.newPhotoButton.setTag(null);
                    CollapsableProfileView profile = this.screen.collapsableProfileView;
                    // Collapse only when not already collapsed.
                    if (!profile.isCollapsed()) {
                        profile.collapseProfile();
                    }
                    this.screen.showListMapButton.setVisibility(View.INVISIBLE);
                    this.screen.toolbar.setBackgroundResource(R.color.colorPrimary);
                    this.screen.startLayout.setTranslationY(0.0f);
                } else {
                    this.screen.newPhotoButton.setTag(Boolean.TRUE);
                    CollapsableProfileView profile2 = this.screen.collapsableProfileView;
                    if (profile2.isCollapsed()) {
                        profile2.expandProfile(true);
                    }
                    this.screen.showListMapButton.setVisibility(View.VISIBLE);
                }
                RecordingFragment mapRecordingFragment = this.screen;
                // getValue() is unboxed directly, so mapVisibleSubject must already hold a value
                // or this throws NullPointerException.
                mapRecordingFragment.updatePhotoButton(mapRecordingFragment.mapVisibleSubject.getValue().booleanValue());
                // The paused and recording checks are independent, so a stopped state hides both
                // the paused and the recording labels.
                if (recordingState == RecordingState.paused) {
                    this.screen.pausedText.setVisibility(View.VISIBLE);
                    this.screen.pausedText.setAlpha(1.0f);
                    ViewAnimations.fadeViews(false, 1000, 600, this.screen.pausedText);
                    this.screen.toolbar.setBackgroundResource(R.color.pause);
                    this.screen.updateStartLayout(false);
                } else {
                    this.screen.pausedText.setVisibility(View.INVISIBLE);
                }
                if (recordingState == RecordingState.recording) {
                    // Any earlier recording subscription is disposed first, so entering the
                    // recording state again leaves at most one such subscription live.
                    io.reactivex.disposables.Disposable activeDisposable = this.screen.recordingDisposable;
                    if (activeDisposable != null && !activeDisposable.isDisposed()) {
                        this.screen.recordingDisposable.dispose();
                    }
                    com.jakewharton.rxrelay2.BehaviorRelay pausedSubject = RecordingManager.getInstance().getPaused();
                    io.reactivex.Observable pausedSource = pausedSubject.hide();
                    io.reactivex.Observable pausedObservable = pausedSource.distinctUntilChanged();
                    // Emits false before the paused-state values, observed on the main thread
                    io.reactivex.Observable startWith = io.reactivex.Observable.concat(io.reactivex.Observable.just(Boolean.FALSE), pausedObservable).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    io.reactivex.Flowable stateFlowable = RecordingManager.getInstance().observeState();
                    // Each emission pairs the latest paused flag with the latest state and goes to
                    // MapStateConsumer branch 2. The subscription is also added to the screen's
                    // disposables so it is cleared along with them.
                    io.reactivex.disposables.Disposable recordingSubscription = io.reactivex.Observable.combineLatest(startWith, stateFlowable.toObservable(), ValuePairBuilder.INSTANCE)
                            .subscribe(new MapStateConsumer(this.screen, 2), this.screen.errorHandler, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                    this.screen.recordingDisposable = recordingSubscription;
                    this.screen.disposables.add(recordingSubscription);
                    this.screen.recordingText.setVisibility(View.VISIBLE);
                    this.screen.recordingText.setAlpha(1.0f);
                    ViewAnimations.fadeViews(false, 1000, 600, this.screen.recordingText);
                    this.screen.toolbar.setBackgroundResource(R.color.recording);
                    this.screen.updateStartLayout(true);
                } else {
                    this.screen.recordingText.setVisibility(View.INVISIBLE);
                    io.reactivex.disposables.Disposable activeDisposable = this.screen.recordingDisposable;
                    if (activeDisposable != null && !activeDisposable.isDisposed()) {
                        this.screen.recordingDisposable.dispose();
                    }
                    // Outside recording, updateRecordingState is called once directly with FALSE
                    // and the state, after the recording subscription has been disposed.
                    this.screen.updateRecordingState(Boolean.FALSE, recordingState);
                }
                this.screen.pauseView.setRecordingState(recordingState);
                this.screen.updateMapPadding(false);
                if (recordingState == RecordingState.stopped) {
                    io.reactivex.disposables.Disposable subscription = this.screen.mapSubscription;
                    if (subscription != null && !subscription.isDisposed()) {
                        this.screen.mapSubscription.dispose();
                    }
                    this.screen.alertView.dismiss();
                    this.screen.mapView.setInteractionType(MapMode.recordingMapIdle);
                } else {
                    io.reactivex.disposables.Disposable subscription = this.screen.mapSubscription;
                    // A new map subscription is made only if none is live, so switching between
                    // paused and recording keeps the same one; only the stopped state tears it
                    // down.
                    if (subscription == null || subscription.isDisposed()) {
                        io.reactivex.Flowable timeDisplay = RecordingManager.getInstance().observeStop();
                        io.reactivex.Observable<MapControl> mapObservable = this.screen.mapView.getMapObservable();
                        io.reactivex.BackpressureStrategy latest = io.reactivex.BackpressureStrategy.LATEST;
                        // Combines the stop stream, map control, map visibility and resumed flag,
                        // with LATEST backpressure on the converted observables. FUNCTION_15
                        // reduces them to the Boolean that branch 2 consumes, and errors go to the
                        // screen's handler.
                        io.reactivex.disposables.Disposable mapSubscription = io.reactivex.Flowable.combineLatest(timeDisplay, mapObservable.toFlowable(latest), this.screen.mapVisibleSubject.toFlowable(latest), this.screen.observeResumed().toFlowable(latest), Functions.FUNCTION_15)
                                .subscribe(new RecordingStateConsumer(this.screen, 2), this.screen.errorHandler);
                        this.screen.mapSubscription = mapSubscription;
                        this.screen.disposables.add(mapSubscription);
                    }
                }
                this.screen.mapView.cancelLoading(false);
                return;
            default:
                Boolean it3 = (Boolean) obj;
                // Acts only when the value is true and a trail is being recorded; otherwise
                // nothing happens.
                if (it3.booleanValue() && RecordingManager.getInstance().trail != null) {
                    // The trail is drawn only when mapVisibleSubject holds false; a null or true
                    // value skips drawing, but the profile is still refreshed.
                    if (!(this.screen.mapVisibleSubject.getValue() == null || this.screen.mapVisibleSubject.getValue().booleanValue())) {
                        MapViewFragment mapViewFragment = this.screen.mapView;
                        TrailDb trailDb = RecordingManager.getInstance().trail;
                        mapViewFragment.drawTrail(trailDb, TrailStyle.trackWithWaypoints, CameraFitMode.notChange);
                    }
                    this.screen.collapsableProfileView.refreshTrail();
                    return;
                }
                return;
        }
    }

    public RecordingStateConsumer(RecordingFragment mapRecordingFragment, int r2) {
        this.branch = r2;
        this.screen = mapRecordingFragment;
    }
}
