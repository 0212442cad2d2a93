/*
 * Realm transaction that stores a map style on a navigated trail as the style's ordinal.
 * listTrails later maps that ordinal back through TrailStyle.values().
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import io.realm.Realm;

public final class RepresentationTransaction implements Realm.Transaction {
    public final NavigateTrail trail;
    public final MapControl.TrailStyle style;

    public RepresentationTransaction(NavigateTrail trail, MapControl.TrailStyle style) {
        this.trail = trail;
        this.style = style;
    }

    @Override
    public final void execute(Realm realm) {
        trail.setRepresentationTypeOrdinal(style.ordinal());
    }
}
