/*
 * An RxJava consumer that runs one of three behaviours for the recording screen's map view, chosen
 * by the branch index fixed at construction. Branch 0 takes a map control, reloads the navigated
 * trails from the repository and hands the valid ones to the map keyed by uuid. Branch 1 passes a
 * user-location icon to the map's change subscription. Any other branch takes a location and,
 * while recording, draws the tracking line for the current trail; otherwise it clears the map's
 * cached drawings.
 */
package app.ui;

import app.navigate.NavigateTrailRepository;
import app.recording.RecordingManager;
import app.recording.RecordingManager.RecordingState;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.maps.TrailStyleConfig;
import geo.GeoPoint;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;

public final class MapRecordingConsumer implements io.reactivex.functions.Consumer {
    /**
     * Selects the behaviour in accept; any value other than 0 or 1 falls to the location branch,
     * which casts the emitted object to GeoPoint.
     */
    public final int branch;
    public final RecordingFragment screen;

    @Override
    public final void accept(Object obj) {
        switch (this.branch) {
            case 0:
                MapControl it = (MapControl) obj;
                MapViewFragment mapView = this.screen.mapView;
                ArrayList<TrailStyleConfig> trails = NavigateTrailRepository.getInstance().listTrails(this.screen.getRealm());
                // Index the trails that are still valid by their uuid
                HashMap<String, TrailStyleConfig> trailsByUuid = new HashMap<>(trails.size());
                for (TrailStyleConfig config : trails) {
                    RealmObject trail = config.trail;
                    // Configs whose trail is null or no longer valid are skipped, so getUuid is
                    // only called on live objects; if two configs share a uuid, the later one
                    // wins.
                    if (trail != null && trail.isValid()) {
                        trailsByUuid.put(config.trail.getUuid(), config);
                    }
                }
                mapView.setTrails(trailsByUuid);
                return;
            case 1:
                MapControl.UserLocationIcon locationIcon = (MapControl.UserLocationIcon) obj;
                this.screen.mapView.subscribeMapChanges(locationIcon);
                return;
            default:
                GeoPoint location = (GeoPoint) obj;
                try {
                    RecordingManager instance = RecordingManager.getInstance();
                    // While recording with no trail yet, nothing is drawn and the cache is left as
                    // is; in any other state the drawn tracking line is cleared.
                    if (instance.getState() == RecordingState.recording) {
                        TrailDb trailDb = RecordingManager.getInstance().trail;
                        if (trailDb != null) {
                            this.screen.mapView.drawTrackingLine(trailDb, location);
                            return;
                        }
                        return;
                    }
                    this.screen.mapView.clearDrawsCache();
                    return;
                } catch (Exception e) {
                    AndroidUtils.reportException(e, true);
                    return;
                }
        }
    }

    public MapRecordingConsumer(RecordingFragment mapRecordingFragment, int r2) {
        this.branch = r2;
        this.screen = mapRecordingFragment;
    }
}
