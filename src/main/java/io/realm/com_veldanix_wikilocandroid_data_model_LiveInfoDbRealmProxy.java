/*
 * Backs the LiveInfoDb model with a Realm table row. The instance getters and setters read and
 * write columns of the row bound to this object, and the static methods build, copy, insert or
 * update rows from unmanaged objects or JSON. Column keys are held in LiveInfoDbColumnInfo,
 * resolved from the schema and used by both the accessors and the static helpers. A proxy is bound
 * to its realm and row through the thread-local object context: callers set the context before
 * constructing the proxy and clear it afterwards, and realm$injectObjectContext reads it. liveUid
 * is the primary key, so lookups by it decide between creating and updating a row, and it cannot
 * change once the object exists.
 */
package io.realm;

import helpers.LogStrings;

import android.annotation.TargetApi;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import strings.StringBuilders;

import com.veldanix.wikilocandroid.data.model.LiveInfoDb;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy extends LiveInfoDb
    implements RealmObjectProxy {

    /**
     * Returns the state that ties this object to its realm and row; it stays null until
     * realm$injectObjectContext has filled it.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo, so every caller
     * receives the same schema description object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the table column key for each of the six persisted fields. The accessors pass these
     * keys to Row and Table calls, so they must come from the schema of the table the row belongs
     * to.
     */
    public static final class LiveInfoDbColumnInfo extends ColumnInfo {
        public long liveUidColKey;
        public long liveLastUpdateTimeColKey;
        public long liveViewsColKey;
        public long lastReceivedCoordsColKey;
        public long intervalColKey;
        public long errorMsgColKey;

        /**
         * Resolves each key by looking up its field in the LiveInfoDb entry of the schema. The 6
         * passed to super matches the six addColumnDetails calls, so adding a field means raising
         * that count as well.
         */
        public LiveInfoDbColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LiveInfoDb");
            this.liveUidColKey = addColumnDetails("liveUid", "liveUid", objectSchemaInfo);
            this.liveLastUpdateTimeColKey = addColumnDetails("liveLastUpdateTime", "liveLastUpdateTime", objectSchemaInfo);
            this.liveViewsColKey = addColumnDetails("liveViews", "liveViews", objectSchemaInfo);
            this.lastReceivedCoordsColKey = addColumnDetails("lastReceivedCoords", "lastReceivedCoords", objectSchemaInfo);
            this.intervalColKey = addColumnDetails("interval", "interval", objectSchemaInfo);
            this.errorMsgColKey = addColumnDetails("errorMsg", "errorMsg", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean). The base class takes the mutability flag, then copy(src, this)
         * transfers the six keys.
         */
        public LiveInfoDbColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new LiveInfoDbColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to LiveInfoDbColumnInfo, so passing any other ColumnInfo subtype
         * throws ClassCastException. A new column needs its own assignment here, or the copy will
         * not carry its key.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LiveInfoDbColumnInfo src = (LiveInfoDbColumnInfo) rawSrc;
            final LiveInfoDbColumnInfo dst = (LiveInfoDbColumnInfo) rawDst;
            dst.liveUidColKey = src.liveUidColKey;
            dst.liveLastUpdateTimeColKey = src.liveLastUpdateTimeColKey;
            dst.liveViewsColKey = src.liveViewsColKey;
            dst.lastReceivedCoordsColKey = src.lastReceivedCoordsColKey;
            dst.intervalColKey = src.intervalColKey;
            dst.errorMsgColKey = src.errorMsgColKey;
        }
    }

    /**
     * Both fields are filled by realm$injectObjectContext; columnInfo comes from the context, so
     * it belongs to the realm that supplied the row.
     */
    private LiveInfoDbColumnInfo columnInfo;
    private ProxyState<LiveInfoDb> proxyState;

    /**
     * proxyState must already be set when this runs, which realm$injectObjectContext does while
     * the object context is filled. Marking construction finished makes later setter calls write
     * directly to the row and makes realmSet$liveUid throw.
     */
    public com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns at once if state is already present, so repeated calls keep the first binding.
     * Otherwise it copies the realm, row, default-value flag and excluded fields from the
     * thread-local context, so it must run while a caller such as newProxyInstance has that
     * context set.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LiveInfoDbColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<LiveInfoDb>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter calls checkIfValid on the realm before touching the row, so use through an
     * invalid realm is rejected before any column is read. A null stored liveUid is returned as
     * null.
     */
    @Override
    public String realmGet$liveUid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.liveUidColKey);
    }

    @Override
    public long realmGet$liveLastUpdateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.liveLastUpdateTimeColKey);
    }

    @Override
    public int realmGet$liveViews() {
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns store 64-bit values, and the cast keeps only the low 32 bits. For
        // example, a stored 2147483648 reads back as -2147483648; the same applies to the other
        // int getters.
        return (int) proxyState.getRow$realm().getLong(columnInfo.liveViewsColKey);
    }

    @Override
    public int realmGet$lastReceivedCoords() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lastReceivedCoordsColKey);
    }

    @Override
    public int realmGet$interval() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.intervalColKey);
    }

    @Override
    public String realmGet$errorMsg() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.errorMsgColKey);
    }

    /**
     * During construction the call is ignored because the key is supplied when the row is created.
     * Afterwards any call, even one with the current value, throws RealmException once the realm
     * validity check passes.
     */
    @Override
    public void realmSet$liveUid(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'liveUid' cannot be changed after object was created.");
        }
    }

    /**
     * While under construction, the value is written only if the context accepts default values,
     * and then through the table as a default-value write. After construction, the realm is
     * validated and the value goes straight to the row.
     */
    @Override
    public void realmSet$liveLastUpdateTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.liveLastUpdateTimeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.liveLastUpdateTimeColKey, value);
        }
    }

    /**
     * Follows the same construction and default-value rules as realmSet$liveLastUpdateTime; the
     * int widens to long for storage.
     */
    @Override
    public void realmSet$liveViews(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.liveViewsColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.liveViewsColKey, value);
        }
    }

    @Override
    public void realmSet$lastReceivedCoords(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastReceivedCoordsColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lastReceivedCoordsColKey, value);
        }
    }

    @Override
    public void realmSet$interval(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.intervalColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.intervalColKey, value);
        }
    }

    /**
     * A null value clears the nullable column through setNull, and any other value goes through
     * setString. Both the construction path and the normal path apply the same default-value rule
     * as the integer setters.
     */
    @Override
    public void realmSet$errorMsg(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.errorMsgColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.errorMsgColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.errorMsgColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.errorMsgColKey, value);
            }
        }
    }

    /**
     * Describes the table the rest of the code expects: LiveInfoDb with six persisted properties
     * and none computed, matching the 6 and 0 given to the Builder. Going by the flag order,
     * liveUid is the primary key and is not required, so it can be null. The four integers are
     * required, and errorMsg is an optional string.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "LiveInfoDb", false, 6, 0);
        // flags: primary key, indexed, required
        builder.addPersistedProperty("", "liveUid", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "liveLastUpdateTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "liveViews", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lastReceivedCoords", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "interval", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "errorMsg", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column keys against the given schema, which must contain a LiveInfoDb entry
     * for the constructor's lookup.
     */
    public static LiveInfoDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LiveInfoDbColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "LiveInfoDb";
    }

    /**
     * Gives the table name as a constant; it is the same string getSimpleClassName returns and the
     * schema builder uses.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "LiveInfoDb";
    }

    /**
     * When update is true, this first looks for a row whose liveUid matches the JSON value and
     * wraps it in a proxy. If no row matches, or update is false, a new object is created with
     * that key. Each field present in the JSON is then written through the proxy setters. Fields
     * absent from the JSON keep their stored or default values, and a JSON null on an integer
     * field throws IllegalArgumentException.
     */
    public static LiveInfoDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
        boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(LiveInfoDb.class);
            // Column keys come from the realm's own schema here, because this static entry point
            // receives no ColumnInfo argument.
            LiveInfoDbColumnInfo columnInfo = (LiveInfoDbColumnInfo) realm.getSchema().getColumnInfo(LiveInfoDb.class);
            long pkColumnKey = columnInfo.liveUidColKey;
            long rowIndex = -1L;
            // isNull is true both for an explicit null and for a missing key. So with update true,
            // a JSON object without liveUid looks up, and can update, the row whose key is null
            // instead of reaching the missing-key exception below.
            if (json.isNull("liveUid")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("liveUid"));
            }
            if (rowIndex != -1L) {
                // The proxy constructor reads the realm and row from this thread-local context, so
                // the context is set just before construction and cleared in finally even if
                // construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(LiveInfoDb.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when no row was found or update is false. The key value goes to
            // createObjectInternal so the row is created with its primary key already in place,
            // which is why the loop below never sets liveUid.
            if (json.has("liveUid")) {
                if (json.isNull("liveUid")) {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy) realm.createObjectInternal(LiveInfoDb.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy) realm.createObjectInternal(LiveInfoDb.class, json.getString("liveUid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'liveUid'.");
            }
        }
        if (json.has("liveLastUpdateTime")) {
            if (json.isNull("liveLastUpdateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'liveLastUpdateTime' to null.");
            } else {
                // getLong also converts numeric strings such as "42" and throws JSONException for
                // values that cannot be read as a number.
                obj.realmSet$liveLastUpdateTime((long) json.getLong("liveLastUpdateTime"));
            }
        }
        if (json.has("liveViews")) {
            if (json.isNull("liveViews")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'liveViews' to null.");
            } else {
                // getInt truncates fractional numbers, so a JSON value of 12.9 stores 12; the same
                // holds for lastReceivedCoords and interval.
                obj.realmSet$liveViews((int) json.getInt("liveViews"));
            }
        }
        if (json.has("lastReceivedCoords")) {
            if (json.isNull("lastReceivedCoords")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastReceivedCoords' to null.");
            } else {
                obj.realmSet$lastReceivedCoords((int) json.getInt("lastReceivedCoords"));
            }
        }
        if (json.has("interval")) {
            if (json.isNull("interval")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'interval' to null.");
            } else {
                obj.realmSet$interval((int) json.getInt("interval"));
            }
        }
        // errorMsg is the only field besides the key that accepts JSON null, which clears the
        // column.
        if (json.has("errorMsg")) {
            if (json.isNull("errorMsg")) {
                obj.realmSet$errorMsg(null);
            } else {
                obj.realmSet$errorMsg((String) json.getString("errorMsg"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged LiveInfoDb, then passes it to copyToRealmOrUpdate.
     * The result updates an existing row with the same liveUid or creates a new one. The key check
     * happens only after the whole object is read, so a stream without liveUid is fully consumed
     * before the IllegalArgumentException is thrown.
     */
    @TargetApi(11)
    public static LiveInfoDb createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final LiveInfoDb obj = new com.veldanix.wikilocandroid.data.model.LiveInfoDb();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null liveUid is accepted and still counts as present, so the null key is what
            // copyToRealmOrUpdate looks up.
            if (name.equals("liveUid")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$liveUid((String) reader.nextString());
                } else {
                    // The null token has to be consumed; otherwise the next nextName call would
                    // find a value where a name is expected.
                    reader.skipValue();
                    obj.realmSet$liveUid(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("liveLastUpdateTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'liveLastUpdateTime' to null.");
                } else {
                    obj.realmSet$liveLastUpdateTime((long) reader.nextLong());
                }
            } else if (name.equals("liveViews")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'liveViews' to null.");
                } else {
                    // nextInt throws NumberFormatException for a fractional number such as 12.9 or
                    // one outside int range, unlike the JSONObject path, which truncates.
                    obj.realmSet$liveViews((int) reader.nextInt());
                }
            } else if (name.equals("lastReceivedCoords")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'lastReceivedCoords' to null.");
                } else {
                    obj.realmSet$lastReceivedCoords((int) reader.nextInt());
                }
            } else if (name.equals("interval")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'interval' to null.");
                } else {
                    obj.realmSet$interval((int) reader.nextInt());
                }
            } else if (name.equals("errorMsg")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$errorMsg((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$errorMsg(null);
                }
            } else {
                // Unknown names are skipped together with their whole value, including any nested
                // object or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'liveUid'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * If the object is already a live, unfrozen proxy of a realm with the same path, it is
     * returned unchanged; a live proxy from a realm on another thread is rejected. Otherwise the
     * cache maps a source already handled in this call to its managed object. With update true, a
     * row with the same liveUid is wrapped and overwritten by update; a miss, or update false,
     * goes to copy.
     */
    public static LiveInfoDb copyOrUpdate(Realm realm, LiveInfoDbColumnInfo columnInfo, LiveInfoDb object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread but a different path falls through, so the object is copied into this
            // realm as a new or updated row.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LiveInfoDb) cachedRealmObject;
        }

        com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy realmObject = null;
        // Starts as the caller's request and is dropped when no row has the key, which routes the
        // object to copy instead of update.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LiveInfoDb.class);
            long pkColumnKey = columnInfo.liveUidColKey;
            String value = object.realmGet$liveUid();
            long rowIndex = -1L;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy();
                    // Registered before update runs, so any later lookup of the same source in
                    // this cache returns this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from all six field values, including the key, with one OsObjectBuilder,
     * then wraps it in a proxy and records it in the cache. The cache is checked first, so a
     * source object already copied in this call is not written twice.
     */
    public static LiveInfoDb copy(Realm realm, LiveInfoDbColumnInfo columnInfo, LiveInfoDb newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LiveInfoDb) cachedRealmObject;
        }

        Table table = realm.getTable(LiveInfoDb.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.liveUidColKey, newObject.realmGet$liveUid());
        builder.addInteger(columnInfo.liveLastUpdateTimeColKey, Long.valueOf(newObject.realmGet$liveLastUpdateTime()));
        builder.addInteger(columnInfo.liveViewsColKey, Integer.valueOf(newObject.realmGet$liveViews()));
        builder.addInteger(columnInfo.lastReceivedCoordsColKey, Integer.valueOf(newObject.realmGet$lastReceivedCoords()));
        builder.addInteger(columnInfo.intervalColKey, Integer.valueOf(newObject.realmGet$interval()));
        builder.addString(columnInfo.errorMsgColKey, newObject.realmGet$errorMsg());

        com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Writes the object's fields to a new row through native table calls without creating a proxy,
     * and returns the row key. A live, unfrozen proxy of a realm with the same path is not
     * written; the value of LogStrings.objectKey for it is returned instead. An existing row with
     * the same liveUid triggers the duplicate primary key exception instead of being overwritten.
     */
    public static long insert(Realm realm, LiveInfoDb object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return LogStrings.objectKey((RealmObjectProxy) object);
        }
        Table table = realm.getTable(LiveInfoDb.class);
        long tableNativePtr = table.getNativePtr();
        // Column keys and the native pointer are looked up from the realm because, as in the JSON
        // path, no ColumnInfo is passed in.
        LiveInfoDbColumnInfo columnInfo = (LiveInfoDbColumnInfo) realm.getSchema().getColumnInfo(LiveInfoDb.class);
        long pkColumnKey = columnInfo.liveUidColKey;
        long rowIndex = -1L;
        String primaryKeyValue = object.realmGet$liveUid();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        } else {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        }
        if (rowIndex == -1L) {
            // The row is created with its key in place, so the key column is never written again
            // in the steps below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the field writes, keyed by the source object, so the caller can map each
        // source object to its row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.liveLastUpdateTimeColKey, rowIndex, object.realmGet$liveLastUpdateTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.liveViewsColKey, rowIndex, object.realmGet$liveViews(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastReceivedCoordsColKey, rowIndex, object.realmGet$lastReceivedCoords(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.intervalColKey, rowIndex, object.realmGet$interval(), false);
        // errorMsg is written only when it is not null; a fresh row keeps the column as created.
        String realmGet$errorMsg = object.realmGet$errorMsg();
        if (realmGet$errorMsg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errorMsgColKey, rowIndex, realmGet$errorMsg, false);
        }
        return rowIndex;
    }

    /**
     * Runs the same per-object steps as the single insert, with the table, pointer and column keys
     * resolved once for the batch. Objects already in the cache are skipped, so an element
     * repeated in the iterator is written once. A same-realm proxy is cached under its current row
     * key instead of being copied. Each element is cast to LiveInfoDb, so the iterator must yield
     * only that type.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LiveInfoDb.class);
        long tableNativePtr = table.getNativePtr();
        LiveInfoDbColumnInfo columnInfo = (LiveInfoDbColumnInfo) realm.getSchema().getColumnInfo(LiveInfoDb.class);
        long pkColumnKey = columnInfo.liveUidColKey;
        LiveInfoDb object = null;
        while (objects.hasNext()) {
            object = (LiveInfoDb) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = -1L;
            String primaryKeyValue = object.realmGet$liveUid();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            } else {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // A duplicate key stops the loop partway through; rows written for earlier
                // elements are not undone here.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.liveLastUpdateTimeColKey, rowIndex, object.realmGet$liveLastUpdateTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.liveViewsColKey, rowIndex, object.realmGet$liveViews(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.lastReceivedCoordsColKey, rowIndex, object.realmGet$lastReceivedCoords(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.intervalColKey, rowIndex, object.realmGet$interval(), false);
            String realmGet$errorMsg = object.realmGet$errorMsg();
            if (realmGet$errorMsg != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errorMsgColKey, rowIndex, realmGet$errorMsg, false);
            }
        }
    }

    /**
     * Works like insert, but an existing row with the same liveUid is reused and overwritten
     * instead of raising the duplicate key exception. Every non-key column is written, including
     * errorMsg. For example, a stored row with key "a" and errorMsg "timeout", updated from an
     * object with key "a" and a null errorMsg, ends with errorMsg null.
     */
    public static long insertOrUpdate(Realm realm, LiveInfoDb object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return LogStrings.objectKey((RealmObjectProxy) object);
        }
        Table table = realm.getTable(LiveInfoDb.class);
        long tableNativePtr = table.getNativePtr();
        LiveInfoDbColumnInfo columnInfo = (LiveInfoDbColumnInfo) realm.getSchema().getColumnInfo(LiveInfoDb.class);
        long pkColumnKey = columnInfo.liveUidColKey;
        long rowIndex = -1L;
        String primaryKeyValue = object.realmGet$liveUid();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        } else {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.liveLastUpdateTimeColKey, rowIndex, object.realmGet$liveLastUpdateTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.liveViewsColKey, rowIndex, object.realmGet$liveViews(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastReceivedCoordsColKey, rowIndex, object.realmGet$lastReceivedCoords(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.intervalColKey, rowIndex, object.realmGet$interval(), false);
        String realmGet$errorMsg = object.realmGet$errorMsg();
        if (realmGet$errorMsg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.errorMsgColKey, rowIndex, realmGet$errorMsg, false);
        } else {
            // The explicit null is needed here because the row may already exist and hold a
            // message from an earlier write.
            Table.nativeSetNull(tableNativePtr, columnInfo.errorMsgColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The batch form of insertOrUpdate: the same cache and same-realm skips as the batch insert,
     * but each match by liveUid is overwritten instead of aborting the loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LiveInfoDb.class);
        long tableNativePtr = table.getNativePtr();
        LiveInfoDbColumnInfo columnInfo = (LiveInfoDbColumnInfo) realm.getSchema().getColumnInfo(LiveInfoDb.class);
        long pkColumnKey = columnInfo.liveUidColKey;
        LiveInfoDb object = null;
        while (objects.hasNext()) {
            object = (LiveInfoDb) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = -1L;
            String primaryKeyValue = object.realmGet$liveUid();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            } else {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.liveLastUpdateTimeColKey, rowIndex, object.realmGet$liveLastUpdateTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.liveViewsColKey, rowIndex, object.realmGet$liveViews(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.lastReceivedCoordsColKey, rowIndex, object.realmGet$lastReceivedCoords(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.intervalColKey, rowIndex, object.realmGet$interval(), false);
            String realmGet$errorMsg = object.realmGet$errorMsg();
            if (realmGet$errorMsg != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.errorMsgColKey, rowIndex, realmGet$errorMsg, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.errorMsgColKey, rowIndex, false);
            }
        }
    }

    /**
     * Returns an unmanaged copy of the six fields, or null when the object is null or currentDepth
     * exceeds maxDepth. The cache records, per source, the copy and the shallowest depth at which
     * it was made. A request at the same or greater depth reuses that copy as it is; a shallower
     * one refills it and lowers minDepth. For example, a copy cached at depth 2 is returned
     * unchanged at depth 3 but refilled at depth 1, leaving minDepth 1.
     */
    public static LiveInfoDb createDetachedCopy(LiveInfoDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LiveInfoDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.veldanix.wikilocandroid.data.model.LiveInfoDb();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (LiveInfoDb)cachedObject.object;
            }
            unmanagedObject = (LiveInfoDb)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$liveUid(realmObject.realmGet$liveUid());
        unmanagedObject.realmSet$liveLastUpdateTime(realmObject.realmGet$liveLastUpdateTime());
        unmanagedObject.realmSet$liveViews(realmObject.realmGet$liveViews());
        unmanagedObject.realmSet$lastReceivedCoords(realmObject.realmGet$lastReceivedCoords());
        unmanagedObject.realmSet$interval(realmObject.realmGet$interval());
        unmanagedObject.realmSet$errorMsg(realmObject.realmGet$errorMsg());

        return unmanagedObject;
    }

    /**
     * Binds a new proxy to the given row: the context is filled with the realm, row and LiveInfoDb
     * column info, the constructor picks them up, and the context is cleared. Default values are
     * not accepted and no fields are excluded, so the setters ignore calls until construction has
     * finished.
     */
    public static com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(LiveInfoDb.class), false, Collections.<String>emptyList());
        io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy obj = new io.realm.com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Writes every column of newObject, key included, to the existing row through the builder and
     * returns the realmObject proxy passed in. realmObject's own fields are not read here; it is
     * only handed back to the caller.
     */
    public static LiveInfoDb update(Realm realm, LiveInfoDbColumnInfo columnInfo, LiveInfoDb realmObject, LiveInfoDb newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(LiveInfoDb.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.liveUidColKey, newObject.realmGet$liveUid());
        builder.addInteger(columnInfo.liveLastUpdateTimeColKey, Long.valueOf(newObject.realmGet$liveLastUpdateTime()));
        builder.addInteger(columnInfo.liveViewsColKey, Integer.valueOf(newObject.realmGet$liveViews()));
        builder.addInteger(columnInfo.lastReceivedCoordsColKey, Integer.valueOf(newObject.realmGet$lastReceivedCoords()));
        builder.addInteger(columnInfo.intervalColKey, Integer.valueOf(newObject.realmGet$interval()));
        builder.addString(columnInfo.errorMsgColKey, newObject.realmGet$errorMsg());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * An invalid object prints "Invalid object" without reading any column. Otherwise fields are
     * listed in schema order, and a null liveUid or errorMsg is passed along as the text null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = StringBuilders.startBuilder("LiveInfoDb = proxy[", "{liveUid:");
        a_2.j(stringBuilder, realmGet$liveUid() != null ? realmGet$liveUid() : "null", "}", ",", "{liveLastUpdateTime:");
        stringBuilder.append(realmGet$liveLastUpdateTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{liveViews:");
        stringBuilder.append(realmGet$liveViews());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastReceivedCoords:");
        stringBuilder.append(realmGet$lastReceivedCoords());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{interval:");
        stringBuilder.append(realmGet$interval());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorMsg:");
        return a_2.d(stringBuilder, realmGet$errorMsg() != null ? realmGet$errorMsg() : "null", "}", "]");
    }

    /**
     * Combines the realm path, table name and row key with the 17 and 31 scheme; equals compares
     * the same three, so equal objects hash alike. The key is folded to an int by XOR of its
     * halves: key 5 gives 5, and key 2^32 gives 1. Field values are not used, so the hash stays
     * the same when the object's data changes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Compares stored identity, not field values. Two proxies are equal only when they share
     * class, realm path, frozen state, realm version, table name and row key. So a live and a
     * frozen proxy of the same row differ, and so do proxies pinned at different versions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy aLiveInfoDb = (com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxy)o;

        final BaseRealm ourBaseRealm = proxyState.getRealm$realm();
        final BaseRealm otherBaseRealm = aLiveInfoDb.proxyState.getRealm$realm();
        String ourRealmPath = ourBaseRealm.getPath();
        String otherRealmPath = otherBaseRealm.getPath();
        if (ourRealmPath != null ? !ourRealmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        if (ourBaseRealm.isFrozen() != otherBaseRealm.isFrozen()) return false;
        if (!ourBaseRealm.sharedRealm.getVersionID().equals(otherBaseRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        String otherTableName = android.support.v4.media.session.b_2.f(aLiveInfoDb.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aLiveInfoDb.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
