/*
 * Pre-built shared instances, each fixed to an integer kind, let one class serve as many small
 * callbacks: a cursor reader for stored transport contexts, Retrofit response checks, Realm
 * lookups, checkout result routing, set mappers and a new-waypoint id. Only apply(Object) reads
 * kind. The search filter, version extractor, organisations request, Realm schema function and
 * location callback behave the same on every instance. Each branch casts arg0 without checking it,
 * so a caller must pick the static field whose kind expects the argument type it passes. No field
 * changes after construction.
 */
package app.callbacks2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;

import app.misc.ImageSizes;
import app.onboarding2.OnboardingMappers;
import app.callbacks4.BaseSearchActivity;
import app.location3.LocationUseCaseCallback;
import app.location3.SettingsLocationChecker;
import app.oblarel.RealmHelper;
import app.recording.LocationRecorder;
import android.database.Cursor;
import android.util.Base64;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.veldanix.dtomobile.WlCoordinate;
import geo.GeoPoint;
import billing.subscription.CheckoutResult;
import api.AuthenticatedApiClient;
import api.PlainApiClient;
import app.sync2.LoggedUserProvider;

import com.veldanix.dtomobile.request.OrgListParams;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.billing.model.BillingUnavailableException;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.NewAvatarLocation;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource;
import com.veldanix.wikilocandroid.view.views.DelayedEditText;

import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;

import java.util.Optional;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import retrofit2.HttpException;


/**
 * Stateless callbacks; the behaviour of {@link #apply(Object)} is selected by {@link #kind}.
 */
public final class ApiResultMapper implements EventsDao.Callback, com.google.android.datatransport.Transformer, com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor, io.reactivex.functions.Function, BaseDataProvider.ObservableSupplier, androidx.arch.core.util.Function, RealmObjectSchema.Function, DelayedEditText.SearchFilter, LocationUseCaseCallback {

    /**
     * Kinds with no case in apply(Object) (1, 5, 18 to 21, and the 22 to 24 used below) fall
     * through to its default branch, which expects a Realm and returns a new waypoint id.
     */
    public static final ApiResultMapper mapper21 = new ApiResultMapper(21);

    public static final ApiResultMapper mapper20 = new ApiResultMapper(20);

    public static final ApiResultMapper mapper19 = new ApiResultMapper(19);

    public static final ApiResultMapper mapper18 = new ApiResultMapper(18);

    public static final ApiResultMapper mapper17 = new ApiResultMapper(17);

    public static final ApiResultMapper mapper16 = new ApiResultMapper(16);

    public static final ApiResultMapper mapper15 = new ApiResultMapper(15);

    public static final ApiResultMapper mapper14 = new ApiResultMapper(14);

    public static final ApiResultMapper mapper13 = new ApiResultMapper(13);

    public static final ApiResultMapper mapper12 = new ApiResultMapper(12);

    public static final ApiResultMapper mapper11 = new ApiResultMapper(11);

    public static final ApiResultMapper mapper10 = new ApiResultMapper(10);

    public static final ApiResultMapper mapper9 = new ApiResultMapper(9);

    public static final ApiResultMapper mapper8 = new ApiResultMapper(8);

    public static final ApiResultMapper mapper7 = new ApiResultMapper(7);

    public static final ApiResultMapper mapper6 = new ApiResultMapper(6);

    public static final ApiResultMapper mapper5 = new ApiResultMapper(5);

    public static final ApiResultMapper mapper4 = new ApiResultMapper(4);

    public static final ApiResultMapper mapper3 = new ApiResultMapper(3);

    public static final ApiResultMapper mapper2 = new ApiResultMapper(2);

    public static final ApiResultMapper mapper1 = new ApiResultMapper(1);

    public static final ApiResultMapper mapper0 = new ApiResultMapper(0);

    /** The organisations list request; see {@link #getObservable()}. */
    public static final ApiResultMapper orgsList = new ApiResultMapper(23);

    /** A location use-case callback that does nothing; see {@link #onResult()}. */
    public static final ApiResultMapper NO_OP = new ApiResultMapper(24);

    /** Maps the logged user to the new-trail notification choices it can turn on (kind 14). */
    public static final ApiResultMapper newTrailNotifications = mapper14;

    /** The search field's query filter; see {@link #filter(String)}. */
    public static final ApiResultMapper SEARCH_FILTER = new ApiResultMapper(22);
    /**
     * Selects the branch of apply(Object); it is set once in the constructor.
     */
    public final int kind;
    /**
     * Any int is accepted; a value without its own case runs the default branch of apply(Object).
     */
    public ApiResultMapper(int kind) {
        this.kind = kind;
    }
    @Override
    public final Object apply(Object arg0) {
        // Each case casts arg0 to the one type it needs; any other argument type raises
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                SQLiteDatabase database = (SQLiteDatabase) arg0;
                // The join keeps only contexts that have at least one stored event, and distinct
                // removes the repeats produced by a context with several events. Column 0 (_id) is
                // selected but the callback does not read it.
                return (List) EventsDao.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new EventsDao.Callback<Cursor, List<TransportContext>>() {
                            @Override
                            public List<TransportContext> apply(Cursor cursor) {
                                // Columns: 1 backend name, 2 priority, 3 extras in Base64 (or null).
                                List<TransportContext> contexts = new java.util.ArrayList<>();
                                // The cursor starts before the first row, so an empty result gives
                                // an empty list.
                                while (cursor.moveToNext()) {
                                    String extras = cursor.getString(3);
                                    // PriorityMapping.valueOf turns the stored int back into a
                                    // Priority, and a null extras column stays null rather than
                                    // being decoded.
                                    contexts.add(TransportContext.builder()
                                            .setBackendName(cursor.getString(1))
                                            .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                                            .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT))
                                            .build());
                                }
                                return contexts;
                            }
                        });
            }
            case 2: {
                // The report is sent as its JSON encoding.
                return new com.google.gson.Gson().toJson(arg0).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            // Kinds 3 and 15 both ignore arg0 and return an empty string.
            case 3:
                return "";
            case 4: {
                // Gives the logged user's id boxed as a Long, or null when that Realm holds no
                // logged user.
                LoggedUserDb vl = LoggedUserProvider.getLoggedUser((Realm) arg0);
                if (vl != null) {
                    return Long.valueOf(vl.getUser().getId());
                } else {
                    return null;
                }
            }
            // A successful response becomes Maybe.just of its body. A failed one becomes
            // Maybe.error with an HttpException that wraps the response.
            case 6: {
                retrofit2.Response response = (retrofit2.Response) arg0;
                io.reactivex.Maybe result;
                if (response.isSuccessful()) {
                    AppDependencies dependencies = AppDependencies.INSTANCE;
                    // The flag is set right after the analytics id, so once it is true this block
                    // is skipped on later successful logins. A null body or user skips only the
                    // id, not the flag.
                    if (!dependencies.getSharedPreferences().getBoolean("prefsFirstLoginDone", false)) {
                        LoggedUserDb loggedUser = (LoggedUserDb) response.body();
                        if (loggedUser != null) {
                            UserDb user = loggedUser.getUser();
                            if (user != null) {
                                long id = user.getId();
                                dependencies.getAnalyticsLogger().setUserId(id);
                            }
                        }
                        dependencies.getSharedPreferences().edit().putBoolean("prefsFirstLoginDone", true).apply();
                    }
                    Object body = response.body();
                    // RxJava's Maybe.just rejects null, so a successful response with an empty
                    // body throws NullPointerException here.
                    result = io.reactivex.Maybe.just(body);
                } else {
                    result = io.reactivex.Maybe.error(new HttpException(response));
                }
                return result;
            }
            case 7: {
                retrofit2.Response response = (retrofit2.Response) arg0;
                // isSuccessful is true only for HTTP codes 200 to 299.
                return response.isSuccessful();
            }
            case 8: {
                retrofit2.Response response = (retrofit2.Response) arg0;
                // Both headers must be present and the response successful. Otherwise the raw
                // response's code and message go into the exception message.
                String url = response.headers().get("Location");
                String url2 = response.headers().get("Location-Master");
                boolean isSuccessful = response.isSuccessful();
                if (isSuccessful && url != null && url2 != null) {
                    // For example, a 201 carrying both headers yields a NewAvatarLocation built
                    // from the Location and Location-Master values, in that order.
                    return new NewAvatarLocation(url, url2);
                } else {
                    okhttp3.Response raw = response.raw();
                    throw new RuntimeException("error uploading the avatar file: " + raw.code() + " " + raw.message());
                }
            }
            case 9: {
                RealmResults RealmResults2 = (RealmResults) arg0;
                // first(null) returns the given default instead of throwing when the results are
                // empty, so an empty query ends in Optional.empty().
                LoggedUserDb value = (LoggedUserDb) RealmResults2.first(null);
                if (value != null) {
                    Optional of = Optional.of(value);
                    if (of != null) {
                        return of;
                    }
                }
                return Optional.empty();
            }
            case 10: {
                CheckoutResult availability = (CheckoutResult) arg0;
                // A Failed checkout is wrapped in BillingUnavailableException and passed to
                // io.reactivex.Observable.n. Every other result, Idle included, goes to io.reactivex.Observable.s unchanged.
                return availability instanceof CheckoutResult.Failed ? io.reactivex.Observable.error(new BillingUnavailableException((CheckoutResult.Failed) availability)) : io.reactivex.Observable.just(availability);
            }
            case 11:
                // The size of the list, boxed as an Integer.
                return ((List) arg0).size();
            case 12:
                // The logged-user conversion is delegated entirely to
                // OAuthLoginDataSource.Default.mapLoggedUser.
                return OAuthLoginDataSource.Default.mapLoggedUser((LoggedUserDb) arg0);
            case 13:
                // Ignores arg0.
                return kotlin.collections.SetsKt.emptySet();
            case 14: {
                Optional optional = (Optional) arg0;
                // With no value present, this returns the same kotlin.collections.SetsKt.emptySet() as kind 13.
                return (Set) optional.map(OnboardingMappers.followTypes).orElse(kotlin.collections.SetsKt.emptySet());
            }
            case 15:
                return "";
            case 16: {
                SettingsLocationChecker.ResumableLocationEnableRequest locationEnableRequest = (SettingsLocationChecker.ResumableLocationEnableRequest) arg0;
                // Hands back the continuation held by the request, so the caller can resume it.
                return locationEnableRequest.getContinuation();
            }
            case 17:
                // Always an empty Optional, whatever arg0 holds.
                return Optional.ofNullable(null);
            default: {
                // The id for a new local waypoint: local ids count down from -1, below the lowest
                // stored id.
                com.veldanix.wikilocandroid.data.model.WayPointDb lowest = ((Realm) arg0)
                        .where(com.veldanix.wikilocandroid.data.model.WayPointDb.class).sort("id").findFirst();
                // sort("id") is ascending, so findFirst gives the lowest id, and an empty table
                // counts as 0.
                long lowestId = lowest == null ? 0L : lowest.getId();
                // Examples: a lowest stored id of -3 gives -4. A lowest id of 5, or no waypoints
                // at all, gives min(…, 0) - 1 = -1.
                return Long.valueOf(Math.min(lowestId, 0L) - 1L);
            }
        }
    }
    @Override
    public final String filter(String arg0) {
        // arg0 must not be null. Surrounding whitespace is removed before the length checks.
        String trim = arg0.trim();

        // Short queries are dropped unless they contain non-Latin characters.
        if ((!BaseSearchActivity.nonLatinPattern.matcher(trim).find() || trim.length() < 1) && trim.length() < 3) {
            trim = "";
        }
        return trim;
    }
    @Override
    public final String extract(Object arg0) {
        // The result is targetSdkVersion as a decimal string, for example 34 gives "34", or an
        // empty string when the application info is null.
        ApplicationInfo applicationInfo = ((Context) arg0).getApplicationInfo();
        String str = "";
        if (applicationInfo != null) {
            StringBuilder sb = new StringBuilder();

            sb.append(applicationInfo.targetSdkVersion);
            return sb.toString();
        }
        return str;
    }
    @Override
    public final io.reactivex.Observable getObservable() {
        // New parameters are built on every call, so each subscription uses the current avatar
        // size and last recorded location.
        OrgListParams params = new OrgListParams();

        params.setAvatarSize(ImageSizes.getSmallAvatarSize());
        GeoPoint location = LocationRecorder.getLastKnownLocation();
        // With no recorded location the request carries a null location.
        params.setLocation(location == null ? null : new WlCoordinate(location.getLatitude(), location.getLongitude()));
        io.reactivex.Observable service;

        // Logged-in users go through the authenticated client and others through the plain one;
        // both send the same parameters to getOrgList.
        if (LoggedUserProvider.isLoggedIn()) {
            service = AuthenticatedApiClient.getService().getOrgList(params);
        } else {
            service = PlainApiClient.getService().getOrgList(params);
        }
        return service;
    }
    @Override
    public final void apply(DynamicRealmObject arg0) {
        // Used as a Realm schema transform: each object gets its own random UUID string in its
        // uuid field.
        arg0.setString("uuid", UUID.randomUUID().toString());
    }
    @Override
    public final void onResult() {
        // No action needed.
    }
}
