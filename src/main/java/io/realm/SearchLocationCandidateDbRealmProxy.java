/*
 * Maps the SearchLocationCandidateDb model onto one Realm table row. Each of the thirteen
 * properties has a realmGet$/realmSet$ pair that reads or writes one column of the row held by
 * proxyState, using the column values kept in columnInfo. Both fields start null and are filled by
 * a(), so a() has to run before any accessor or hashCode dereferences them. Static helpers
 * describe the expected table schema, copy an object into a Realm (copyOrUpdate, then copy) and
 * copy one back out into a plain SearchLocationCandidateDb (createDetachedCopy). Both copy paths
 * move the thirteen properties in the same order through the accessor interface.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.SearchLocationCandidateDb;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements the accessor interface, which copy and createDetachedCopy use to move values between
 * objects. It also implements RealmObjectProxy, whose d() hands proxyState to copyOrUpdate.
 */
public class SearchLocationCandidateDbRealmProxy extends SearchLocationCandidateDb
    implements SearchLocationCandidateDbRealmProxyInterface, RealmObjectProxy {

    /**
     * Built once during class initialisation and declared before the FIELD_NAMES block, so
     * createExpectedObjectSchemaInfo runs while FIELD_NAMES is still null; it must keep not
     * reading that list.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static final List<String> FIELD_NAMES;
    static {
        // The names are listed in the same order as the schema builder calls and the copy
        // sequences, and the capacity of 13 matches that count. Adding or removing a property
        // means changing all of these together.
        List<String> fieldNames = new ArrayList<String>(13);
        fieldNames.add("lastUsedTime");
        fieldNames.add("type");
        fieldNames.add("userText");
        fieldNames.add("description");
        fieldNames.add("listName");
        fieldNames.add("lat");
        fieldNames.add("lng");
        fieldNames.add("w");
        fieldNames.add("n");
        fieldNames.add("e");
        fieldNames.add("s");
        fieldNames.add("countryCode");
        fieldNames.add("id");
        // Wrapped as unmodifiable so no caller can alter the shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Taken from the context in a(). Its fields a through m serve, in that order, as the columns
     * of lastUsedTime through id.
     */
    private cl columnInfo;
    /**
     * Null until a() runs; every accessor, hashCode and any caller of d() reads through it.
     */
    private ProxyState<SearchLocationCandidateDb> proxyState;

    SearchLocationCandidateDbRealmProxy() {
        proxyState.g();
    }

    /**
     * Fills columnInfo and proxyState from the context returned by BaseRealm.f_3.get(). The early
     * return makes repeat calls keep the first state, so the proxy stays bound to the context it
     * was first set up with. The cast to cl throws ClassCastException if the context holds another
     * type.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.f_3.get();
        this.columnInfo = (cl) context.c();
        // proxyState is assigned before it receives the four context values, which are passed in a
        // fixed order: a(), b(), d(), e(), while c() has already gone to columnInfo.
        this.proxyState = new ProxyState<SearchLocationCandidateDb>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Every getter first calls proxyState.a().e() and only then reads from the row given by
     * proxyState.b(), so no column is read before that call. This one returns the stored long
     * unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$lastUsedTime() {
        proxyState.a().e();
        return (long) proxyState.b().getLong(columnInfo.a);
    }

    /**
     * Setters take one of two paths on proxyState.f(). If it is true and c() is false, the value
     * is dropped with no error. If both are true, the value goes straight to the row's table by
     * row index with a trailing true flag. Otherwise proxyState.a().e() is called first and the
     * value is written through the Row, the same way the getters read it.
     */
    @Override
    public void realmSet$lastUsedTime(long value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.a, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.a, value);
        }
    }

    /**
     * The column is read as a long and narrowed to int, so a stored value outside the int range
     * wraps: 4294967297 reads back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$type() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.b);
    }

    @Override
    public void realmSet$type(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.b, row.getIndex(), value, true);
        } else {
            // The int is widened to long for setLong, so every int written here reads back
            // unchanged through realmGet$type.
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.b, value);
        }
    }

    /**
     * String getters return getString's result with no null test of their own, unlike the Double
     * getters, which check isNull first.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$userText() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.c);
    }

    /**
     * userText, description, listName and countryCode share this null handling, and these four
     * String columns get false as the last builder flag in the schema.
     */
    @Override
    public void realmSet$userText(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            // A null string takes the three-argument table call, which carries no value, instead
            // of the String overload.
            if (value == null) {
                row.getTable().a(columnInfo.c, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.c, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            // The same null split on the Row path: setNull is used rather than passing null to
            // setString.
            if (value == null) {
                proxyState.b().setNull(columnInfo.c);
                return;
            }
            proxyState.b().setString(columnInfo.c, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.d);
    }

    @Override
    public void realmSet$description(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.d, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.d, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.d);
                return;
            }
            proxyState.b().setString(columnInfo.d, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$listName() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.e);
    }

    @Override
    public void realmSet$listName(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.e, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.e, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.e);
                return;
            }
            proxyState.b().setString(columnInfo.e, value);
        }
    }

    /**
     * lat and lng are primitive doubles with no null branch, and their getters never return null.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$lat() {
        proxyState.a().e();
        return (double) proxyState.b().getDouble(columnInfo.f);
    }

    /**
     * The double is passed as is on both paths; there is no null case, because the parameter is
     * primitive.
     */
    @Override
    public void realmSet$lat(double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.f, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setDouble(columnInfo.f, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$lng() {
        proxyState.a().e();
        return (double) proxyState.b().getDouble(columnInfo.g);
    }

    @Override
    public void realmSet$lng(double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.g, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setDouble(columnInfo.g, value);
        }
    }

    /**
     * isNull is checked before getDouble, so an empty column comes back as null rather than as a
     * number; otherwise the double is boxed on return.
     */
    @Override
    @SuppressWarnings("cast")
    public Double realmGet$w() {
        proxyState.a().e();
        if (proxyState.b().isNull(columnInfo.h)) {
            return null;
        }
        return (double) proxyState.b().getDouble(columnInfo.h);
    }

    @Override
    public void realmSet$w(Double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            // This null test must stay before value.doubleValue(), which would throw
            // NullPointerException on a null Double.
            if (value == null) {
                row.getTable().a(columnInfo.h, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.h, row.getIndex(), value.doubleValue(), true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.h);
                return;
            }
            // setDouble takes a primitive, so value is auto-unboxed here; the null return just
            // above keeps this from throwing.
            proxyState.b().setDouble(columnInfo.h, value);
        }
    }

    /**
     * Same nullable pattern as w, reading column i.
     */
    @Override
    @SuppressWarnings("cast")
    public Double realmGet$n() {
        proxyState.a().e();
        if (proxyState.b().isNull(columnInfo.i)) {
            return null;
        }
        return (double) proxyState.b().getDouble(columnInfo.i);
    }

    @Override
    public void realmSet$n(Double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.i, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.i, row.getIndex(), value.doubleValue(), true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.i);
                return;
            }
            proxyState.b().setDouble(columnInfo.i, value);
        }
    }

    /**
     * realmGet$e and realmSet$e belong to this class and use column j. They are unrelated to the
     * e() called on proxyState.a() inside them.
     */
    @Override
    @SuppressWarnings("cast")
    public Double realmGet$e() {
        proxyState.a().e();
        if (proxyState.b().isNull(columnInfo.j)) {
            return null;
        }
        return (double) proxyState.b().getDouble(columnInfo.j);
    }

    @Override
    public void realmSet$e(Double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.j, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.j, row.getIndex(), value.doubleValue(), true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.j);
                return;
            }
            proxyState.b().setDouble(columnInfo.j, value);
        }
    }

    /**
     * Same nullable pattern again, on column k.
     */
    @Override
    @SuppressWarnings("cast")
    public Double realmGet$s() {
        proxyState.a().e();
        if (proxyState.b().isNull(columnInfo.k)) {
            return null;
        }
        return (double) proxyState.b().getDouble(columnInfo.k);
    }

    @Override
    public void realmSet$s(Double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.k, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.k, row.getIndex(), value.doubleValue(), true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.k);
                return;
            }
            proxyState.b().setDouble(columnInfo.k, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$countryCode() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.l);
    }

    @Override
    public void realmSet$countryCode(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.l, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.l, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.l);
                return;
            }
            proxyState.b().setString(columnInfo.l, value);
        }
    }

    /**
     * As with type, the long column is narrowed to int on read, so only values within the int
     * range round-trip exactly.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.m);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.m, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.m, value);
        }
    }

    /**
     * Declares the table named SearchLocationCandidateDb with thirteen properties in FIELD_NAMES
     * order. The last flag to builder.a is true exactly for the five properties whose getters
     * return primitives (lastUsedTime, type, lat, lng, id). It is false for the eight String and
     * Double properties whose setters accept null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder =
            new OsObjectSchemaInfo.Builder("SearchLocationCandidateDb", 13, 0);
        builder.a("lastUsedTime", RealmFieldType.INTEGER, false, false, true);
        builder.a("type", RealmFieldType.INTEGER, false, false, true);
        builder.a("userText", RealmFieldType.STRING, false, false, false);
        builder.a("description", RealmFieldType.STRING, false, false, false);
        builder.a("listName", RealmFieldType.STRING, false, false, false);
        builder.a("lat", RealmFieldType.DOUBLE, false, false, true);
        builder.a("lng", RealmFieldType.DOUBLE, false, false, true);
        builder.a("w", RealmFieldType.DOUBLE, false, false, false);
        builder.a("n", RealmFieldType.DOUBLE, false, false, false);
        builder.a("e", RealmFieldType.DOUBLE, false, false, false);
        builder.a("s", RealmFieldType.DOUBLE, false, false, false);
        builder.a("countryCode", RealmFieldType.STRING, false, false, false);
        builder.a("id", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    /**
     * Returns the single instance built at class load, not a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new cl from the given schema on every call; nothing is cached here.
     */
    public static cl createColumnInfo(OsSchemaInfo schemaInfo) {
        return new cl(schemaInfo);
    }

    /**
     * Must stay equal to the class name given to the schema builder and printed by toString.
     */
    public static String getSimpleClassName() {
        return "SearchLocationCandidateDb";
    }

    /**
     * If object is a proxy with a realm in its state, it throws IllegalArgumentException when that
     * realm's c differs from the target's (the message speaks of other threads). It returns the
     * object itself when the realms' g() values are equal. Unmanaged objects, proxies without a
     * realm, and proxies of a differently named realm fall through to the cache or copy.
     */
    public static SearchLocationCandidateDb copyOrUpdate(Realm realm,
            SearchLocationCandidateDb object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final ProxyState proxyState = ((RealmObjectProxy) object).d();
            if (proxyState.a() != null) {
                final BaseRealm realm$ = proxyState.a();
                // The c check runs before the g() comparison, so a c mismatch throws even when the
                // names match.
                if (realm$.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        BaseRealm.f_3.get();
        // A cache hit returns the object already made for this source in the same copy run, so a
        // source reached twice is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        return (cachedRealmObject != null)
            ? (SearchLocationCandidateDb) cachedRealmObject
            : copy(realm, object, update, cache);
    }

    /**
     * Checks the cache again because copy can be called directly. The new object is put in the
     * cache before any field is copied, so a later lookup of newObject in the same run returns it
     * instead of making a second one.
     */
    public static SearchLocationCandidateDb copy(Realm realm, SearchLocationCandidateDb newObject,
            boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SearchLocationCandidateDb) cachedRealmObject;
        }

        SearchLocationCandidateDb realmObject = realm.a(SearchLocationCandidateDb.class, false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // Both casts require the objects to implement
        // SearchLocationCandidateDbRealmProxyInterface; otherwise ClassCastException is thrown
        // before any field is copied.
        SearchLocationCandidateDbRealmProxyInterface realmObjectSource = (SearchLocationCandidateDbRealmProxyInterface) newObject;
        SearchLocationCandidateDbRealmProxyInterface realmObjectCopy = (SearchLocationCandidateDbRealmProxyInterface) realmObject;

        // Copies the thirteen properties in schema order. A null String or Double value carries
        // over as null through the setters' null branches.
        realmObjectCopy.realmSet$lastUsedTime(realmObjectSource.realmGet$lastUsedTime());
        realmObjectCopy.realmSet$type(realmObjectSource.realmGet$type());
        realmObjectCopy.realmSet$userText(realmObjectSource.realmGet$userText());
        realmObjectCopy.realmSet$description(realmObjectSource.realmGet$description());
        realmObjectCopy.realmSet$listName(realmObjectSource.realmGet$listName());
        realmObjectCopy.realmSet$lat(realmObjectSource.realmGet$lat());
        realmObjectCopy.realmSet$lng(realmObjectSource.realmGet$lng());
        realmObjectCopy.realmSet$w(realmObjectSource.realmGet$w());
        realmObjectCopy.realmSet$n(realmObjectSource.realmGet$n());
        realmObjectCopy.realmSet$e(realmObjectSource.realmGet$e());
        realmObjectCopy.realmSet$s(realmObjectSource.realmGet$s());
        realmObjectCopy.realmSet$countryCode(realmObjectSource.realmGet$countryCode());
        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null input. The cache keeps, per source, the shallowest
     * depth it was filled at: an object first met at depth 2 and met again at depth 1 is refilled
     * and its depth lowered to 1. Meeting it again at depth 2 or deeper returns the cached copy as
     * it is.
     */
    public static SearchLocationCandidateDb createDetachedCopy(SearchLocationCandidateDb realmObject,
            int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SearchLocationCandidateDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SearchLocationCandidateDb();
            // Stored before the fields are filled, so a repeat lookup during this run finds the
            // same object.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The entry's a is the depth this method records, and it is overwritten with
            // currentDepth below. When the new depth is not shallower, the cached b is returned
            // unchanged.
            if (currentDepth >= cachedObject.a) {
                return (SearchLocationCandidateDb) cachedObject.b;
            } else {
                unmanagedObject = (SearchLocationCandidateDb) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // The schema has only integer, string and double columns and no links, so maxDepth only
        // decides whether the whole object is copied, not how far references are followed.
        SearchLocationCandidateDbRealmProxyInterface unmanagedCopy = (SearchLocationCandidateDbRealmProxyInterface) unmanagedObject;
        SearchLocationCandidateDbRealmProxyInterface realmSource = (SearchLocationCandidateDbRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$lastUsedTime(realmSource.realmGet$lastUsedTime());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$userText(realmSource.realmGet$userText());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$listName(realmSource.realmGet$listName());
        unmanagedCopy.realmSet$lat(realmSource.realmGet$lat());
        unmanagedCopy.realmSet$lng(realmSource.realmGet$lng());
        unmanagedCopy.realmSet$w(realmSource.realmGet$w());
        unmanagedCopy.realmSet$n(realmSource.realmGet$n());
        unmanagedCopy.realmSet$e(realmSource.realmGet$e());
        unmanagedCopy.realmSet$s(realmSource.realmGet$s());
        unmanagedCopy.realmSet$countryCode(realmSource.realmGet$countryCode());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        return unmanagedObject;
    }

    /**
     * Checks RealmObject.isValid first, so an object that is no longer valid prints Invalid object
     * and its row is not read. Otherwise it prints, for example, SearchLocationCandidateDb =
     * proxy[{lastUsedTime:0},{type:1},{userText:null},...,{id:7}], with one braced entry per
     * property separated by commas.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SearchLocationCandidateDb = proxy[");
        stringBuilder.append("{lastUsedTime:");
        stringBuilder.append(realmGet$lastUsedTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userText:");
        // Nullable getters are called twice, once for the test and once for the value, and a null
        // prints as the text null.
        stringBuilder.append(realmGet$userText() != null ? realmGet$userText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listName:");
        stringBuilder.append(realmGet$listName() != null ? realmGet$listName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lat:");
        stringBuilder.append(realmGet$lat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lng:");
        stringBuilder.append(realmGet$lng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{w:");
        stringBuilder.append(realmGet$w() != null ? realmGet$w() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{n:");
        stringBuilder.append(realmGet$n() != null ? realmGet$n() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{e:");
        stringBuilder.append(realmGet$e() != null ? realmGet$e() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{s:");
        stringBuilder.append(realmGet$s() != null ? realmGet$s() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countryCode:");
        stringBuilder.append(realmGet$countryCode() != null ? realmGet$countryCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns proxyState as held, which is null until a() has run.
     */
    @Override
    public ProxyState<?> d() {
        return proxyState;
    }

    /**
     * Mixes two strings, the realm's g() and the table's g(), with the row index, using the 17/31
     * scheme, and a null string adds 0. The index is folded by XOR of its high and low 32 bits:
     * index 5 adds 5, and index 4294967296 (2^32) folds to 4294967297, whose int cast adds 1, the
     * same as index 1.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().getTable().g();
        long rowIndex = proxyState.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
