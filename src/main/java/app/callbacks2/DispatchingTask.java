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

import j$.util.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ri.f0_2;

/**
 * Several small callbacks sharing one class; {@link #kind} selects the one that runs.
 */
public final class DispatchingTask implements w_2.a_2, g8.a_2, ii.h_2, ii.a_2 {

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
                uj.i_2.f(reviewHelper, "this$0");
                uj.i_2.f(event, "$event");
                uj.i_2.f(activity, "$activity");
                Object reviewFlow = u9.d_2.a(reviewHelper.reviewManager.b());
                uj.i_2.e(reviewFlow, "await(reviewManager.requestReviewFlow())");
                ReviewInfo reviewInfo = (ReviewInfo) reviewFlow;
                // Saved before the flow is launched, so the request counts even if launching then
                // throws. If the ReviewInfo request throws, nothing is saved.
                reviewHelper.reviewPreferences.saveReviewRequest(event.trigger);
                u9.d_2.a(reviewHelper.reviewManager.a(activity, reviewInfo));
                return;
            default:
                // Every kind other than 0 runs this gallery load.
                Context context = (Context) first;
                gi.a_2 compositeDisposable = (gi.a_2) second;
                app.maps.ui.PicturesGalleryAdapter picturesGalleryAdapter = (app.maps.ui.PicturesGalleryAdapter) third;
                uj.i_2.f(context, "$context");
                uj.i_2.f(compositeDisposable, "$disposables");
                uj.i_2.f(picturesGalleryAdapter, "this$0");
                o_2 mediaLoader = new o_2(null, null, context);
                ei.o_2 mediaObservable = new ri.g_2<>(mediaLoader)
                        .z(dj.a_2.c)
                        .u(fi.a_2.b());
                s5.b_2 galleryMapper = new s5.b_2(picturesGalleryAdapter, 18);
                com.facebook.imageutils.b_2.i(new ri.r_2<>(mediaObservable, galleryMapper).A(100L)
                        .x(new callbacks.ItemConsumer(picturesGalleryAdapter, 26), errors.ErrorConsumers.DEFAULT, ki.a_2.c, ki.a_2.d), compositeDisposable);
                return;
        }
    }

    @Override
    public Object then( final g8.h_2 taskB) {

        ab.a_2 configFetchHandler = (ab.a_2) first;
        g8.h_2 taskA = (g8.h_2) second;
        g8.h_2 task = (g8.h_2) third;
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
                w_2.s(writableDatabase.rawQuery(str2, null), new n_2(eventsDao, 0));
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
                        u5.l_2 payload = new u5.l_2(string2 == null ? w_2.v : new r5.b_2(string2), (byte[]) w_2.s(query, u_2.n));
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
                return new ni.f_2(
                        new app.db.update.UpdateUserNameTask(userRepository, (LoggedUserDb) t, str3, str4)
                );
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
                List<PhotoDb> arrayList2 = new ArrayList<PhotoDb>(ij.m_2.u2(list3, 10));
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
                uj.i_2.f(paywallViewModel, "this$0");
                uj.i_2.f(product, "$product");
                uj.i_2.f(activity6, "$activity");
                uj.i_2.f(bool, "isCheckoutAvailable");
                ei.b_2 completable;
                // An unavailable checkout is reported through errors rather than thrown, and
                // ni.d_2.e is returned in place of the purchase.
                if (bool) {
                    // Tracked before the billing connection is requested, so a start is recorded
                    // even if connecting later fails.
                    paywallViewModel.analytics.track(new app.analytics.AnalyticsEvent.PurchaseStarted(paywallViewModel.origin, product.skuDetails));
                    repo.BillingRepository billingRepository = paywallViewModel.getBillingRepository();
                    SkuDetails skuDetails = product.skuDetails;
                    Purchase purchase = paywallViewModel.currentPurchase;
                    Objects.requireNonNull(billingRepository);
                    uj.i_2.f(skuDetails, "skuDetails");
                    billingRepository.logger.log("purchaseSubscription()");
                    ei.u_2 connection = billingRepository.billingAdapter.connect();
                    repo.PurchaseSubscriptionTask purchaseTask = new repo.PurchaseSubscriptionTask(billingRepository, activity6, skuDetails, purchase);
                    completable = new si.j_2<>(connection, purchaseTask);
                } else {
                    paywallViewModel.errors.accept(new PaywallError.Failure(new IllegalStateException("the checkout API is not available")));
                    completable = ni.d_2.e;
                }
                return completable;

            default:
                AppInitializer appInitializer = (AppInitializer) first;
                Realm realm = (Realm) second;
                Boolean bool2 = (Boolean) third;
                Optional optional = (Optional) t;
                uj.i_2.f(appInitializer, "this$0");
                uj.i_2.f(bool2, "$isFirstOpen");
                uj.i_2.f(optional, "optionalLocation");
                // Exactly two entries: slot 0 for the map selection and slot 1 for the
                // nearest-trail list. Both are filled before the merge, so no slot is null.
                ei.e[] completables = new ei.e[2];
                // The map lookup needs two things: no selected map yet, and a known location.
                // Otherwise slot 0 gets ni.d_2.e.
                if (viewmodel.MapPreferences.getInstance().selectedMap == null && optional.isPresent()) {
                    WlCoordinate wlCoordinate = (WlCoordinate) optional.get();

                    int i2 = OfflineMapsProvider.INIT_VALUE4;
                    MapSearch mapSearch = new MapSearch();
                    Bbox bbox = new Bbox();
                    // The bbox is a single point: both corners are (longitude, latitude).
                    bbox.setCoordinates(wlCoordinate.getLongitude(), wlCoordinate.getLatitude(), wlCoordinate.getLongitude(), wlCoordinate.getLatitude());
                    mapSearch.setBbox(bbox);
                    mapSearch.setLocation(wlCoordinate);
                    ei.o_2 mapResults = BaseDataProvider.fetchForLoggedUser(new MapFilterListProvider(mapSearch));
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    ei.o_2 timeout = mapResults.C(1000L).u(fi.a_2.b());
                    f0_2 mapped = new f0_2<>(timeout, v_2.F);

                    ri.a0 firstMaps = new ri.a0<>(mapped);
                    MapSelectionHandler mapSelectionHandler = new MapSelectionHandler(appInitializer, 1);

                    completables[0] = new ni.l_2(firstMaps, mapSelectionHandler);
                } else {
                    completables[0] = ni.d_2.e;
                }

                uj.i_2.e(realm, "realm");
                geo.TrailListDefinition trailListDefinition = geo.TrailListDefinition.createNearestOrder();
                geo.GeoPoint geoPoint = (geo.GeoPoint) optional.orElse(null);
                if (geoPoint != null) {
                    trailListDefinition.setInitialPoint(new WlSearchLocation(geoPoint));
                }
                trailListDefinition.setFirstAppSessionSearch(true);

                ei.o_2<TrailListDb> trailList = TrailListProvider.fetchTrailList(trailListDefinition, realm);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                ei.u_2 firstElement = trailList.C(5000L).u(fi.a_2.b()).o();

                a6.i_2 realmMapper = new a6.i_2(appInitializer, realm, 3);
                si.o_2 mappedList = new si.o_2<>(firstElement, realmMapper);
                ni.h_2 h_22 = new ni.h_2<>(mappedList);
                TrailListHandler trailListHandler = new TrailListHandler(appInitializer, 2);

                completables[1] = new ni.l_2(h_22, trailListHandler);
                ni.j_2 merged = new ni.j_2(completables);

                ei.u_2 initializationInfo = ei.u_2.m(new AppInitializer.InitializationInfo(bool2));

                si.c_2 andThen = new si.c_2<>(initializationInfo, merged);
                n_2 resultMapper = new n_2(bool2, 15);

                return new si.q_2<>(andThen, resultMapper);
        }
    }

    public void onBillingResult(final com.android.billingclient.api.e result) {

            BillingClientRxAdapter billingClientRxAdapter = (BillingClientRxAdapter) first;
            String str = (String) second;
            ei.c_2 emitter = (ei.c_2) third;

            // Every result is logged before it is classified.
            billingClientRxAdapter.logOperationResult(str, result, null);
            BillingResponseCodes billingResponseCodes = BillingResponseCodes.Companion.fromCode(result.a);
            // Only OK completes the emitter, and only while it is not disposed. Every other code
            // signals a failure that carries the operation name, the code and the debug message.
            switch (billingResponseCodes) {
                case OK:
                    if (!emitter.isDisposed()) {
                        emitter.a();
                    }
                    break;
                default:
                    String str2 = result.b;
                    uj.i_2.e(str2, "result.debugMessage");
                    emitter.c(new BillingTaskFailureException(str, billingResponseCodes, str2));
                    break;
            }
        }

    }
