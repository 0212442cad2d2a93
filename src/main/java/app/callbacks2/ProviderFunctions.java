/*
 * One class implements several unrelated single-method callback interfaces, and the shared
 * constants differ only in kind. Kind matters only in apply(Object), where it picks the branch:
 * timeout wrapping, logged-user validation, download-limit warning, latest-purchase selection,
 * required logged user, or Integer-to-double conversion for every other kind. The other methods
 * ignore kind, so any instance behaves the same for test, then, extract, getObservable and the
 * Realm schema apply.
 */
package app.callbacks2;

import android.content.Context;
import android.os.Build;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDownloadLimitWarning;

import api.AuthenticatedApiClient;
import app.sync2.LoggedUserProvider;
import billing.subscription.PurchaseSkus;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ProviderFunctions
        implements EventsDao.Callback, com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor, com.google.android.gms.tasks.SuccessContinuation, io.reactivex.functions.Function, io.reactivex.functions.Predicate,
        BaseDataProvider.ObservableSupplier, RealmObjectSchema.Function {
    public static final ProviderFunctions TIMEOUT_ERROR_MAPPER = new ProviderFunctions(0);
    public static final ProviderFunctions NUMERIC_CONVERTER_1 = new ProviderFunctions(1);
    public static final ProviderFunctions NUMERIC_CONVERTER_2 = new ProviderFunctions(2);
    public static final ProviderFunctions VALIDATED_USER_CHECKER = new ProviderFunctions(3);
    public static final ProviderFunctions NUMERIC_CONVERTER_4 = new ProviderFunctions(4);
    public static final ProviderFunctions NUMERIC_CONVERTER_5 = new ProviderFunctions(5);
    public static final ProviderFunctions DOWNLOAD_LIMIT_WARNING = new ProviderFunctions(6);
    public static final ProviderFunctions LATEST_PURCHASE = new ProviderFunctions(7);
    public static final ProviderFunctions REQUIRE_LOGGED_USER = new ProviderFunctions(8);
    public static final ProviderFunctions REQUIRE_LOGGED_USER_FOR_FAVORITES = new ProviderFunctions(9);
    public static final ProviderFunctions NUMERIC_CONVERTER_10 = new ProviderFunctions(10);
    public static final ProviderFunctions NUMERIC_CONVERTER_11 = new ProviderFunctions(11);

    /**
     * Branch selector for apply(Object). Values with no case of their own, such as 1, 2, 4, 5, 10
     * and 11, take the default numeric conversion.
     */
    public final int kind;

    public ProviderFunctions(int kind) {
        this.kind = kind;
    }

    /**
     * Passes only Realm results that have finished loading; any argument that is not a
     * RealmResults fails the cast.
     */
    @Override
    public final boolean test(Object obj) {
        return ((RealmResults) obj).isLoaded();
    }

    /**
     * Ignores its input and returns an already completed task whose result is null.
     */
    @Override
    public final Task then(Object obj) {
        return Tasks.forResult(null);
    }

    /**
     * Checks device features in order and returns the first match, so a device reporting both
     * television and watch is labeled tv.
     */
    @Override
    public final String extract(Object objContext) {
        Context context = (Context) objContext;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            return "tv";
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            return "watch";
        }
        // The automotive and embedded checks run only on API level M and O or later; on older
        // levels those branches are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_AUTOMOTIVE)) {
            return "auto";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_EMBEDDED)) {
            return "embedded";
        }
        // An empty string is returned when none of the listed features is present.
        return "";
    }


    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Never returns: the input must be a Throwable, and it becomes the cause of the
            // SynchronizationException.
            case 0:
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
            case 3:
                // Yields FALSE when this Realm holds no logged user or that user is not validated,
                // and TRUE only for a present, validated user.
                LoggedUserDb loggedUserProvider = LoggedUserProvider.getLoggedUser((Realm) obj);
                return (loggedUserProvider == null || !loggedUserProvider.isValidated()) ? Boolean.FALSE : Boolean.TRUE;
            case 6:
                retrofit2.Response apiResponse = (retrofit2.Response) obj;
                Intrinsics.checkNotNull(apiResponse, "response");
                okhttp3.Response response = apiResponse.raw();
                // Only HTTP 202 produces a warning, built from the raw response's status message;
                // any other code, success or error, yields an empty Optional.
                if (response.code() == 202) {
                    return java.util.Optional.of(new TrailDownloadLimitWarning(response.message()));
                }
                return java.util.Optional.empty();
            case 7:
                // Picks the most recent purchase that contains one of the target SKUs.
                List purchases = (List) obj;
                Intrinsics.checkNotNull(purchases, "purchases");
                // An empty list returns an empty Optional before any filtering.
                if (purchases.isEmpty()) {
                    return java.util.Optional.empty();
                }
                ArrayList matchingPurchases = new ArrayList();
                for (Object candidate : purchases) {
                    Purchase purchase = (Purchase) candidate;
                    List<String> targetSkus = PurchaseSkus.skus;
                    Intrinsics.checkNotNull(purchase, "<this>");
                    Intrinsics.checkNotNull(targetSkus, "targetSkus");
                    ArrayList<String> skus = purchase.getSkus();
                    boolean matches = false;
                    // A purchase matches if any of its SKUs is in PurchaseSkus.skus; a purchase
                    // with no SKUs never matches.
                    if (!skus.isEmpty()) {
                        Iterator<String> skuIterator = skus.iterator();
                        while (skuIterator.hasNext()) {
                            if (targetSkus.contains(skuIterator.next())) {
                                matches = true;
                                break;
                            }
                        }
                    }
                    if (matches) {
                        matchingPurchases.add(candidate);
                    }
                }
                // Linear maximum by purchase time over the matches. With times 100, 300 and 300
                // the first 300 wins, because only a strictly later time replaces the current
                // pick.
                Iterator matchingIterator = matchingPurchases.iterator();
                Object latest;
                if (!matchingIterator.hasNext()) {
                    latest = null;
                } else {
                    latest = matchingIterator.next();
                    if (matchingIterator.hasNext()) {
                        long latestTime = ((Purchase) latest).getPurchaseTime();
                        do {
                            Object next = matchingIterator.next();
                            long time = ((Purchase) next).getPurchaseTime();
                            if (latestTime < time) {
                                latest = next;
                                latestTime = time;
                            }
                        } while (matchingIterator.hasNext());
                    }
                }
                // latest is null when nothing matched, which ofNullable turns into an empty
                // Optional.
                return java.util.Optional.ofNullable(latest);
            case 8:
                Optional optional = (Optional) obj;
                Intrinsics.checkNotNull(optional, "optionalLoggedUser");
                // Unwraps the logged user or throws IllegalStateException, so later steps can
                // assume a user is present.
                if (optional.isPresent()) {
                    return optional.get();
                }
                throw new IllegalStateException("it is required that a user is logged in");
            case 9:
                Optional optional2 = (Optional) obj;
                Intrinsics.checkNotNull(optional2, "optionalLoggedUser");
                // Same unwrapping as kind 8, with a message specific to creating favorite lists.
                if (optional2.isPresent()) {
                    return optional2.get();
                }
                throw new IllegalStateException("a non-logged in user cannot create new favorite lists");
            default:
                // Widens an Integer input to a double, so 7 becomes 7.0; a null input fails on
                // unboxing and any non-Integer fails the cast.
                return (double) ((Integer) obj).intValue();
        }
    }

    @Override
    public final Observable getObservable() {
        // Fetches the promotions of the last stored user id and maps the response to its list with
        // ResultMapper2.PROMOTIONS_LIST.
        return AuthenticatedApiClient.getService().getUserPromotions(LoggedUserProvider.getLastUserId()).map(ResultMapper2.PROMOTIONS_LIST);
    }

    @Override
    public final void apply(DynamicRealmObject obj) {
        obj.setString("uuid", UUID.randomUUID().toString());
    }

}
