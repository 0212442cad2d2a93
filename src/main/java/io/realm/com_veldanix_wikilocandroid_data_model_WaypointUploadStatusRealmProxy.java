/*
 * Maps the WaypointUploadStatus model onto a Realm table with four required columns: the string
 * primary key waypointUuid, the string trailUuid, a numUploadAttempts counter exposed as a
 * MutableRealmInteger, and the integer uploadMode. Callers bind a proxy to a row through a
 * per-thread object context in three steps: fill BaseRealm.objectContext, construct the proxy,
 * then clear the context. realm$injectObjectContext copies that context into proxyState, and the
 * constructor's call on proxyState needs it already in place. Accessors read and write the bound
 * row through the column keys held in WaypointUploadStatusColumnInfo. Static helpers build the
 * expected schema, import from JSON, copy or update unmanaged objects, bulk-insert through native
 * table calls and produce detached copies.
 */
package io.realm;

import util.LogStrings;

import text.StringBuilders;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus;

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

/**
 * Realm Proxy for {@link WaypointUploadStatus}.
 */
@SuppressWarnings("all")
public class com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy extends WaypointUploadStatus
        implements RealmObjectProxy {

    /**
     * Empty alias passed as the first argument to every schema builder call in
     * createExpectedObjectSchemaInfo.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table; realm$injectObjectContext sets them and every accessor
     * reads them to address the row.
     */
    private WaypointUploadStatusColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; it then holds the Realm, the bound row, the
     * acceptDefaultValue flag and the excluded fields.
     */
    private ProxyState<WaypointUploadStatus> proxyState;
    /**
     * Counter view of the numUploadAttempts column. It stores no value: it resolves the row and
     * the column key each time it is used, so the one instance returned by every
     * realmGet$numUploadAttempts call stays tied to this proxy's row.
     */
    private final MutableRealmInteger.Managed<WaypointUploadStatus> numUploadAttemptsMutableRealmInteger =
        new MutableRealmInteger.Managed<WaypointUploadStatus>() {

            @Override
            public ProxyState<WaypointUploadStatus> getProxyState() {
                // Reads the outer field at call time, so it sees the state that injection set
                // rather than the null present when this field was initialized.
                return com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy.this.proxyState;
            }

            @Override
            public long getColumnIndex() {
                return columnInfo.numUploadAttemptsColKey;
            }
        };

    /**
     * Holds one column key per persisted field, each looked up by name in the
     * "WaypointUploadStatus" object schema.
     */
    @SuppressWarnings("unused")
    public static final class WaypointUploadStatusColumnInfo extends ColumnInfo {
        public long waypointUuidColKey;
        public long trailUuidColKey;
        public long numUploadAttemptsColKey;
        public long uploadModeColKey;

        public WaypointUploadStatusColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 matches the four addColumnDetails calls that follow.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("WaypointUploadStatus");
            // Each call takes the Java field name and the stored name, identical here, and returns
            // the key that accessors use for that column.
            this.waypointUuidColKey = addColumnDetails("waypointUuid", "waypointUuid", objectSchemaInfo);
            this.trailUuidColKey = addColumnDetails("trailUuid", "trailUuid", objectSchemaInfo);
            this.numUploadAttemptsColKey = addColumnDetails("numUploadAttempts", "numUploadAttempts", objectSchemaInfo);
            this.uploadModeColKey = addColumnDetails("uploadMode", "uploadMode", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): it copies all four keys from src through copy(src, this).
         */
        public WaypointUploadStatusColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new WaypointUploadStatusColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final WaypointUploadStatusColumnInfo src = (WaypointUploadStatusColumnInfo) rawSrc;
            final WaypointUploadStatusColumnInfo dst = (WaypointUploadStatusColumnInfo) rawDst;
            dst.waypointUuidColKey = src.waypointUuidColKey;
            dst.trailUuidColKey = src.trailUuidColKey;
            dst.numUploadAttemptsColKey = src.numUploadAttemptsColKey;
            dst.uploadModeColKey = src.uploadModeColKey;
        }
    }

    @SuppressWarnings("all")
    public static final class ClassNameHelper {
        /**
         * Same name that the column-info constructor and the schema builder use, and the one
         * getSimpleClassName returns.
         */
        public static final String INTERNAL_CLASS_NAME = "WaypointUploadStatus";
    }

    public com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy() {
        // Ends construction. Before this point realmSet$waypointUuid silently returns and the
        // other setters write only when acceptDefaultValue is true; after it,
        // realmSet$waypointUuid always throws.
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Injection happens at most once; a second call keeps the existing state.
        if (this.proxyState != null) {
            return;
        }
        // The caller fills this per-thread holder just before constructing the proxy and clears it
        // right after, as newProxyInstance does, so reading it here binds the proxy to that
        // caller's row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (WaypointUploadStatusColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<WaypointUploadStatus>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$waypointUuid() {
        // The validity check runs before each row access, so a Realm that can no longer be used
        // from here throws instead of returning data.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.waypointUuidColKey);
    }

    public void realmSet$waypointUuid(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is set when the object is created.
            return;
        }
        // Any change after construction is rejected, even to the same value; because the validity
        // check runs first, an unusable Realm reports that error instead of the primary-key one.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'waypointUuid' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$trailUuid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trailUuidColKey);
    }

    public void realmSet$trailUuid(String value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance and the lookups in the update paths pass false for this flag, so
            // during construction the setter leaves an existing row's value alone.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trailUuid' to null.");
            }
            // Writes through the table using the row's object key; the final true marks the write
            // as a default value.
            row$realm.getTable().setString(columnInfo.trailUuidColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // trailUuid is required in the schema, so null is refused here just as it is in the
        // construction branch.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'trailUuid' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.trailUuidColKey, value);
    }

    @SuppressWarnings("cast")
    public MutableRealmInteger realmGet$numUploadAttempts() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the shared counter view; the row is read or written only when the caller calls
        // get or set on it.
        return numUploadAttemptsMutableRealmInteger;
    }

    @SuppressWarnings("cast")
    public int realmGet$uploadMode() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds 64-bit values; the (int) cast keeps only the low 32 bits.
        return (int) proxyState.getRow$realm().getLong(columnInfo.uploadModeColKey);
    }

    public void realmSet$uploadMode(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            // Same default-value path as trailUuid, without a null check because an int cannot be
            // null.
            row$realm.getTable().setLong(columnInfo.uploadModeColKey, row$realm.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uploadModeColKey, value);
    }

    /**
     * Describes the table this class expects: four required properties, with waypointUuid as the
     * only primary key and nothing indexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "WaypointUploadStatus", false, 4, 0);
        // Arguments: primary key, indexed, required
        builder.addPersistedProperty(NO_ALIAS, "waypointUuid", RealmFieldType.STRING, true, false, true);
        // Marked required, which matches the null checks in realmSet$trailUuid.
        builder.addPersistedProperty(NO_ALIAS, "trailUuid", RealmFieldType.STRING, false, false, true);
        // The counter is stored as a plain INTEGER column; MutableRealmInteger exists only on the
        // Java side.
        builder.addPersistedProperty(NO_ALIAS, "numUploadAttempts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "uploadMode", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the single instance built when the class loaded, with no rebuild per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @SuppressWarnings("cast")
    public static WaypointUploadStatusColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Builds a new ColumnInfo on each call, with keys resolved against the schema passed in.
        return new WaypointUploadStatusColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return ClassNameHelper.INTERNAL_CLASS_NAME;
    }

    /**
     * With update true, the method looks for a row by waypointUuid and binds a proxy to it; if
     * there is none, or update is false, it creates a row keyed by the JSON value. Then only the
     * fields present in the JSON are applied. Example: with update and an existing row "a",
     * {"waypointUuid":"a","uploadMode":2} changes uploadMode only and leaves trailUuid as it was.
     */
    @SuppressWarnings("cast")
    public static WaypointUploadStatus createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The empty list means no field is excluded when createObjectInternal builds the row.
        final List<String> excludeFields = Collections.<String> emptyList();;
        com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(WaypointUploadStatus.class);
            long pkColumnKey = ((WaypointUploadStatusColumnInfo) realm.getSchema().getColumnInfo(WaypointUploadStatus.class)).waypointUuidColKey;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key skips the lookup, leaving rowIndex at NO_MATCH, so the code below
            // tries to create an object with a null key.
            if (!json.isNull("waypointUuid")) {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("waypointUuid"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Passing false stops setters during construction from overwriting the
                    // existing row; the finally clears the per-thread context even if construction
                    // throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(WaypointUploadStatus.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // The key must be present even if its value is null: a missing key fails here, while a
            // null one goes on to createObjectInternal.
            if (!json.has("waypointUuid")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'waypointUuid'.");
            }
            // The row gets its primary key when it is created; realmSet$waypointUuid is never
            // called here because it would throw after construction.
            obj = (io.realm.com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy) realm.createObjectInternal(WaypointUploadStatus.class, json.isNull("waypointUuid") ? null : json.getString("waypointUuid"), true, excludeFields);
        }

        // Absent keys leave fields unchanged; a JSON null trailUuid reaches the setter, which
        // throws IllegalArgumentException.
        if (json.has("trailUuid")) {
            if (json.isNull("trailUuid")) {
                ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) obj).realmSet$trailUuid(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) obj).realmSet$trailUuid((String) json.getString("trailUuid"));
            }
        }
        // The value goes through the counter view, so it is written straight to the row's column.
        if (json.has("numUploadAttempts")) {
            ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) obj).realmGet$numUploadAttempts().set(
                json.isNull("numUploadAttempts") ? null : json.getLong("numUploadAttempts"));
        }
        if (json.has("uploadMode")) {
            if (json.isNull("uploadMode")) {
                // Unlike trailUuid, a null uploadMode is refused here before any setter, since the
                // int setter cannot take null.
                throw new IllegalArgumentException("Trying to set non-nullable field 'uploadMode' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) obj).realmSet$uploadMode((int) json.getInt("uploadMode"));
            }
        }
        return obj;
    }

    /**
     * Reads the stream into an unmanaged WaypointUploadStatus, then copyToRealmOrUpdate writes it,
     * so an existing row with the same waypointUuid is updated rather than duplicated. Nothing
     * reaches the Realm until the whole object has been read.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static WaypointUploadStatus createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final WaypointUploadStatus obj = new WaypointUploadStatus();
        final com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface objProxy = (com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("waypointUuid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$waypointUuid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$waypointUuid(null);
                }
                // Set even when the value is null, so a null key passes the presence check after
                // the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("trailUuid")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$trailUuid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$trailUuid(null);
                }
            } else if (name.equals("numUploadAttempts")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmGet$numUploadAttempts().set((Long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmGet$numUploadAttempts().set(null);
                }
            } else if (name.equals("uploadMode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$uploadMode((int) reader.nextInt());
                } else {
                    // A null uploadMode aborts the read before anything is written to the Realm,
                    // because the copy happens only after the loop.
                    throw b_2.i(reader, "Trying to set non-nullable field 'uploadMode' to null.");
                }
            } else {
                // Unknown names are skipped, so extra JSON fields are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been consumed, so a missing key is reported once
        // the reader is past endObject.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'waypointUuid'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns the object itself if it is a live, non-frozen proxy from a Realm at the same path;
     * throws if that Realm belongs to another thread; otherwise it checks the cache, and with
     * update looks up the row by waypointUuid. Example: with update true, key "a" present means
     * the proxy is bound, cached and handed to update, while key "b" absent means copy creates a
     * new row.
     */
    public static WaypointUploadStatus copyOrUpdate(Realm realm, WaypointUploadStatusColumnInfo columnInfo, WaypointUploadStatus object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and go on to the cache, lookup and copy path.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching path means the object already lives in this Realm, so no copy is
                // needed; a different path on the same thread falls through to a copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed results within one copy operation, so the same
        // source is turned into at most one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (WaypointUploadStatus) cachedRealmObject;
        }

        WaypointUploadStatus realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(WaypointUploadStatus.class);
            final long pkColumnKey = columnInfo.waypointUuidColKey;
            String value = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$waypointUuid();
            long rowIndex = table.findFirstString(pkColumnKey, value);
            if (rowIndex == Table.NO_MATCH) {
                // No row has this key, so the method falls back to copy, which receives the
                // original update flag and creates a new row.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy();
                    // Cached before update runs, so a later reference to the same source returns
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Collects all four field values from newObject into an OsObjectBuilder, creates the row in
     * one step, and binds a new proxy to it through newProxyInstance. The counter is copied as its
     * current value, read through the source's MutableRealmInteger.
     */
    public static WaypointUploadStatus copy(Realm realm, WaypointUploadStatusColumnInfo columnInfo, WaypointUploadStatus newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (WaypointUploadStatus) cachedRealmObject;
        }

        Table table = realm.getTable(WaypointUploadStatus.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.waypointUuidColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$waypointUuid());
        builder.addString(columnInfo.trailUuidColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$trailUuid());
        builder.addMutableRealmInteger(columnInfo.numUploadAttemptsColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$numUploadAttempts());
        builder.addInteger(columnInfo.uploadModeColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$uploadMode());

        // Create the underlying object and cache it.
        com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the new proxy makes a later copy of the same source in this operation return it
        // instead of creating a second row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes the object through native table calls without creating a proxy and returns the new
     * row's object key. A non-frozen object already managed by a Realm at this path instead
     * returns early through LogStrings.objectKeyOf, and nothing is written.
     */
    public static long insert(Realm realm, WaypointUploadStatus object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.objectKeyOf(cachedRealmObject);
            }
        }
        Table table = realm.getTable(WaypointUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        WaypointUploadStatusColumnInfo columnInfo = (WaypointUploadStatusColumnInfo) realm.getSchema().getColumnInfo(WaypointUploadStatus.class);
        long pkColumnKey = columnInfo.waypointUuidColKey;
        long objKey = Table.NO_MATCH;
        String primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$waypointUuid();
        // A null key skips the lookup, so objKey stays NO_MATCH and a row with a null primary key
        // is attempted.
        if (primaryKeyValue != null) {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // insert refuses existing keys: a second object with key "a" throws here, whereas
            // insertOrUpdate would reuse that row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached as soon as the row exists, before its other columns are filled in.
        cache.put(object, objKey);
        String realmGet$trailUuid = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
        // A null trailUuid is skipped, leaving the new row's column as createRowWithPrimaryKey
        // left it.
        if (realmGet$trailUuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, objKey, realmGet$trailUuid, false);
        }
        Long realmGet$numUploadAttemptsDBValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts().get();
        if (realmGet$numUploadAttemptsDBValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, objKey, realmGet$numUploadAttemptsDBValue, false);
        }
        // Written unconditionally, since the int getter has no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        return objKey;
    }

    /**
     * Runs the same per-object steps as the single insert, but looks up the table, native pointer
     * and column info once for the whole batch. Objects already in the cache are skipped, and
     * managed objects of this Realm only have their own object key recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(WaypointUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        WaypointUploadStatusColumnInfo columnInfo = (WaypointUploadStatusColumnInfo) realm.getSchema().getColumnInfo(WaypointUploadStatus.class);
        long pkColumnKey = columnInfo.waypointUuidColKey;
        WaypointUploadStatus object = null;
        while (objects.hasNext()) {
            object = (WaypointUploadStatus) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Records the bound row's object key directly, then moves on without writing.
                    cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = Table.NO_MATCH;
            String primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$waypointUuid();
            if (primaryKeyValue != null) {
                objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (objKey == Table.NO_MATCH) {
                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // A duplicate key throws partway through the batch, after earlier objects have
                // already been written.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, objKey);
            String realmGet$trailUuid = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
            if (realmGet$trailUuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, objKey, realmGet$trailUuid, false);
            }
            Long realmGet$numUploadAttemptsDBValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts().get();
            if (realmGet$numUploadAttemptsDBValue != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, objKey, realmGet$numUploadAttemptsDBValue, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        }
    }

    /**
     * Works like insert, except that an existing row with the same key is reused and every column
     * is overwritten, null fields included. Example: if row "a" holds trailUuid "t1" and the
     * object has key "a" with a null trailUuid, the column becomes null.
     */
    public static long insertOrUpdate(Realm realm, WaypointUploadStatus object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.objectKeyOf(cachedRealmObject);
            }
        }
        Table table = realm.getTable(WaypointUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        WaypointUploadStatusColumnInfo columnInfo = (WaypointUploadStatusColumnInfo) realm.getSchema().getColumnInfo(WaypointUploadStatus.class);
        long pkColumnKey = columnInfo.waypointUuidColKey;
        long objKey = Table.NO_MATCH;
        String primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$waypointUuid();
        if (primaryKeyValue != null) {
            objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (objKey == Table.NO_MATCH) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, objKey);
        String realmGet$trailUuid = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
        if (realmGet$trailUuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, objKey, realmGet$trailUuid, false);
        } else {
            // An explicit null keeps a reused row from keeping its old value; insert has no such
            // branch because its row is always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.trailUuidColKey, objKey, false);
        }
        Long realmGet$numUploadAttemptsDBValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts().get();
        if (realmGet$numUploadAttemptsDBValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, objKey, realmGet$numUploadAttemptsDBValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.numUploadAttemptsColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        return objKey;
    }

    /**
     * The batch form of insertOrUpdate: the table and column info are looked up once, and each
     * object gets the same reuse-or-create and overwrite-all steps.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(WaypointUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        WaypointUploadStatusColumnInfo columnInfo = (WaypointUploadStatusColumnInfo) realm.getSchema().getColumnInfo(WaypointUploadStatus.class);
        long pkColumnKey = columnInfo.waypointUuidColKey;
        WaypointUploadStatus object = null;
        while (objects.hasNext()) {
            object = (WaypointUploadStatus) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = Table.NO_MATCH;
            String primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$waypointUuid();
            if (primaryKeyValue != null) {
                objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // An existing key is reused rather than rejected, unlike the batch insert.
            if (objKey == Table.NO_MATCH) {
                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, objKey);
            String realmGet$trailUuid = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
            if (realmGet$trailUuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, objKey, realmGet$trailUuid, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.trailUuidColKey, objKey, false);
            }
            Long realmGet$numUploadAttemptsDBValue = ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts().get();
            if (realmGet$numUploadAttemptsDBValue != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, objKey, realmGet$numUploadAttemptsDBValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.numUploadAttemptsColKey, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        }
    }

    /**
     * Produces an unmanaged WaypointUploadStatus holding the same four values. The cache records
     * the shallowest depth at which each source was copied. Example: a first visit at depth 2
     * stores minDepth 2; a later visit at depth 1 refills the same object and lowers minDepth to
     * 1; a visit at depth 3 returns the cached object as it is.
     */
    public static WaypointUploadStatus createDetachedCopy(WaypointUploadStatus realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, the result is null rather than a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        WaypointUploadStatus unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new WaypointUploadStatus();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or shallower, so the existing copy is reused
                // without refilling it.
                return (WaypointUploadStatus) cachedObject.object;
            }
            unmanagedObject = (WaypointUploadStatus) cachedObject.object;
            // The lower depth is recorded before the fields are copied again into the same
            // unmanaged object.
            cachedObject.minDepth = currentDepth;
        }
        ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) unmanagedObject).realmSet$waypointUuid(((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) realmObject).realmGet$waypointUuid());
        ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) unmanagedObject).realmSet$trailUuid(((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) realmObject).realmGet$trailUuid());
        ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) unmanagedObject).realmGet$numUploadAttempts().set(((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) realmObject).realmGet$numUploadAttempts().get());
        ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) unmanagedObject).realmSet$uploadMode(((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) realmObject).realmGet$uploadMode());
        return unmanagedObject;
    }

    public static com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for acceptDefaultValue makes setters during construction leave the row
        // untouched.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(WaypointUploadStatus.class), false, Collections.<String> emptyList());
        com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy obj = new com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy();
        // Clearing stops the per-thread context from binding a later, unrelated construction.
        objectContext.clear();
        return obj;
    }

    /**
     * Rewrites every field of the existing row from newObject through a builder and returns the
     * realmObject that copyOrUpdate already bound and cached. The primary key is written with its
     * unchanged value, since the row was found by that value.
     */
    public static WaypointUploadStatus update(Realm realm, WaypointUploadStatusColumnInfo columnInfo, WaypointUploadStatus realmObject, WaypointUploadStatus newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(WaypointUploadStatus.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.waypointUuidColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$waypointUuid());
        builder.addString(columnInfo.trailUuidColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$trailUuid());
        builder.addMutableRealmInteger(columnInfo.numUploadAttemptsColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$numUploadAttempts());
        builder.addInteger(columnInfo.uploadModeColKey, ((com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxyInterface) newObject).realmGet$uploadMode());

        // The builder is given no row reference, so the waypointUuid value added above is what
        // identifies the row to update.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A proxy whose object is no longer valid returns a fixed string instead of reading
        // fields, which would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // numUploadAttempts appears as the counter's current Long from get(), not as the view
        // object.
        return LogStrings.concat(StringBuilders.of("WaypointUploadStatus = proxy[", "{waypointUuid:")
                .append(realmGet$waypointUuid())
                .append("}").append(",")
                .append("{trailUuid:").append(realmGet$trailUuid())
                .append("}").append(",")
                .append("{numUploadAttempts:").append(realmGet$numUploadAttempts().get())
                .append("}").append(",")
                .append("{uploadMode:").append(realmGet$uploadMode()), "}", "]");
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposed through RealmObjectProxy so the static helpers can reach another proxy's Realm
        // and row.
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        // Proxies are equal only when they share the Realm path, frozen state, Realm version, the
        // value derived from proxyState, and the object key.
        if (this == o) return true;
        // Only another instance of this exact proxy class can match, so an unmanaged
        // WaypointUploadStatus never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy aWaypointUploadStatus = (com_veldanix_wikilocandroid_data_model_WaypointUploadStatusRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aWaypointUploadStatus.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Comparing versions means two frozen snapshots of the same row taken at different
        // versions are not equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        // Both values come from the same call on each proxy's state and are compared with
        // null-aware equality.
        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        String otherTableName = android.support.v4.media.session.b_2.f(aWaypointUploadStatus.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last: the object key decides once the Realm and table checks have passed.
        return proxyState.getRow$realm().getObjectKey() == aWaypointUploadStatus.proxyState.getRow$realm().getObjectKey();
    }

    /**
     * Combines the Realm path, the same derived value used in equals and the object key using the
     * 17/31 scheme. Frozen state and version are left out, so objects that are equal still share a
     * hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its halves; for example, key 0x100000002
        // gives 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
