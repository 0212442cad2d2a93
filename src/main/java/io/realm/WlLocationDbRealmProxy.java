/*
 * Maps a WlLocationDb record of four values onto a stored row and copies such records into and out
 * of a Realm: latitude, longitude and altitude as doubles, and timeStamp as a long. Each accessor
 * works through proxyState, which a() must set up first. Getters read from proxyState.b(). Setters
 * either write through the row's table or set the row directly, depending on proxyState.f().
 * copyOrUpdate and copy create a managed object and copy the four values across, while
 * createDetachedCopy fills a plain WlLocationDb with the same values.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.al;
import io.realm.internal.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WlLocationDbRealmProxy extends WlLocationDb implements RealmObjectProxy, da {

    /**
     * Built once when the class loads, so getExpectedObjectSchemaInfo returns this same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private cz columnInfo;
    private ProxyState<WlLocationDb> proxyState;
    /**
     * The four stored field names, in the same order as the schema built in
     * createExpectedObjectSchemaInfo, and wrapped so callers cannot change the list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("altitude");
        fieldNames.add("timeStamp");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    WlLocationDbRealmProxy() {
        proxyState.g();
    }

    /**
     * Sets up columnInfo and proxyState from the context returned by BaseRealm.f_3.get(). It
     * returns at once if proxyState already exists, so a repeated call keeps the first setup.
     * Every getter and setter dereferences proxyState, so this must run before any of them.
     */
    @Override
    public void a() {
        if (proxyState != null) {
            return;
        }
        j context = BaseRealm.f_3.get();
        columnInfo = (cz) context.c();
        proxyState = new ProxyState<WlLocationDb>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * The proxyState.a().e() call comes first in every getter and in the direct branch of every
     * setter, before the row is read or written.
     */
    @Override
    public double realmGet$latitude() {
        proxyState.a().e();
        return proxyState.b().getDouble(columnInfo.a);
    }

    /**
     * When proxyState.f() is true and proxyState.c() is false, the call returns without storing
     * anything. When both are true, the value goes to the row's table at this row's index. When
     * proxyState.f() is false, the value is set straight on the row.
     */
    @Override
    public void realmSet$latitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            row.getTable().a(columnInfo.a, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setDouble(columnInfo.a, value);
        }
    }

    @Override
    public double realmGet$longitude() {
        proxyState.a().e();
        return proxyState.b().getDouble(columnInfo.b);
    }

    /**
     * Takes the same two paths as realmSet$latitude, for longitude.
     */
    @Override
    public void realmSet$longitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            row.getTable().a(columnInfo.b, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setDouble(columnInfo.b, value);
        }
    }

    @Override
    public double realmGet$altitude() {
        proxyState.a().e();
        return proxyState.b().getDouble(columnInfo.c);
    }

    /**
     * Takes the same two paths as realmSet$latitude, for altitude.
     */
    @Override
    public void realmSet$altitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            row.getTable().a(columnInfo.c, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setDouble(columnInfo.c, value);
        }
    }

    /**
     * Read as a long because the schema declares timeStamp as INTEGER rather than DOUBLE.
     */
    @Override
    public long realmGet$timeStamp() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.d);
    }

    /**
     * Takes the same two paths as the other setters, but stores a long to match the INTEGER schema
     * type.
     */
    @Override
    public void realmSet$timeStamp(long value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            Row row = proxyState.b();
            row.getTable().a(columnInfo.d, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.d, value);
        }
    }


    /**
     * Declares four properties, matching the 4 passed to the builder: three DOUBLE and one
     * INTEGER, all with the same three flags. The name given here is the same string getTableName
     * returns.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        v builder = new v("WlLocationDb", 4, 0);
        builder.a("latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("longitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("altitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("timeStamp", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new cz from the schema on each call; nothing is cached here.
     */
    public static cz createColumnInfo(OsSchemaInfo schemaInfo) {
        return new cz(schemaInfo);
    }

    /**
     * Returns the object itself when it already belongs to a realm whose g() string equals this
     * realm's. It throws IllegalArgumentException when that realm's c field differs from this
     * realm's. Otherwise a copy already in cache is reused, and only then does copy create a new
     * managed object.
     */
    public static WlLocationDb copyOrUpdate(Realm realm, WlLocationDb object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).d().a() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).d().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }

            if (otherRealm.g().equals(realm.g())) {
                return object;
            }
        }
        BaseRealm.f_3.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (WlLocationDb) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates the managed object and records it in cache before copying any values, so a later
     * lookup of the same source finds this copy instead of making a second one. The four values
     * are then copied getter to setter through the da casts.
     */
    public static WlLocationDb copy(Realm realm, WlLocationDb newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (WlLocationDb) cachedRealmObject;
        }

        WlLocationDb realmObject = realm.a(WlLocationDb.class, false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        da realmObjectSource = (da) newObject;
        da realmObjectCopy = (da) realmObject;

        realmObjectCopy.realmSet$latitude(realmObjectSource.realmGet$latitude());
        realmObjectCopy.realmSet$longitude(realmObjectSource.realmGet$longitude());
        realmObjectCopy.realmSet$altitude(realmObjectSource.realmGet$altitude());
        realmObjectCopy.realmSet$timeStamp(realmObjectSource.realmGet$timeStamp());

        return realmObject;
    }

    /**
     * Returns null when the depth has passed maxDepth or the object is null. The cache keeps, for
     * each source, the depth at which it was copied. If the current depth is the same or deeper,
     * the stored copy is returned untouched. If it is shallower, the stored copy is reused, its
     * depth is lowered and its values are copied again. For example, an entry cached at depth 2
     * and met at depth 1 drops to 1 and is refilled; met at depth 3, it is returned as is.
     */
    public static WlLocationDb createDetachedCopy(WlLocationDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, al<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        al<RealmModel> cachedObject = cache.get(realmObject);
        WlLocationDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new WlLocationDb();
            cache.put(realmObject, new al<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (WlLocationDb) cachedObject.b;
            } else {
                unmanagedObject = (WlLocationDb) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }

        // Both a newly created object and a cached one met at a shallower depth reach this point,
        // and both get all four values.
        da unmanagedCopy = (da) unmanagedObject;
        da realmSource = (da) realmObject;

        // Deep copy of latitude
        unmanagedCopy.realmSet$latitude(realmSource.realmGet$latitude());

        // Deep copy of longitude
        unmanagedCopy.realmSet$longitude(realmSource.realmGet$longitude());

        // Deep copy of altitude
        unmanagedCopy.realmSet$altitude(realmSource.realmGet$altitude());

        // Deep copy of timeStamp
        unmanagedCopy.realmSet$timeStamp(realmSource.realmGet$timeStamp());

        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" before any getter runs when RealmObject.isValid rejects this proxy.
     * Otherwise it gives, for example, WlLocationDb =
     * proxy[{latitude:41.5},{longitude:2.0},{altitude:120.0},{timeStamp:1500}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WlLocationDb = proxy[");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{altitude:");
        stringBuilder.append(realmGet$altitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStamp:");
        stringBuilder.append(realmGet$timeStamp());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * copyOrUpdate calls d().a() on an incoming object to find the realm it belongs to.
     */
    @Override
    public ProxyState<?> d() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares: the string from proxyState.a().g(), the
     * table name and the row index, starting at 17 and multiplying by 31 at each step. The index
     * is folded to an int by XOR of its high and low 32 bits, so index 5 contributes 5 and index
     * 2^32 contributes 1.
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

    /**
     * Two proxies are equal only when they share the class, the proxyState.a().g() string, the
     * table name and the row index. The stored coordinates are never compared, so two rows holding
     * identical values are still unequal. A null string matches only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WlLocationDbRealmProxy aWlLocationDb = (WlLocationDbRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aWlLocationDb.proxyState.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().getTable().g();
        String otherTableName = aWlLocationDb.proxyState.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().getIndex() != aWlLocationDb.proxyState.b().getIndex()) return false;

        return true;
    }

    /**
     * Returns the same name that createExpectedObjectSchemaInfo gives the schema builder.
     */
    public static String getTableName() {
        return "WlLocationDb";
    }

}
