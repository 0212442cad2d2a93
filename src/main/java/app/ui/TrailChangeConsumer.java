/*
 * Consumer for TrailDetailFragment whose reaction depends on actionId. A recording-state change
 * refreshes the continue button, and a Realm change of the trail refreshes the views. An error is
 * reported and ends loading, and any other id selects an item in the media gallery.
 */
package app.ui;

import app.snackbar.ErrorLogger;
import app.recording.RecordingManager;

import com.veldanix.wikilocandroid.utils.ConnectionUtils;

import io.realm.rx.ObjectChange;

import java.util.Objects;

public final class TrailChangeConsumer implements io.reactivex.functions.Consumer {
    public final int actionId;
    public final TrailDetailFragment fragment;

    public TrailChangeConsumer(TrailDetailFragment trailDetailFragment, int i) {
        this.actionId = i;
        this.fragment = trailDetailFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionId) {
            case 0:
                RecordingManager.RecordingState recordingState = (RecordingManager.RecordingState) obj;
                this.fragment.updateContinueButton();
                return;
            case 1:
                TrailDetailFragment trailDetailFragment2 = this.fragment;
                ObjectChange objectChange = (ObjectChange) obj;
                Objects.requireNonNull(trailDetailFragment2);
                // A deleted object triggers no update. A null changeset redraws everything,
                // geometry included. For example, a change to only "name" calls
                // updateViews(false), and a change that includes "waypoints" calls
                // updateViews(true).
                if (objectChange.getChangeset() == null || !objectChange.getChangeset().isDeleted()) {
                    // The geometry only needs redrawing when it or the waypoints changed
                    trailDetailFragment2.updateViews(objectChange.getChangeset() == null
                            || kotlin.collections.ArraysKt.contains(objectChange.getChangeset().getChangedFields(), "geometry")
                            || kotlin.collections.ArraysKt.contains(objectChange.getChangeset().getChangedFields(), "waypoints"));
                }
                return;
            case 2:
                TrailDetailFragment trailDetailFragment3 = this.fragment;
                Throwable th = (Throwable) obj;
                Objects.requireNonNull(trailDetailFragment3);
                // Forbidden or fake errors are logged only while the screen is resumed; every other
                // error is always logged. Loading ends either way.
                if (!ConnectionUtils.isForbiddenOrFake(th) || trailDetailFragment3.isResumed()) {
                    ErrorLogger.showErrorInActivity(th, trailDetailFragment3.getActivity());
                    th.printStackTrace();
                }
                // Runs whether or not the error was shown.
                trailDetailFragment3.finishLoading();
                return;
            default:
                // Expects an Integer index, which is unboxed for setCurrentItem.
                this.fragment.mediaGallery.setCurrentItem((Integer) obj);
                return;
        }
    }
}
