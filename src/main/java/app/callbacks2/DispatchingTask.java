package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callbacks2.b_2;
import app.callbacks2.n_2;
import app.callbacks2.o_2;
import app.callbacks2.u_2;
import app.callbacks2.v_2;
import app.callbacks2.w_2;

import app.misc.AppInitializer;
import startup.MapSelectionHandler;
import startup.TrailListHandler;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.play.core.review.ReviewInfo;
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
     * Chooses the branch in run and apply. then and onBillingResult never read it and always cast
     * the three slots the same way.
     */
    public final int kind;
    /**
     * The slots are untyped, and each branch casts them to its own types. A kind that does not
     * match the arguments fails with ClassCastException when the callback runs, not at
     * construction.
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
        switch (kind) {
            case 0:
                review.ReviewHelper reviewHelper = (review.ReviewHelper) first;
                review.ReviewHelper.ReviewEvent event = (review.ReviewHelper.ReviewEvent) second;
                Activity activity = (Activity) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reviewHelper, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "$event");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                Object reviewFlow = u9.d_2.a(reviewHelper.reviewManager.b());
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(reviewFlow, "await(reviewManager.requestReviewFlow())");
                ReviewInfo reviewInfo = (ReviewInfo) reviewFlow;
                // Saved before the flow is launched, so the request counts even if launching then
                // throws. If the ReviewInfo request throws, nothing is saved.
                reviewHelper.reviewPreferences.saveReviewRequest(event.trigger);
                u9.d_2.a(reviewHelper.reviewManager.a(activity, reviewInfo));
                return;
            default:
                // Every kind other than 0 runs this gallery load.
                Context context = (Context) first;
                io.reactivex.disposables.CompositeDisposable compositeDisposable = (io.reactivex.disposables.CompositeDisposable) second;
                app.maps.ui.PicturesGalleryAdapter picturesGalleryAdapter = (app.maps.ui.PicturesGalleryAdapter) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(compositeDisposable, "$disposables");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(picturesGalleryAdapter, "this$0");
                o_2 mediaLoader = new o_2(null, null, context);
                io.reactivex.Observable mediaObservable = io.reactivex.Observable.create(mediaLoader)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                s5.b_2 galleryMapper = new s5.b_2(picturesGalleryAdapter, 18);
                compositeDisposable.add(mediaObservable.filter(galleryMapper).take(100L)
                        .subscribe(new callbacks.ItemConsumer(picturesGalleryAdapter, 26), errors.ErrorConsumers.DEFAULT, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                return;
        }
    }

    @Override
    public Object then( final com.google.android.gms.tasks.Task taskB) {

        ab.a_2 configFetchHandler = (ab.a_2) first;
        com.google.android.gms.tasks.Task taskA = (com.google.android.gms.tasks.Task) second;
        com.google.android.gms.tasks.Task task = (com.google.android.gms.tasks.Task) third;
        Objects.requireNonNull(configFetchHandler);

        // Yields a completed FALSE when taskA fails q() or has a null result. It also yields FALSE
        // when task's result has an equal c. Only a template that differs, or has nothing cached
        // to compare against, reaches configFetchHandler.d.
        if (taskA.q() && taskA.m() != null) {
            final bb.d_2 activatedTemplate = (bb.d_2) taskA.m();
            if (task.q()) {
                bb.d_2 cachedTemplate = (bb.d_2) task.m();
                // cachedTemplate can be null even when task.q() holds, so it is checked before the
                // c fields are compared.
                if (cachedTemplate != null && activatedTemplate.c.equals(cachedTemplate.c)) {
                    return g8.k_2.e(Boolean.FALSE);
                }
            }

            return configFetchHandler.d.c(activatedTemplate).j(configFetchHandler.b, new a6.j_2(configFetchHandler, 4));
        }
        return g8.k_2.e(Boolean.FALSE);

    }

    @Override
    public Object apply (final Object t) {
        switch(kind) {
            case 0:
                w_2 eventsDao = (w_2) first;
                String str = (String) second;
                String str2 = (String) third;
                final SQLiteDatabase writableDatabase = (SQLiteDatabase) t;
                Objects.requireNonNull(eventsDao);
                writableDatabase.compileStatement(str).execute();
                EventsDao.tryWithCursor(writableDatabase.rawQuery(str2, null), new n_2(eventsDao, 0));
                // The purge runs last, so the str2 read still sees rows that reach 16 attempts
                // during this call. Every event with 16 or more attempts is then removed.
                writableDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;

            case 1:
                w_2 eventsDao2 = (w_2) first;
                List list = (List) second;
                u5.q_2 transportContext = (u5.q_2) third;
                Cursor cursor = (Cursor) t;
                Objects.requireNonNull(eventsDao2);
                // The caller's query fixes the column order: 0 id, 1 and 2 and 3 builder fields, 4
                // optional name, 5 inline bytes, 6 optional code, 7 inline flag. A nonzero flag
                // means the payload is in column 5 rather than in event_payloads.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    u5.m_2.a_2 builder = u5.m_2.a();
                    builder.f(cursor.getString(1));
                    builder.e(cursor.getLong(2));
                    builder.g(cursor.getLong(3));
                    // A null column 4 falls back to w_2.v on both paths.
                    if (inline) {
                        String string = cursor.getString(4);
                        ((u5.h_2.b_2) builder).c = new u5.l_2(string == null ? w_2.v : new r5.b_2(string), cursor.getBlob(5));
                    } else {
                        // the payload is stored in separate rows and read back in sequence order
                        String string2 = cursor.getString(4);
                        Cursor query = eventsDao2.e().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        u5.l_2 payload = new u5.l_2(string2 == null ? w_2.v : new r5.b_2(string2), (byte[]) EventsDao.tryWithCursor(query, u_2.n));
                        ((u5.h_2.b_2) builder).c = payload;
                    }
                    // Column 6 is optional. When it is null, builder.b is left unset rather than
                    // set to 0.
                    if (!cursor.isNull(6)) {
                        Integer valueOf = cursor.getInt(6);
                        ((u5.h_2.b_2) builder).b = valueOf;
                    }
                    u5.m_2 c = builder.c();
                    // Results go only into the caller's list; this branch always returns null.
                    list.add(new b_2(id, transportContext, c));
                }
                return null;

            case 5:
                UserRepository userRepository = (UserRepository) first;
                String str3 = (String) second;
                String str4 = (String) third;
                return io.reactivex.Completable.fromAction(new app.db.update.UpdateUserNameTask(userRepository, (LoggedUserDb) t, str3, str4));
            case 4:

                List<PhotoDb> list2 = (List<PhotoDb>) first;
                List<PhotoDb> list3 = (List<PhotoDb>) second;
                repo.PhotoRepository photoRepository = (repo.PhotoRepository) third;
                List<PhotoDb> list4 = (List<PhotoDb>) t;
                // The size is checked against list2, but the matching walks list3. Any size
                // difference fails the whole update before anything is written.
                if (list4.size() != list2.size()) {
                    throw new IllegalStateException("the returned photo details list size does not match the original photos size");
                }
                List<PhotoDb> arrayList2 = new ArrayList<PhotoDb>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list3, 10));
                // Details are matched to list3 by id, not by position. For example, list3 ids [7,
                // 3] with details [3, 7] give [7, 3]. Each photo scans the whole detail list, so
                // the cost grows with the square of the size.
                for (PhotoDb photoDb : list3) {
                    PhotoDb photoDb2 = null;
                    for (PhotoDb photoDb3 : list4) {
                        if (photoDb.getId() == photoDb3.getId()) {
                            photoDb2 = photoDb3;
                            break;
                        }
                    }
                    if (photoDb2 != null) {
                        arrayList2.add(photoDb2);
                    } else {
                        // One unmatched id fails the update instead of writing a partial set.
                        throw new IllegalStateException("could not find a photo whose detail was requested");
                    }
                }
                photoRepository.photoDao.updatePhotos(list3, new repo.PhotoDetailsTransaction(arrayList2));
                // Returns the original list3 passed to updatePhotos, not the matched details.
                return list3;
            case 6:

                app.paywall.PaywallViewModel paywallViewModel = (app.paywall.PaywallViewModel) first;
                app.premium.Product product = (app.premium.Product) second;
                Activity activity6 = (Activity) third;
                Boolean bool = (Boolean) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paywallViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "$product");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity6, "$activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool, "isCheckoutAvailable");
                io.reactivex.Completable completable;
                // An unavailable checkout is reported through errors rather than thrown, and
                // io.reactivex.Completable.complete() is returned in place of the purchase.
                if (bool) {
                    // Tracked before the billing connection is requested, so a start is recorded
                    // even if connecting later fails.
                    paywallViewModel.analytics.track(new app.analytics.AnalyticsEvent.PurchaseStarted(paywallViewModel.origin, product.getSkuDetails()));
                    repo.BillingRepository billingRepository = paywallViewModel.getBillingRepository();
                    SkuDetails skuDetails = product.getSkuDetails();
                    Purchase purchase = paywallViewModel.currentPurchase;
                    Objects.requireNonNull(billingRepository);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
                    billingRepository.logger.log("purchaseSubscription()");
                    io.reactivex.Single connection = billingRepository.billingAdapter.connect();
                    repo.PurchaseSubscriptionTask purchaseTask = new repo.PurchaseSubscriptionTask(billingRepository, activity6, skuDetails, purchase);
                    completable = connection.flatMapCompletable(purchaseTask);
                } else {
                    paywallViewModel.errors.accept(new PaywallError.Failure(new IllegalStateException("the checkout API is not available")));
                    completable = io.reactivex.Completable.complete();
                }
                return completable;

            default:
                AppInitializer appInitializer = (AppInitializer) first;
                Realm realm = (Realm) second;
                Boolean bool2 = (Boolean) third;
                Optional optional = (Optional) t;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appInitializer, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bool2, "$isFirstOpen");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optional, "optionalLocation");
                // Exactly two entries: slot 0 for the map selection and slot 1 for the
                // nearest-trail list. Both are filled before the merge, so no slot is null.
                io.reactivex.CompletableSource[] completables = new io.reactivex.CompletableSource[2];
                // The map lookup needs two things: no selected map yet, and a known location.
                // Otherwise slot 0 gets io.reactivex.Completable.complete().
                if (viewmodel.MapPreferences.getInstance().selectedMap == null && optional.isPresent()) {
                    WlCoordinate wlCoordinate = (WlCoordinate) optional.get();

                    int i2 = OfflineMapsProvider.INIT_VALUE4;
                    MapSearch mapSearch = new MapSearch();
                    Bbox bbox = new Bbox();
                    // The bbox is a single point: both corners are (longitude, latitude).
                    bbox.setCoordinates(wlCoordinate.getLongitude(), wlCoordinate.getLatitude(), wlCoordinate.getLongitude(), wlCoordinate.getLatitude());
                    mapSearch.setBbox(bbox);
                    mapSearch.setLocation(wlCoordinate);
                    io.reactivex.Observable mapResults = BaseDataProvider.fetchForLoggedUser(new MapFilterListProvider(mapSearch));
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    io.reactivex.Observable timeout = mapResults.timeout(1000L, unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    io.reactivex.Observable mapped = timeout.map(v_2.F);

                    io.reactivex.Completable firstMaps = mapped.ignoreElements();
                    MapSelectionHandler mapSelectionHandler = new MapSelectionHandler(appInitializer, 1);

                    completables[0] = firstMaps.onErrorResumeNext(mapSelectionHandler);
                } else {
                    completables[0] = io.reactivex.Completable.complete();
                }

                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(realm, "realm");
                geo.TrailListDefinition trailListDefinition = geo.TrailListDefinition.createNearestOrder();
                geo.GeoPoint geoPoint = (geo.GeoPoint) optional.orElse(null);
                if (geoPoint != null) {
                    trailListDefinition.setInitialPoint(new WlSearchLocation(geoPoint));
                }
                trailListDefinition.setFirstAppSessionSearch(true);

                io.reactivex.Observable<TrailListDb> trailList = TrailListProvider.fetchTrailList(trailListDefinition, realm);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                io.reactivex.Single firstElement = trailList.timeout(5000L, unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).firstOrError();

                a6.i_2 realmMapper = new a6.i_2(appInitializer, realm, 3);
                io.reactivex.Single mappedList = new si.o_2<>(firstElement, realmMapper);
                io.reactivex.Completable h_22 = mappedList.ignoreElement();
                TrailListHandler trailListHandler = new TrailListHandler(appInitializer, 2);

                completables[1] = h_22.onErrorResumeNext(trailListHandler);
                io.reactivex.Completable merged = io.reactivex.Completable.mergeArray(completables);

                io.reactivex.Single initializationInfo = io.reactivex.Single.just(new AppInitializer.InitializationInfo(bool2));

                io.reactivex.Single andThen = initializationInfo.delaySubscription(merged);
                n_2 resultMapper = new n_2(bool2, 15);

                return new si.q_2<>(andThen, resultMapper);
        }
    }

    public void onBillingResult(final com.android.billingclient.api.BillingResult result) {

            BillingClientRxAdapter billingClientRxAdapter = (BillingClientRxAdapter) first;
            String str = (String) second;
            io.reactivex.CompletableEmitter emitter = (io.reactivex.CompletableEmitter) third;

            // Every result is logged before it is classified.
            billingClientRxAdapter.logOperationResult(str, result, null);
            BillingResponseCodes billingResponseCodes = BillingResponseCodes.Companion.fromCode(result.getResponseCode());
            // Only OK completes the emitter, and only while it is not disposed. Every other code
            // signals a failure that carries the operation name, the code and the debug message.
            switch (billingResponseCodes) {
                case OK:
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                    break;
                default:
                    String str2 = result.getDebugMessage();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str2, "result.debugMessage");
                    emitter.onError(new BillingTaskFailureException(str, billingResponseCodes, str2));
                    break;
            }
        }

    }
