/*
 * Builds the observable that puts the fragment's current trail on the map, run when an RxJava
 * stream emits a trail. apply checks that a valid logged user may add that trail, then wraps a
 * MapTrailSubscriber for the trail's uuid in an observable. The subscriber runs off the main
 * thread, and each result is passed on the main thread to an event dispatcher keyed by the same
 * uuid.
 */
package app.ui;

import app.navigate.MapTrailSubscriber;
import app.navigate.NavigateTrailRepository;
import app.navigate.UuidEventDispatcher;
import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import io.realm.Realm;

import java.util.Objects;

public final class AddTrailToMapFunction implements TrailUploadInfoView.OpenTrailListener, TrailUploadInfoView.RetryListener, io.reactivex.functions.Function {
    public final TrailDetailFragment fragment;

    @Override
    public final Object apply(Object obj) {
        TrailDetailFragment trailDetailFragment = this.fragment;
        TrailDb trailDb = (TrailDb) obj;
        Objects.requireNonNull(trailDetailFragment);
        NavigateTrailRepository navigateTrailRepository = NavigateTrailRepository.getInstance();
        TrailDb trailDb2 = trailDetailFragment.trail;
        MapControl.TrailStyle trailStyle = MapControl.TrailStyle.addedToMapNotFollowing;
        Realm realm = trailDetailFragment.getRealm();
        Objects.requireNonNull(navigateTrailRepository);
        // Throws a RuntimeException when no valid user is logged in or that user cannot add the
        // fragment's trail, so no observable is built; RxJava operators that call apply deliver
        // the exception as an error.
        if (!LoggedUserProvider.hasValidUser(realm) || !LoggedUserProvider.getLoggedUser(realm).canAddToMap(trailDb2)) {
            throw new RuntimeException("Trying to add a trail to map without permision");
        }
        String uuid = trailDb2.getUuid();
        MapTrailSubscriber mapTrailSubscriber = new MapTrailSubscriber(navigateTrailRepository, uuid, trailStyle);
        // The MapTrailSubscriber runs on the computation scheduler and its emissions arrive on the
        // Android main thread. Observable.create is cold, so nothing runs until the returned
        // observable is subscribed.
        io.reactivex.Observable observable = io.reactivex.Observable.create(mapTrailSubscriber).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // Every emission is also handed to a UuidEventDispatcher for the same uuid before it
        // reaches the subscriber.
        return observable.doOnNext(new UuidEventDispatcher(uuid));
    }

    public AddTrailToMapFunction(TrailDetailFragment trailDetailFragment) {
        this.fragment = trailDetailFragment;
    }
}
