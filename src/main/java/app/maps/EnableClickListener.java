/*
 * Turns map follow mode on when its view is clicked, by pushing true into the fragment's
 * followModeSubject. A click while already following emits true again.
 */
package app.maps;

import android.view.View;

import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public final class EnableClickListener implements View.OnClickListener {

    public final MapViewFragment map;

    public EnableClickListener(MapViewFragment mapViewFragment) {
        this.map = mapViewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.map.followModeSubject.onNext(Boolean.valueOf(true));
    }
}
