/*
 * Backs the RecordingTrailDb model with one row of the "RecordingTrailDb" table. Each
 * realmGet$/realmSet$ accessor reads or writes one column of the row held in proxyState, using the
 * column indices kept in columnInfo. The static schema, built at class load, declares five fields:
 * idDummy as the key used for lookups, a link to a TrailDb and a list of integers. copyOrUpdate
 * either finds an existing row by idDummy and overwrites it through update, or creates a row
 * through copy; both share one cache map, so a source object reached twice during a pass maps to
 * one result. createDetachedCopy goes the other way and builds plain model objects down to a depth
 * limit. equals and hashCode identify an object by realm path, table name and row index.
 */
package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Proxy subclass of the model: callers still see a RecordingTrailDb, but every field access goes
 * through the overridden accessors below instead of the model's own fields.
 */
@SuppressWarnings("all")
public class RecordingTrailDbRealmProxy extends com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb
    implements RealmObjectProxy, RecordingTrailDbRealmProxyInterface {

    /**
     * Built once during class initialisation by createExpectedObjectSchema and returned unchanged
     * by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchema();
    private static final List<String> FIELD_NAMES;

    static {
        // The capacity of 5 matches the five names added below, which follow the same order as the
        // fields in createExpectedObjectSchema; the wrapped list cannot be changed by callers.
        List<String> fieldNames = new ArrayList<String>(5);
        fieldNames.add("idDummy");
        fieldNames.add("trail");
        fieldNames.add("lastUpdatedRecordingTime");
        fieldNames.add("recordingMillis");
        fieldNames.add("nearWaypointsDetected");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this table, assigned in a(); every accessor reads its index from here, so
     * a() must have run before any accessor is called.
     */
    private RecordingTrailDbColumnInfo columnInfo;
    /**
     * Stays null until a() runs, and a() uses that null check to run its setup only once per
     * proxy.
     */
    private ProxyState<com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb> proxyState;
    /**
     * Lazily created wrapper around the native integer list; after the first
     * realmGet$nearWaypointsDetected call, the same instance is returned on every later call.
     */
    private RealmList<Long> nearWaypointsDetectedList;

    RecordingTrailDbRealmProxy() {
        proxyState.g();
    }

    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        // Pulls the column info and the other proxy values from the object context that the caller
        // fills in beforehand, as copyOrUpdate does with objectContext.a(...) before it constructs
        // a proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RecordingTrailDbColumnInfo) context.c();
        this.proxyState = new ProxyState<com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    public int realmGet$idDummy() {
        proxyState.a().e();
        // The column is read as a long and narrowed to int, so only values in int range come back
        // unchanged.
        return (int) proxyState.b().getLong(columnInfo.idDummyIndex);
    }

    public void realmSet$idDummy(int value) {
        // When proxyState.f() is true the call returns without writing. Otherwise it always throws
        // after the e() call, so the key of an existing row is never rewritten.
        if (proxyState.f()) {
            // Primary Key
            return;
        }
        proxyState.a().e();
        throw new io.realm.exceptions.RealmException("Primary key field 'idDummy' cannot be changed after object was created.");
    }

    public com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb realmGet$trail() {
        proxyState.a().e();
        // A null link yields null. Otherwise a TrailDb object is built for the linked row index
        // through proxyState.a().a(...).
        if (proxyState.b().isNullLink(columnInfo.trailIndex)) {
            return null;
        }
        return proxyState.a().a(com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb.class, proxyState.b().getLink(columnInfo.trailIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$trail(com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb value) {
        // This branch skips the write when proxyState.c() is false or when "trail" is listed in
        // proxyState.d(). When it does write, it goes through the table with this row's index and
        // the target's row index.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("trail")) {
                return;
            }
            //noinspection unchecked
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.a()).a(value);
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.nullifyLink(columnInfo.trailIndex);
            } else {
                proxyState.a(value);
                row.getTable().b(columnInfo.trailIndex, row.getIndex(), ((RealmObjectProxy) value).d().b().getIndex(), true);
            }
            return;
        }

        proxyState.a().e();

        // On this path a null value clears the link. A non-null value must be a RealmObjectProxy,
        // because its row index is read through d().b().getIndex().
        if (value == null) {
            proxyState.b().nullifyLink(columnInfo.trailIndex);
            return;
        }
        proxyState.a(value);
        proxyState.b().setLink(columnInfo.trailIndex, ((RealmObjectProxy) value).d().b().getIndex());
    }

    public long realmGet$lastUpdatedRecordingTime() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.lastUpdatedRecordingTimeIndex);
    }

    public void realmSet$lastUpdatedRecordingTime(long value) {
        // Same two-path pattern as realmSet$trail: the first path writes through the table with a
        // trailing true, while the other path calls e() and then sets the long on the row.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.lastUpdatedRecordingTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.lastUpdatedRecordingTimeIndex, value);
        }
    }

    public long realmGet$recordingMillis() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.recordingMillisIndex);
    }

    public void realmSet$recordingMillis(long value) {
        // Same two-path write as realmSet$lastUpdatedRecordingTime, aimed at the recordingMillis
        // column.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.recordingMillisIndex, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.recordingMillisIndex, value);
        }
    }

    public RealmList<Long> realmGet$nearWaypointsDetected() {
        proxyState.a().e();
        // use the cached value if available
        if (nearWaypointsDetectedList != null) {
            return nearWaypointsDetectedList;
        } else {
            // Wraps the native list for the INTEGER_LIST column together with proxyState.a(), so
            // the returned RealmList reads and writes that row's list.
            OsList osList = proxyState.b().getValueList(columnInfo.nearWaypointsDetectedIndex, RealmFieldType.INTEGER_LIST);
            nearWaypointsDetectedList = new RealmList<Long>(Long.class, osList, proxyState.a());
            return nearWaypointsDetectedList;
        }
    }

    public void realmSet$nearWaypointsDetected(RealmList<Long> value) {
        // Unlike the other setters, a write that passes both checks here does not return. It falls
        // through to the same e()-guarded list code as the plain path.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("nearWaypointsDetected")) {
                return;
            }
        }

        proxyState.a().e();
        OsList osList = proxyState.b().getValueList(columnInfo.nearWaypointsDetectedIndex, RealmFieldType.INTEGER_LIST);
        // osList.b() runs before any element is handled. A null value returns right after that
        // call. Each element then gets one call in iteration order: osList.a() for a null element
        // and osList.e(item) for any other.
        osList.b();
        if (value == null) {
            return;
        }
        for (Long item : value) {
            if (item == null) {
                osList.a();
            } else {
                osList.e(item);
            }
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchema() {
        // Declares the five fields in the same order as FIELD_NAMES, under the table name that
        // getTableName returns. The trail field names "TrailDb" as its link target.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RecordingTrailDb", 5, 0);
        builder.a("idDummy", RealmFieldType.INTEGER, true, true, true);
        builder.a("trail", RealmFieldType.OBJECT, "TrailDb");
        builder.a("lastUpdatedRecordingTime", RealmFieldType.INTEGER, false, false, true);
        builder.a("recordingMillis", RealmFieldType.INTEGER, false, false, true);
        builder.a("nearWaypointsDetected", RealmFieldType.INTEGER_LIST, false);
        return builder.a();
    }

    public static RecordingTrailDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Returns a new column-info object on every call, built from the given schema.
        return new RecordingTrailDbColumnInfo(schemaInfo);
    }

    public static String getTableName() {
        return "RecordingTrailDb";
    }

    @SuppressWarnings("cast")
    public static com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb copyOrUpdate(Realm realm, com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object already bound to a realm throws if that realm's c field differs from this
        // realm's. If both g() values are equal, the object is returned as is, because it already
        // belongs here.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).d().a() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).d().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.g().equals(realm.g())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache holds sources already handled in this pass. A repeated or cyclic reference
        // therefore gets the same result back instead of a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb) cachedRealmObject;
        }

        com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb realmObject = null;
        boolean canUpdate = update;
        // With update requested, the row is looked up by idDummy. A result of -1 means no such
        // row, so the object is copied instead. For example, idDummy 7 with no row leads to
        // copy(realm, object, true, cache).
        if (canUpdate) {
            Table table = realm.c(com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb.class);
            long pkColumnIndex = ((RecordingTrailDbColumnInfo) realm.k().c(com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb.class)).idDummyIndex;
            long rowIndex = table.a(pkColumnIndex, ((RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is filled before the proxy is constructed, and objectContext.f()
                    // runs in finally even if construction throws. The new proxy is cached before
                    // update runs, so nested references to this source resolve to it.
                    objectContext.a(realm, table.f(rowIndex), realm.k().c(com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RecordingTrailDbRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }

        // canUpdate is true only when the caller asked for update and a matching row was found.
        return canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb copy(Realm realm, com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb) cachedRealmObject;
        }

        // Creates the row with the source's idDummy and caches it before any field is copied. A
        // nested copy that reaches this same source then finds the new row instead of creating
        // another one.
        com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb realmObject = realm.a(com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb.class, ((RecordingTrailDbRealmProxyInterface) newObject).realmGet$idDummy(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        RecordingTrailDbRealmProxyInterface realmObjectSource = (RecordingTrailDbRealmProxyInterface) newObject;
        RecordingTrailDbRealmProxyInterface realmObjectCopy = (RecordingTrailDbRealmProxyInterface) realmObject;

        // A null trail clears the link, a trail already in the cache reuses its result, and any
        // other trail is copied or updated with the same update flag.
        com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb trailObj = realmObjectSource.realmGet$trail();
        if (trailObj == null) {
            realmObjectCopy.realmSet$trail(null);
        } else {
            com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb cachetrail = (com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                realmObjectCopy.realmSet$trail(cachetrail);
            } else {
                realmObjectCopy.realmSet$trail(TrailDbRealmProxy.copyOrUpdate(realm, trailObj, update, cache));
            }
        }

        realmObjectCopy.realmSet$lastUpdatedRecordingTime(realmObjectSource.realmGet$lastUpdatedRecordingTime());
        realmObjectCopy.realmSet$recordingMillis(realmObjectSource.realmGet$recordingMillis());
        // The source list is handed to the setter, which walks it element by element into this
        // row's list.
        realmObjectCopy.realmSet$nearWaypointsDetected(realmObjectSource.realmGet$nearWaypointsDetected());

        return realmObject;
    }

    public static com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb createDetachedCopy(com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Stops the walk below maxDepth or at a null object. With maxDepth 0, for instance, the
        // top object is copied but its trail, requested at depth 1, becomes null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb) cachedObject.b;
            } else {
                unmanagedObject = (com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        RecordingTrailDbRealmProxyInterface unmanagedRealmObject = (RecordingTrailDbRealmProxyInterface) unmanagedObject;
        RecordingTrailDbRealmProxyInterface realmSource = (RecordingTrailDbRealmProxyInterface) realmObject;

        // Calls the model's own setter on the plain object, so the key-change exception of the
        // proxy setter does not apply here.
        unmanagedRealmObject.realmSet$idDummy(realmSource.realmGet$idDummy());

        // Deep copy of trail
        unmanagedRealmObject.realmSet$trail(TrailDbRealmProxy.createDetachedCopy(realmSource.realmGet$trail(), currentDepth + 1, maxDepth, cache));

        unmanagedRealmObject.realmSet$lastUpdatedRecordingTime(realmSource.realmGet$lastUpdatedRecordingTime());
        unmanagedRealmObject.realmSet$recordingMillis(realmSource.realmGet$recordingMillis());

        // Deep copy of nearWaypointsDetected
        unmanagedRealmObject.realmSet$nearWaypointsDetected(new RealmList<Long>());
        // A fresh list is filled from the managed list, so the detached copy holds its own values
        // rather than a view of the row.
        unmanagedRealmObject.realmGet$nearWaypointsDetected().addAll(realmSource.realmGet$nearWaypointsDetected());

        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the found row with the source's values. idDummy is left
     * alone because the row was found by it. A trail not yet in the cache always goes through
     * TrailDbRealmProxy.copyOrUpdate with update set to true.
     */
    static com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb update(Realm realm, com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb realmObject, com.veldanix.wikilocandroid.dataprovider.dbmodel.RecordingTrailDb newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RecordingTrailDbRealmProxyInterface realmObjectTarget = (RecordingTrailDbRealmProxyInterface) realmObject;
        RecordingTrailDbRealmProxyInterface realmObjectSource = (RecordingTrailDbRealmProxyInterface) newObject;

        com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb trailObj = realmObjectSource.realmGet$trail();
        if (trailObj == null) {
            realmObjectTarget.realmSet$trail(null);
        } else {
            com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb cachetrail = (com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                realmObjectTarget.realmSet$trail(cachetrail);
            } else {
                realmObjectTarget.realmSet$trail(TrailDbRealmProxy.copyOrUpdate(realm, trailObj, true, cache));
            }
        }
        realmObjectTarget.realmSet$lastUpdatedRecordingTime(realmObjectSource.realmGet$lastUpdatedRecordingTime());
        realmObjectTarget.realmSet$recordingMillis(realmObjectSource.realmGet$recordingMillis());
        realmObjectTarget.realmSet$nearWaypointsDetected(realmObjectSource.realmGet$nearWaypointsDetected());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checks validity first, so the accessors below are never called on an invalid object. The
        // link prints only its type name or "null", and the list prints only its size, e.g.
        // "RealmList<Long>[3]".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RecordingTrailDb = proxy[");
        stringBuilder.append("{idDummy:");
        stringBuilder.append(realmGet$idDummy());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trail:");
        stringBuilder.append(realmGet$trail() != null ? "TrailDb" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUpdatedRecordingTime:");
        stringBuilder.append(realmGet$lastUpdatedRecordingTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recordingMillis:");
        stringBuilder.append(realmGet$recordingMillis());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nearWaypointsDetected:");
        stringBuilder.append("RealmList<Long>[").append(realmGet$nearWaypointsDetected().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> d() {
        // Other proxies read the row index of this object through this method when they store a
        // link to it.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal proxies get equal hashes.
        // The long row index is folded into an int by XOR-ing its high and low halves.
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().getTable().g();
        long rowIndex = proxyState.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact same class, so a plain RecordingTrailDb is never equal to a proxy.
        // Null path or table names count as equal only when both sides are null.
        if (getClass() != o.getClass()) return false;

        RecordingTrailDbRealmProxy aRecordingTrailDb = (RecordingTrailDbRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aRecordingTrailDb.proxyState.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().getTable().g();
        String otherTableName = aRecordingTrailDb.proxyState.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().getIndex() != aRecordingTrailDb.proxyState.b().getIndex()) return false;

        return true;
    }

}
