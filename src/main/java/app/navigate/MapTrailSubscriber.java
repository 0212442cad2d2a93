/*
 * Observable source that creates the navigated-trail record for one uuid inside a Realm session,
 * then emits that uuid and completes. Exceptions thrown during creation go to onError. A uuid with
 * no stored trail is only reported, not thrown, so it is still emitted.
 */
package app.navigate;

import com.veldanix.wikilocandroid.view.maps.MapControl;

import app.oblarel.RealmHelper;

public final class MapTrailSubscriber implements io.reactivex.ObservableOnSubscribe<String> {
    public final NavigateTrailRepository repository;
    public final String uuid;
    public final MapControl.TrailStyle representation;

    public MapTrailSubscriber(NavigateTrailRepository repository, String uuid, MapControl.TrailStyle representation) {
        this.repository = repository;
        this.uuid = uuid;
        this.representation = representation;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
        try {
            RealmHelper.withRealm(new NavigateTrailCreator(uuid, representation));
            e.onNext(uuid);
            e.onComplete();
        } catch (Exception ex) {
            e.onError(ex);
        }
    }
}
