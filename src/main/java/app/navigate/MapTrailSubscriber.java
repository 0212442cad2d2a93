package app.navigate;

import com.veldanix.wikilocandroid.view.maps.MapControl;

import app.oblarel.RealmHelper;

/**
 * Stores the trail with the given uuid as a NavigateTrail, then hands the uuid to the emitter.
 */
public final class MapTrailSubscriber implements ei.q_2<String> {
    public final NavigateTrailRepository repository;
    public final String uuid;
    public final MapControl.TrailStyle representation;

    public MapTrailSubscriber(NavigateTrailRepository repository, String uuid, MapControl.TrailStyle representation) {
        this.repository = repository;
        this.uuid = uuid;
        this.representation = representation;
    }

    @Override
    public final void subscribe(ei.p_2<String> e) throws Exception {
        try {
            // The uuid reaches the emitter only if withRealm returns. A missing trail is reported
            // inside NavigateTrailCreator without throwing, so the uuid is still passed on.
            RealmHelper.withRealm(new NavigateTrailCreator(uuid, representation));
            ri.g_2.a_2<String> emitter = (ri.g_2.a_2) e;
            emitter.d(uuid);
            emitter.a();
        } catch (Exception ex) {
            ((ri.g_2.a_2) e).b(ex);
        }
    }
}
