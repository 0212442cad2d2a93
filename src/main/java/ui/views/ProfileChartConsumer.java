/*
 * Passes the first two received floats, along with the distance text, last altitude text and
 * activity type of the trail held by RecordingManager, to the ProfileView.
 */
package ui.views;

import app.recording.RecordingManager;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.views.ProfileView;

import io.reactivex.functions.Consumer;

public final class ProfileChartConsumer implements Consumer<float[]> {

    public final ProfileView chartView;

    public ProfileChartConsumer(ProfileView chartView) {
        this.chartView = chartView;
    }

    @Override public final void accept(float[] values) throws Exception {
        // The array needs at least two elements, and RecordingManager's trail must be non-null
        // here, or this throws.
        TrailDb trailDb = RecordingManager.getInstance().trail;
        chartView.setUserInfo(values[0],
            values[1],
            trailDb.getDistanceText(false),
            trailDb.getLastAltitudeText(false),
            trailDb.getActivityTypeId());
    }
}
