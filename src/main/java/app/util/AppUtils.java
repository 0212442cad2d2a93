package app.util;

import com.android.billingclient.api.SkuDetails;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.TrailListSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.UserDb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.sync2.LoggedUserProvider;
import geo.TrailListDefinition;
import io.realm.Realm;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;

/**
 * Shared helpers: Realm transactions that join an open transaction, list and number helpers, the
 * search definition's points and the store's subscription periods.
 */
public final class AppUtils {

    /** Length of a month, in milliseconds, used for subscription periods. */
    public static final double MONTH_MILLIS = 2.6208E9;

    private AppUtils() {
    }

    /**
     * Shows the fragment over the activity's whole content, on the back stack, so Back returns to
     * the screen below.
     */
    public static void replaceMainFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Runs block inside a write transaction: the realm's open one if there is one (Realm rejects a
     * nested executeTransaction), otherwise a new one that is cancelled if block throws.
     */
    public static void executeTransactionBlock(Realm realm, Function1<? super Realm, Unit> block) {
        if (realm.isInTransaction()) {
            block.invoke(realm);
        } else {
            realm.executeTransaction(block::invoke);
        }
    }

    public static void executeTransaction(Realm realm, Function1<? super Realm, Unit> block) {
        executeTransactionBlock(realm, block);
    }

    public static void executeTransaction(Realm realm, Realm.Transaction transaction) {
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    public static void runInTransaction(Realm realm, Function1<? super Realm, Unit> block) {
        executeTransactionBlock(realm, block);
    }

    public static void runTransaction(Realm realm, Realm.Transaction transaction) {
        executeTransaction(realm, transaction);
    }

    public static void executeInTransaction(Realm realm, Realm.Transaction transaction) {
        executeTransaction(realm, transaction);
    }

    /** Runs block with the realm as it is; block opens its own transactions where it writes. */
    public static void executeWithRealm(Realm realm, Function1<? super Realm, Unit> block) {
        block.invoke(realm);
    }

    /**
     * Requires an open write transaction when user is unmanaged: the stored copy of the user is
     * updated from it (or created) and returned.
     */
    public static UserDb refreshUser(UserDb user, Realm realm) {
        if (user == null || user.isManaged()) {
            return user;
        }
        return realm.copyToRealmOrUpdate(user);
    }

    public static int round(double value) {
        return (int) Math.round(value);
    }

    public static int roundFloatToInt(float value) {
        return Math.round(value);
    }

    public static long copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }

    @SafeVarargs
    public static <T> List<T> mutableListOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** -1 for an empty list. */
    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }

    /** All the search zones, start and pass ones. */
    public static int countSearchLocations(TrailListSearch search) {
        List<WlSearchLocation> points = search.getPoints();
        return points == null ? 0 : points.size();
    }

    /** The pass zones, in order; an empty list without points. */
    public static List<WlSearchLocation> getPointsWithZoneType(TrailListSearch search) {
        List<WlSearchLocation> result = new ArrayList<>();
        if (search.getPoints() != null) {
            for (WlSearchLocation point : search.getPoints()) {
                if (point.getZoneType() == WlSearchLocation.ZoneType.PASS) {
                    result.add(point);
                }
            }
        }
        return result;
    }

    /** Counts the pass zones; 0 without points. */
    public static int getPointCount(TrailListSearch search) {
        return getPointsWithZoneType(search).size();
    }

    /** The start zone, or null when there is none. */
    public static WlSearchLocation findStartLocation(TrailListSearch search) {
        if (search.getPoints() != null) {
            for (WlSearchLocation point : search.getPoints()) {
                if (point.getZoneType() == WlSearchLocation.ZoneType.START) {
                    return point;
                }
            }
        }
        return null;
    }

    public static int getActivityCount(TrailListSearch search) {
        Set<Integer> activityIds = search.getActivityIds();
        return activityIds == null ? 0 : activityIds.size();
    }

    /**
     * The message for a list without trails: locally saved lists, the logged user's own trails,
     * favourite lists and searches each have their own.
     */
    public static int getZeroTrailsMessageRes(TrailListDefinition definition) {
        if (definition.locallySaved) {
            return R.string.trailList_zeroTrails_saved;
        }
        Long userId = definition.getUserId();
        if (definition.getTrailKind() == TrailKind.ownTrails && userId != null
                && userId.longValue() == LoggedUserProvider.getLastUserId()) {
            return R.string.trailList_zeroTrails_own;
        }
        if (definition.getTrailKind() == TrailKind.favoriteTrails) {
            return R.string.trailList_zeroTrails_favorites;
        }
        return R.string.trailList_zeroResults_search;
    }

    public static String productSkuToString(String sku) {
        return sku;
    }

    /**
     * An ISO 8601 period such as "P1M" or "P1W" in milliseconds, a month counting MONTH_MILLIS.
     * An empty or missing period is 0.
     */
    public static long parseIsoDurationMillis(String isoPeriod) {
        if (isoPeriod == null || isoPeriod.isEmpty()) {
            return 0L;
        }
        Period period = Period.parse(isoPeriod);
        return Math.round(period.toTotalMonths() * MONTH_MILLIS) + period.getDays() * 86_400_000L;
    }

    public static float getSubscriptionPeriodInMonths(SkuDetails sku) {
        return (float) (parseIsoDurationMillis(sku.getSubscriptionPeriod()) / MONTH_MILLIS);
    }

    /** The price divided by the months of the subscription period, in the currency's units. */
    public static double getPriceAmountPerMonth(SkuDetails sku) {
        double price = sku.getPriceAmountMicros() / 1_000_000.0;
        return price / getSubscriptionPeriodInMonths(sku);
    }
}
