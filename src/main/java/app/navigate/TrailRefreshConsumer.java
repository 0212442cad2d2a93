/*
 * Realm consumer run by StateListener on its first state. It resets the first stored navigated
 * trail to the not-following style using the open Realm; with no navigated trail,
 * updateRepresentation does nothing.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import io.realm.Realm;

public final class TrailRefreshConsumer implements io.reactivex.functions.Consumer {
    public final StateListener listener;

    public TrailRefreshConsumer(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object o) throws Exception {
        Realm realm = (Realm) o;
        NavigateTrail trail = NavigateTrailRepository.getInstance().findFirstTrail(realm);
        listener.tracker.updateRepresentation(trail, MapControl.TrailStyle.addedToMapNotFollowing, realm);
    }
}
