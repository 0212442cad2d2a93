/*
 * Handles clicks on the map compass button in two steps: a click outside follow mode turns follow
 * mode on, and clicks while following toggle heading mode.
 */
package app.maps;

import android.view.View;
import android.widget.Toast;

import app.recording.CompassManager;
import io.reactivex.subjects.BehaviorSubject;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public final class MapCompassClickListener implements View.OnClickListener {

    public final MapViewFragment map;

    public MapCompassClickListener(MapViewFragment mapViewFragment) {
        this.map = mapViewFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both subjects must already hold a value, since getValue() is unboxed directly. The
        // compass check reads the fragment's settings when mapRotationV2Enabled is set and
        // CompassManager otherwise.
        if (this.map.followModeSubject.getValue().booleanValue()) {
            // 1000 means no heading is available
            if (MapViewFragment.mapRotationV2Enabled && !this.map.settings.getHasSensors() && this.map.settings.getDisplayHeading() == 1000.0d) {
                Toast.makeText(VeldanixApp.getAppContext(), R.string.map_compassNotFound, Toast.LENGTH_SHORT).show();
            } else if (!MapViewFragment.mapRotationV2Enabled && !CompassManager.isAvailable() && CompassManager.getDeclination() == 1000) {
                Toast.makeText(VeldanixApp.getAppContext(), R.string.map_compassNotFound, Toast.LENGTH_SHORT).show();
            }
            // The toast only warns: heading mode is toggled even when no compass source was found.
            BehaviorSubject<Boolean> valueSubject = this.map.headingModeSubject;
            valueSubject.onNext(Boolean.valueOf(!valueSubject.getValue().booleanValue()));
            return;
        }
        this.map.followModeSubject.onNext(Boolean.valueOf(true));
    }
}
