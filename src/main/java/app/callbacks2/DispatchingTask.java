/*
 * Bundles several unrelated callbacks behind one class, each reading its collaborators from the
 * untyped fields first, second and third. kind chooses the branch inside run and apply, while then
 * and onBillingResult each have a single body that ignores it. The work ranges from showing the
 * rating prompt, loading local media into a gallery, deciding whether a fetched remote config
 * template is activated, event-store SQL, clap merging, profile edits and paywall checkout, to the
 * first-session map and trail preload. The caller must build each instance with the field order
 * and kind its branch casts to, or the casts throw ClassCastException.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.misc.AppInitializer;
import rxhandlers.MapSearchResultConsumer;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.MapFilterListProvider;
import com.veldanix.wikilocandroid.data.OfflineMapsProvider;
import com.veldanix.wikilocandroid.data.TrailListProvider;
import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter;
import com.veldanix.wikilocandroid.data.billing.model.BillingResponseCodes;
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError;

import io.realm.Realm;

import java.util.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;


/**
 * Several small callbacks sharing one class; {@link #kind} selects the one that runs.
 */
public final class DispatchingTask implements EventsDao.Callback, com.google.android.gms.tasks.Continuation, io.reactivex.functions.Function, io.reactivex.functions.Action {

    /**
     * Branch selector: run treats 0 as the rating prompt and any other value as the gallery load;
     * apply handles 0, 1, 4, 5, 6 and sends every other value to default.
     */
    public final int kind;
    /**
     * The three captured values change type with kind and method; each branch casts them to what
     * it needs, so their order in the constructor call matters.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchingTask(Object first, Object second, Object third, int kind){
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;

    }

    @Override
    public void run() throws InterruptedException, ExecutionException {
        // Only kind 0 is matched here, so every other kind, including those used by apply, runs
        // the gallery branch if run is called.
        switch (kind) {
            case 0:
                rating.RatingsFeature reviewHelper = (rating.RatingsFeature) first;
                rating.RatingsFeature.Trigger event = (rating.RatingsFeature.Trigger) second;
                Activity activity = (Activity) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reviewHelper, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "$event");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                // Requests the review flow and launches it, blocking on both tasks.
                reviewHelper.showRatingPrompt(activity, event);
                return;
            default:
                Context context = (Context) first;
                io.reactivex.disposables.CompositeDisposable compositeDisposable = (io.reactivex.disposables.CompositeDisposable) second;
                app.maps.ui.PicturesGalleryAdapter picturesGalleryAdapter = (app.maps.ui.PicturesGalleryAdapter) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compositeDisposable, "$disposables");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(picturesGalleryAdapter, "this$0");
                // The subscriber is handed to Observable.create as its source, so media is only
                // read once the chain below is subscribed.
                LocalMediaSubscriber mediaLoader = new LocalMediaSubscriber(null, null, context);
                // Reading happens on the io scheduler and items are delivered on the main thread,
                // so the filter below and the adapter consumer both run on the main thread.
                io.reactivex.Observable mediaObservable = io.reactivex.Observable.create(mediaLoader)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                // Pictures the adapter already holds are skipped.
                io.reactivex.functions.Predicate<Object> galleryMapper = path -> !picturesGalleryAdapter.getPictures(true).contains(path);
                // take(100L) counts only items that passed the filter, so at most 100 new pictures
                // reach the adapter. Adding the subscription to the composite lets its owner
                // cancel the load, and errors go to ErrorLoggingConsumer instead of crashing.
                compositeDisposable.add(mediaObservable.filter(galleryMapper).take(100L)
                        .subscribe(new app.callbacks3.ActionDispatcher(picturesGalleryAdapter, 26), new app.ui.ErrorLoggingConsumer(), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                return;
        }
    }

    @Override
    public Object then( final com.google.android.gms.tasks.Task taskB) {

        app.remoteconfig.RemoteConfigClient configFetchHandler = (app.remoteconfig.RemoteConfigClient) first;
        com.google.android.gms.tasks.Task taskA = (com.google.android.gms.tasks.Task) second;
        com.google.android.gms.tasks.Task task = (com.google.android.gms.tasks.Task) third;
        // Fails with NullPointerException before either task is read when no handler was captured.
        Objects.requireNonNull(configFetchHandler);

        // Yields a completed FALSE when taskA is not successful or has a null result. It also yields FALSE
        // when task's result has an equal fetch time. Only a template that differs, or has nothing cached
        // to compare against, reaches the activated cache.
        if (taskA.isSuccessful() && taskA.getResult() != null) {
            final com.google.firebase.remoteconfig.internal.ConfigContainer activatedTemplate = (com.google.firebase.remoteconfig.internal.ConfigContainer) taskA.getResult();
            if (task.isSuccessful()) {
                com.google.firebase.remoteconfig.internal.ConfigContainer cachedTemplate = (com.google.firebase.remoteconfig.internal.ConfigContainer) task.getResult();
                // cachedTemplate can be null even when task.isSuccessful() holds, so it is checked before the
                // fetch times are compared.
                if (cachedTemplate != null && activatedTemplate.getFetchTime().equals(cachedTemplate.getFetchTime())) {
                    return com.google.android.gms.tasks.Tasks.forResult(Boolean.FALSE);
                }
            }

            // Writing the template to the activated cache is asynchronous; its outcome is passed
            // on configFetchHandler.executor to processActivatePutTask, whose return value becomes
            // this continuation's result.
            return configFetchHandler.activatedCache.put(activatedTemplate).continueWith(configFetchHandler.executor, configFetchHandler::processActivatePutTask);
        }
        return com.google.android.gms.tasks.Tasks.forResult(Boolean.FALSE);

    }

    @Override
    public Object apply (final Object t) {
        switch(kind) {
            case 0:
                // The statement in second runs before the cleanup delete, so rows it changes are
                // already counted when the 16-attempt threshold is applied. first is only checked
                // for null.
                String str = (String) second;
                final SQLiteDatabase writableDatabase = (SQLiteDatabase) t;
                Objects.requireNonNull(first);
                writableDatabase.compileStatement(str).execute();
                // The event store of this runtime keeps no count of dropped events, so the rows
                // reaching 16 attempts are not read back. Every event with 16 or more attempts is
                // then removed.
                writableDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;

            case 1:
                // list is the caller's output buffer: it is filled in place and the method returns
                // null, so results are read from list, not from the return value.
                List list = (List) second;
                com.google.android.datatransport.runtime.TransportContext transportContext = (com.google.android.datatransport.runtime.TransportContext) third;
                // The stored events of this transport context, as the event store loads them.
                for (com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent persistedEvent
                        : ((com.google.android.datatransport.runtime.scheduling.persistence.EventStore) first).loadBatch(transportContext)) {
                    list.add(persistedEvent);
                }
                return null;

            case 5:
                // Nothing is written until the returned Completable is subscribed; the lambda then
                // sets name and about on the stored user record.
                UserRepository userRepository = (UserRepository) first;
                String name = (String) second;
                String about = (String) third;
                LoggedUserDb loggedUser = (LoggedUserDb) t;
                // The logged user's stored name and description are updated in a transaction.
                return io.reactivex.Completable.fromAction(() -> userRepository.getUserDAO().updateUser(loggedUser.getUser(), user -> {
                    user.setName(name);
                    user.setAbout(about);
                    return kotlin.Unit.INSTANCE;
                }));
            case 4:

                // list2 holds the photos whose details were requested, list3 the photos to update,
                // and t the details that came back. A size mismatch against list2 fails the whole
                // step before anything is written.
                List<PhotoDb> list2 = (List<PhotoDb>) first;
                List<PhotoDb> list3 = (List<PhotoDb>) second;
                app.repository.PhotoStore photoStore = (app.repository.PhotoStore) third;
                List<PhotoDb> details = (List<PhotoDb>) t;
                if (details.size() != list2.size()) {
                    throw new IllegalStateException("the returned photo details list size does not match the original photos size");
                }
                // collectionSizeOrDefault returns list3's size because it is a Collection, so the
                // list is sized to hold one detail per photo.
                List<PhotoDb> matchedDetails = new ArrayList<PhotoDb>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list3, 10));
                // Matching is by id with a linear scan, taking the first detail with that id. For
                // list3 ids [7, 3] and details ids [3, 7], matchedDetails becomes [detail 7,
                // detail 3], so index i always lines up with list3 index i. A photo with no
                // matching detail throws.
                for (PhotoDb photoDb : list3) {
                    PhotoDb match = null;
                    for (PhotoDb detail : details) {
                        if (photoDb.getId() == detail.getId()) {
                            match = detail;
                            break;
                        }
                    }
                    if (match != null) {
                        matchedDetails.add(match);
                    } else {
                        throw new IllegalStateException("could not find a photo whose detail was requested");
                    }
                }
                // The matched details' claps are written into the stored photos in one transaction.
                photoStore.forEachIndexed(list3, (index, photo) -> {
                    photo.setClapCount(matchedDetails.get(index).getClapCount());
                    photo.setClapped(matchedDetails.get(index).isClapped());
                    return kotlin.Unit.INSTANCE;
                });
                // Returns the original list3, not the matched details.
                return list3;
            case 6:

                app.paywall.PaywallViewModel paywallViewModel = (app.paywall.PaywallViewModel) first;
                app.premium.Product product = (app.premium.Product) second;
                Activity activity = (Activity) third;
                Boolean isCheckoutAvailable = (Boolean) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paywallViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "$product");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isCheckoutAvailable, "isCheckoutAvailable");
                io.reactivex.Completable completable;
                // An unavailable checkout is reported through errors rather than thrown. Either
                // way io.reactivex.Completable.complete() is returned.
                if (isCheckoutAvailable) {
                    // The checkout of this product starts as the paywall's own purchase does.
                    new app.paywall.CheckoutAction(paywallViewModel, product, activity).invoke();
                    completable = io.reactivex.Completable.complete();
                } else {
                    // Wrapping the error in CheckoutError lets errorSubject observers show it,
                    // while the returned Completable still completes so the calling stream does
                    // not fail.
                    paywallViewModel.errorSubject.accept(new PaywallError.CheckoutError(new IllegalStateException("the checkout API is not available")));
                    completable = io.reactivex.Completable.complete();
                }
                return completable;

            default:
                AppInitializer appInitializer = (AppInitializer) first;
                Realm realm = (Realm) second;
                Boolean isFirstOpen = (Boolean) third;
                Optional optional = (Optional) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appInitializer, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isFirstOpen, "$isFirstOpen");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optional, "optionalLocation");
                // Slot 0 is the map lookup and slot 1 the trail list fetch. Both are assigned on
                // every path before mergeArray reads the array.
                io.reactivex.CompletableSource[] completables = new io.reactivex.CompletableSource[2];
                // The map lookup needs two things: no selected map yet, and a known location.
                // Otherwise slot 0 gets io.reactivex.Completable.complete().
                if (viewmodel.MapPreferences.getInstance().selectedMap == null && optional.isPresent()) {
                    WlCoordinate wlCoordinate = (WlCoordinate) optional.get();

                    MapSearch mapSearch = new MapSearch();
                    Bbox bbox = new Bbox();
                    // The minimum and maximum corners are the same point, in longitude then
                    // latitude order, so the search box has zero area at the user's coordinate.
                    bbox.setCoordinates(wlCoordinate.getLongitude(), wlCoordinate.getLatitude(), wlCoordinate.getLongitude(), wlCoordinate.getLatitude());
                    mapSearch.setBbox(bbox);
                    mapSearch.setLocation(wlCoordinate);
                    io.reactivex.Observable mapResults = BaseDataProvider.fetchForLoggedUser(new MapFilterListProvider(mapSearch));
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // A lookup that takes longer than 1000 ms to produce an item fails with a
                    // TimeoutException, which the handler below logs and turns into completion.
                    io.reactivex.Observable timeout = mapResults.timeout(1000L, unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    // The results are kept in the map search cache, as the splash screen's preload does.
                    io.reactivex.Observable mapped = timeout.doOnNext(MapSearchResultConsumer.INSTANCE);

                    // Only completion or failure matters here; the emitted results have already
                    // been cached by the doOnNext consumer.
                    io.reactivex.Completable firstMaps = mapped.ignoreElements();
                    // A failed map lookup is logged and does not fail the merge.
                    completables[0] = firstMaps.onErrorResumeNext(error -> {
                        appInitializer.getSettings().logError(error);
                        return io.reactivex.Completable.complete();
                    });
                } else {
                    completables[0] = io.reactivex.Completable.complete();
                }

                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(realm, "realm");
                // The list is ordered by nearness. The initial point is set only when a location
                // is present; otherwise the definition keeps its default starting point.
                geo.TrailListDefinition trailListDefinition = geo.TrailListDefinition.createNearestOrder();
                geo.GeoPoint geoPoint = (geo.GeoPoint) optional.orElse(null);
                if (geoPoint != null) {
                    trailListDefinition.setInitialPoint(new WlSearchLocation(geoPoint));
                }
                trailListDefinition.setFirstAppSessionSearch(true);

                io.reactivex.Observable<TrailListDb> trailList = TrailListProvider.fetchTrailList(trailListDefinition, realm);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // The trail fetch gets 5000 ms per item. firstOrError keeps just the first list
                // and turns an empty stream into NoSuchElementException, which is logged like any
                // other failure below.
                io.reactivex.Single firstElement = trailList.timeout(5000L, unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).firstOrError();

                // The fetch stores the list in realm itself; only its completion is waited for.
                io.reactivex.Completable h_22 = firstElement.ignoreElement();

                // A failed trail list fetch is logged and does not fail the merge.
                completables[1] = h_22.onErrorResumeNext(error -> {
                    appInitializer.getSettings().logError(error);
                    return io.reactivex.Completable.complete();
                });
                // Both sources are subscribed at once, and the merge completes once both finish.
                // Because each source has already swallowed its errors, the merge normally
                // completes.
                io.reactivex.Completable merged = io.reactivex.Completable.mergeArray(completables);

                io.reactivex.Single initializationInfo = io.reactivex.Single.just(new AppInitializer.InitializationInfo(isFirstOpen));

                // delaySubscription holds back the InitializationInfo until merged completes, so
                // callers get the result only after both preloads end or time out.
                io.reactivex.Single andThen = initializationInfo.delaySubscription(merged);
                // Any failure still yields the result, carrying only the first-open flag.
                SwitchingCallback resultMapper = new SwitchingCallback(isFirstOpen, 15);

                return andThen.onErrorReturn(resultMapper);
        }
    }

    public void onBillingResult(final com.android.billingclient.api.BillingResult result) {

            BillingClientRxAdapter billingClientRxAdapter = (BillingClientRxAdapter) first;
            String operation = (String) second;
            io.reactivex.CompletableEmitter emitter = (io.reactivex.CompletableEmitter) third;

            // Every result is logged before it is acted on, including successful ones.
            billingClientRxAdapter.logOperationResult(operation, result, null);
            BillingResponseCodes billingResponseCodes = BillingResponseCodes.Companion.fromCode(result.getResponseCode());
            // fromCode maps the raw response code to the enum. Only OK completes the emitter, and
            // each other code fails it.
            switch (billingResponseCodes) {
                case OK:
                    // The disposed check keeps a completion from being sent to a subscriber that
                    // has already gone away.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                    break;
                default:
                    String debugMessage = result.getDebugMessage();
                    // Throws NullPointerException if the billing library returns a null debug
                    // message, before the emitter is signalled.
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(debugMessage, "result.debugMessage");
                    emitter.onError(new BillingTaskFailureException(operation, billingResponseCodes, debugMessage));
                    break;
            }
        }

    }
