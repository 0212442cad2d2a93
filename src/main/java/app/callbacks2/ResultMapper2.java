/*
 * Packs a set of small callbacks behind one class. tag is fixed per shared instance and picks the
 * branch of the single-argument apply, while the other interface methods ignore tag and behave the
 * same for every instance. apply reads event-store cursors, groups geocoder results by country,
 * reads logged-user data from Realm, maps HTTP errors and unwraps several responses. The remaining
 * methods ask again for permissions, build an installer string, clear a Realm field, list
 * registrar components, check how old a location fix is and answer a task with a fixed code.
 */
package app.callbacks2;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.firebase.components.ComponentRegistrar;
import com.veldanix.dtomobile.GeocoderItem;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;
import com.veldanix.wikilocandroid.data.GeocoderProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.data.responses.UserPromotionItem;
import com.veldanix.wikilocandroid.data.responses.UserPromotionsResponse;

import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;

import java.util.Optional;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.HttpException;

import permissions.PermissionsController;
import app.sync2.LoggedUserProvider;
import geo.GeoPoint;
import app.geocoding.LocationSearchMapper;
import app.location3.SettingsLocationChecker;
import viewmodel.MapPreferences;
import app.geocoding.GeocoderGroup;
import app.geocoding.GeocoderPlace;
import app.geocoding.GeocoderResult;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ResultMapper2 implements
        EventsDao.Callback,
        com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor,
        com.google.android.gms.tasks.Continuation,
        io.reactivex.functions.Function,
        io.reactivex.functions.Predicate,
        PermissionsController.RationaleCallback,
        RealmObjectSchema.Function {

    public static final ResultMapper2 CURSOR_LONG = new ResultMapper2(0);
    public static final ResultMapper2 CURSOR_TRAILS = new ResultMapper2(1);
    public static final ResultMapper2 ENTRY_2 = new ResultMapper2(2);
    public static final ResultMapper2 ENTRY_3 = new ResultMapper2(3);
    public static final ResultMapper2 ENTRY_4 = new ResultMapper2(4);
    public static final ResultMapper2 GEOCODER_GROUPS = new ResultMapper2(5);
    public static final ResultMapper2 REALM_LOGGED_USER = new ResultMapper2(6);
    public static final ResultMapper2 REALM_FIRST_USER_ID = new ResultMapper2(7);
    public static final ResultMapper2 PROMOTIONS_LIST = new ResultMapper2(8);
    public static final ResultMapper2 OPTIONAL_USER_ID = new ResultMapper2(9);
    public static final ResultMapper2 REALM_SIZE = new ResultMapper2(10);
    public static final ResultMapper2 HTTP_ERROR_MAP = new ResultMapper2(11);
    public static final ResultMapper2 REALM_LOCATION_FLAG = new ResultMapper2(12);
    public static final ResultMapper2 MAP_ONLINE_SELECT = new ResultMapper2(13);
    public static final ResultMapper2 USER_DETAIL_REQUIRE = new ResultMapper2(14);
    public static final ResultMapper2 INSTALLER_NAME = new ResultMapper2(15);
    public static final ResultMapper2 SCHEMA_PUBLIC_FLAG = new ResultMapper2(16);
    public static final ResultMapper2 RECENT_LOCATION_CHECK = new ResultMapper2(17);
    public static final ResultMapper2 DOUBLE_FROM_INT = new ResultMapper2(18);
    public static final ResultMapper2 ENTRY_19 = new ResultMapper2(19);

    /**
     * Any tag without its own case in apply, such as 2 to 4 or 15 to 19, takes the default branch
     * and must be given an Integer.
     */
    public final int tag;

    public ResultMapper2(int i) {
        this.tag = i;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.tag) {
            case 0: {
                Cursor cursor = (Cursor) value;
                // A cursor with no row gives 0, so callers always receive a Long and never null.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
            }
            case 1: {
                Cursor cursor = (Cursor) value;
                ArrayList results = new ArrayList<>();

                // Column 0 is not read. Column 1 is the backend name, column 2 is converted to a
                // priority, and column 3 is Base64 text decoded with default flags. A null column 3
                // leaves the extras null instead of failing.
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String photoBase64 = cursor.getString(3);
                    builder.setExtras(photoBase64 == null ? null : Base64.decode(photoBase64, 0));
                    // One TransportContext is added per row, in cursor order.
                    results.add(builder.build());
                }

                return results;
            }
            case 5: {
                GeocoderSearchResponse response = (GeocoderSearchResponse) value;
                LocationSearchMapper locationSearchResponseItems = new LocationSearchMapper();
                Intrinsics.checkNotNullParameter(response.geonames, "geocoderItems");
                // Items whose countryName is empty collect here and are returned ungrouped at the
                // end. The next loop gathers the items that have a country, and those are grouped.
                List<GeocoderItem> withCountryItems = new ArrayList<>();
                for (GeocoderItem element : response.geonames) {
                    if (element.countryName.length() == 0) {
                        withCountryItems.add(element);
                    }
                }
                List<GeocoderItem> withoutCountryItems = new ArrayList<>();
                for (GeocoderItem element : response.geonames) {
                    if (!(element.countryName.length() == 0)) {
                        withoutCountryItems.add(element);
                    }
                }
                // A LinkedHashMap keeps countries in the order they first appear, so the order of
                // the groups follows the response.
                Map groupedItems = new LinkedHashMap();
                for (Object element : withoutCountryItems) {
                    Object key = ((GeocoderItem) element).countryName;
                    Object list = groupedItems.get(key);
                    if (list == null) {
                        list = new ArrayList();
                        groupedItems.put(key, list);
                    }
                    ((List) list).add(element);
                }
                List groupedItemsList = new ArrayList(groupedItems.size());
                for (Object e : groupedItems.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    String countryName = (String) entry.getKey();
                    List sameCountryItems = (List) entry.getValue();
                    Set uniqueItems = new HashSet();
                    List uniqueSameCountryItems = new ArrayList();
                    for (Object element : sameCountryItems) {
                        GeocoderItem item = (GeocoderItem) element;
                        // Within one country, duplicates are dropped by a key built from fcl,
                        // name, toponymName and adminName1 joined together, and the first
                        // occurrence wins. Example: two Spain items with the same four fields keep
                        // only the earlier one, while items in different countries are never
                        // compared.
                        if (uniqueItems.add(item.fcl + item.name + item.toponymName + item.adminName1)) {
                            uniqueSameCountryItems.add(element);
                        }
                    }
                    List<GeocoderPlace> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uniqueSameCountryItems, 10));
                    for (Object item : uniqueSameCountryItems) {
                        items.add(locationSearchResponseItems.toSearchItem((GeocoderItem) item));
                    }
                    groupedItemsList.add(new GeocoderGroup(countryName, items));
                }
                List withoutCountryLocationItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(withCountryItems, 10));
                for (Object withoutCountryItem : withCountryItems) {
                    withoutCountryLocationItems.add(locationSearchResponseItems.toSearchItem((GeocoderItem) withoutCountryItem));
                }
                // Country groups come first and ungrouped items second. An empty geonames list
                // gives two empty lists.
                return new GeocoderResult(groupedItemsList, withoutCountryLocationItems);
            }
            case 6:
                return LoggedUserProvider.getLoggedUser((Realm) value);
            case 7: {
                RealmResults<LoggedUserDb> results = (RealmResults<LoggedUserDb>) value;
                int i = LoggedUserProvider.DEFAULT_FLAG;
                // No logged user, or a logged user whose user is null, both give -1.
                if (results.size() != 0) {
                    UserDb user = results.first().getUser();
                    return user != null ? user.getId() : -1L;
                }
                return -1L;
            }
            case 8: {
                UserPromotionsResponse promotionsResponse = (UserPromotionsResponse) value;
                Intrinsics.checkNotNullParameter(promotionsResponse, "it");
                List<UserPromotionItem> promotionItems = promotionsResponse.getUserPromotionItems();
                // A missing list becomes Kotlin's empty list, so subscribers never receive null.
                return promotionItems == null ? EmptyList.INSTANCE : promotionItems;
            }
            case 9: {
                Optional<LoggedUserDb> optionalLoggedUser = (Optional<LoggedUserDb>) value;
                Intrinsics.checkNotNullParameter(optionalLoggedUser, "optionalLoggedUser");
                // -1 again stands for no usable logged user, the same value that tag 7 uses.
                LoggedUserDb loggedUser = optionalLoggedUser.orElse(null);
                long loggedUserId = -1L;
                if (loggedUser != null) {
                    UserDb user = loggedUser.getUser();
                    if (user != null) {
                        loggedUserId = user.getId();
                    }
                }
                return loggedUserId;
            }
            case 10: {
                RealmResults<?> results = (RealmResults<?>) value;
                Intrinsics.checkNotNullParameter(results, "results");
                // Emits the current count each time results arrive.
                return results.size();
            }
            case 11: {
                Throwable e = (Throwable) value;
                Intrinsics.checkNotNullParameter(e, "error");
                // Only HTTP 404 and 403 become TrailNotFoundException, which wraps the original
                // error. Other HTTP codes and non-HTTP errors pass through unchanged. Both paths
                // return an Observable that errors, not a thrown exception.
                if (e instanceof HttpException) {
                    switch (((HttpException) e).code()) {
                        case 404:
                        case 403:
                            return io.reactivex.Observable.error(new TrailRepository.TrailNotFoundException(e));
                        default:
                            break;
                    }
                }
                return io.reactivex.Observable.error(e);
            }
            case 12: {
                SettingsLocationChecker.ResumableLocationEnableRequest request = (SettingsLocationChecker.ResumableLocationEnableRequest) value;
                Intrinsics.checkNotNullParameter(request, "locationEnableRequest");
                return request.isLocationEnabled();
            }
            case 13: {
                MapListResponseDb db = (MapListResponseDb) value;
                Intrinsics.checkNotNullParameter(db, "response");
                // Only a non-empty online map list changes the default map, and it becomes that
                // list's first entry. Otherwise the preferences stay as they are. Unit is returned
                // either way, so the stream still emits.
                if (db.mapsOnline != null && !db.mapsOnline.isEmpty()) {
                    MapPreferences.getInstance().defaultMap = new MapPreferences.MapTypeDef(db.mapsOnline.get(0));
                }
                return Unit.INSTANCE;
            }
            case 14: {
                return ((UserDetail) value).requireUser();
            }
            default: {
                Integer chartId = (Integer) value;
                // A plain widening, for example 3 becomes 3.0.
                return (double) chartId.intValue();
            }
        }
    }

    @Override
    public final void onRationale(PermissionsController controller, Map result) {
        // The map is only checked for null and its contents are never read.
        Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
        // Asks again whatever the result map holds.
        controller.checkAndAskPermissions();
    }

    @Override
    public final String extract(Object value) {
        Context context = (Context) value;
        // getInstallerPackageName returns null when the installer is unknown. That case yields an
        // empty string. Spaces and slashes become underscores.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installer != null) {
            // Example: an installer name of "a b/c" becomes "a_b_c", so the result contains no
            // spaces or slashes.
            installer = installer.replace(' ', '_').replace('/', '_');
        } else {
            installer = "";
        }
        return installer;
    }

    @Override
    public final void apply(DynamicRealmObject object) {
        // Ignores tag, so every instance sets isPublic to null on each object it is applied to.
        object.setNull("isPublic");
    }

    public final List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's component list as it is, whatever the tag.
        return componentRegistrar.getComponents();
    }

    @Override
    public final boolean test(Object object) {
        GeoPoint geoPoint = (GeoPoint) object;
        // Passes fixes at most 60 seconds old by the device clock. Example: a fix stamped 61000 ms
        // ago fails, one stamped 60000 ms ago passes, and one stamped in the future passes because
        // the difference is negative.
        return System.currentTimeMillis() - geoPoint.getTimeStamp() <= 60000L;
    }

    @Override
    public final Object then(com.google.android.gms.tasks.Task task) {
        // Whatever the task holds, success or failure, the continuation's result is the Integer
        // 403.
        return 403;
    }
}
