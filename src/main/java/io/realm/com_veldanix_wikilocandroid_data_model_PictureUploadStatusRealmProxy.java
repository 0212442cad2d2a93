/*
 * Maps the PictureUploadStatus model onto a Realm table keyed by the string pictureUuid, with
 * columns for trailUuid, a nullable syncedAt, a numUploadAttempts counter and an int uploadMode. A
 * proxy instance holds no field values. Each getter and setter reads or writes the Row stored in
 * its ProxyState. realm$injectObjectContext fills that ProxyState from BaseRealm.objectContext, so
 * a caller must set that context before constructing a proxy and clear it afterwards, as
 * newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do. Static helpers copy plain
 * objects into the table (copyOrUpdate, copy, update), write them through native table calls
 * (insert, insertOrUpdate), build them from JSON, or turn managed rows back into plain objects.
 * PictureUploadStatusColumnInfo resolves the five column keys from the schema, and the accessors
 * and writers address columns through it.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.veldanix.wikilocandroid.data.model.PictureUploadStatus;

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
 * Managed view of one PictureUploadStatus row. It overrides the model's realmGet$/realmSet$
 * accessors so that field access goes to the database instead of to Java fields.
 */
public class com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy extends PictureUploadStatus
    implements RealmObjectProxy {

    /**
     * Passed as the first argument of the schema builder and of every addPersistedProperty call
     * below.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads. NO_ALIAS is a compile-time constant, so it is already set
     * when this initializer calls the builder.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Stays null until realm$injectObjectContext runs. It has no field initializer, so a value
     * assigned before this class's initializers run is not overwritten.
     */
    private PictureUploadStatusColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags for this proxy. Like columnInfo, it has
     * no initializer, which lets a value injected during superclass construction survive.
     */
    private ProxyState<PictureUploadStatus> proxyState;
    /**
     * Counter bound to this proxy's row. It reads columnInfo and proxyState when its methods are
     * called rather than when it is created, so it can be built before injection has happened.
     */
    private final MutableRealmInteger.Managed<PictureUploadStatus> numUploadAttemptsMutableRealmInteger = new MutableRealmInteger.Managed<PictureUploadStatus>() {
        @Override
        public long getColumnIndex() {
            return columnInfo.numUploadAttemptsColKey;
        }

        @Override
        public ProxyState<PictureUploadStatus> getProxyState() {
            return proxyState;
        }
    };

    /**
     * proxyState must already be set when this body runs. After setConstructionFinished, the
     * setters stop using the construction-time branch, and realmSet$pictureUuid starts throwing.
     */
    public com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: a second call keeps the first binding instead of rebinding
        // to whatever context is current.
        if (this.proxyState != null) {
            return;
        }

        // Takes the realm, row, column info, default-value flag and excluded fields that the
        // caller placed in the context before constructing the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PictureUploadStatusColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PictureUploadStatus>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$pictureUuid() {
        // Confirms that the owning realm can still be used before the row is touched. The same
        // guard runs at the start of every getter and every post-construction setter.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pictureUuidColKey);
    }

    @Override
    public void realmSet$pictureUuid(String value) {
        // The key is stored when the row is created, so during construction this call does
        // nothing. Once construction is over, any call throws, even one that passes the value
        // already stored.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // This is primary key
            throw new RealmException("Primary key field 'pictureUuid' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$trailUuid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trailUuidColKey);
    }

    @Override
    public void realmSet$trailUuid(String value) {
        // During construction, a write counts as a default value and is applied only when the
        // context allows defaults. newProxyInstance and copyOrUpdate pass false, so such writes
        // are dropped there and the existing row keeps its contents.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // default value of the field is used
            Row row = proxyState.getRow$realm();
            // trailUuid is a required column, so null is rejected on the construction path as well
            // as on the normal path.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trailUuid' to null.");
            }
            // Writes through the table with the row's object key. The trailing true is the same
            // flag every construction-time write in this class passes.
            row.getTable().setString(columnInfo.trailUuidColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'trailUuid' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.trailUuidColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$syncedAt() {
        proxyState.getRealm$realm().checkIfValid();
        // Checked first so that an empty cell reaches the caller as null instead of as a number.
        if (proxyState.getRow$realm().isNull(columnInfo.syncedAtColKey)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.syncedAtColKey);
    }

    @Override
    public void realmSet$syncedAt(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // default value of the field is used
            Row row = proxyState.getRow$realm();
            // A null default is stored as an actual null cell, keeping syncedAt distinguishable
            // from zero.
            if (value == null) {
                row.getTable().setNull(columnInfo.syncedAtColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.syncedAtColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.syncedAtColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.syncedAtColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public MutableRealmInteger realmGet$numUploadAttempts() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the same counter object on every call. Its value is read from the row each time
        // get() is called, and changes go through that object, which is why there is no setter for
        // this field.
        return numUploadAttemptsMutableRealmInteger;
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$uploadMode() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long. The cast keeps the low 32 bits, which loses nothing for values
        // written through realmSet$uploadMode.
        return (int) proxyState.getRow$realm().getLong(columnInfo.uploadModeColKey);
    }

    @Override
    public void realmSet$uploadMode(int value) {
        // Same construction-time rule as the other setters. Being a primitive, uploadMode needs no
        // null check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // default value of the field is used
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uploadModeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uploadModeColKey, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the expected table "PictureUploadStatus" as not embedded, with 5 persisted and
        // 0 computed properties. The 5 has to match the number of addPersistedProperty calls
        // below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "PictureUploadStatus", false, 5, 0);
        // The trailing flags are primary key, indexed and required. pictureUuid is the only
        // primary key, and syncedAt is the only column left optional, which matches its Long
        // accessors that accept null.
        builder.addPersistedProperty(NO_ALIAS, "pictureUuid", RealmFieldType.STRING, true, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trailUuid", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "syncedAt", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "numUploadAttempts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "uploadMode", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh set of column keys from the given schema. The accessors use these keys
     * instead of looking up names.
     */
    public static PictureUploadStatusColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PictureUploadStatusColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "PictureUploadStatus";
    }

    /**
     * Exposes the table name as a compile-time constant, so it can appear in places that need one,
     * such as annotations.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PictureUploadStatus";
    }

    /**
     * Wraps an existing row. The context is filled so that the constructor's injection picks up
     * this realm and row, then cleared so that a later construction cannot bind to the same row.
     * Default values are turned off, so construction leaves the row unchanged.
     */
    public static com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PictureUploadStatus.class), false, Collections.<String>emptyList());
        com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy obj = new com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns an unfrozen object unchanged if it is already managed by a realm with this file
     * path, after requiring that realm to be on the same thread. Otherwise it reuses a proxy from
     * the cache, or, when update is true and a row with the same pictureUuid exists, binds a proxy
     * to that row and overwrites it. Failing both, it inserts a new row through copy. Frozen
     * objects skip the first check and are always copied.
     */
    public static PictureUploadStatus copyOrUpdate(Realm realm, PictureUploadStatusColumnInfo columnInfo, PictureUploadStatus object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // Thread ownership is checked before the path, so a proxy from another thread
                // throws even when it points at the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file means the object is already stored here. A proxy from a different
                // realm file falls through and is copied like a plain object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed proxy, so an object met twice in one
        // call chain is stored only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PictureUploadStatus) cachedRealmObject;
        }

        PictureUploadStatus realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PictureUploadStatus.class);
            long pkColumnKey = columnInfo.pictureUuidColKey;
            // Looks up the row with the same primary key. For example, if pictureUuid "p1" is not
            // in the table, the result is NO_MATCH, canUpdate turns false, and the object is
            // inserted through copy instead.
            long rowIndex = table.findFirstString(pkColumnKey, ((PictureUploadStatusRealmProxyInterface) object).realmGet$pictureUuid());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The context is set and cleared in try/finally, so a failing constructor
                    // cannot leave it pointing at this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy();
                    // Recorded before update runs, so any later lookup of the same source object
                    // returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Collects all five column values from the source into one builder and creates the row in a
     * single step, so the primary key and the other columns are written together. A source already
     * in the cache is returned without a second insert.
     */
    public static PictureUploadStatus copy(Realm realm, PictureUploadStatusColumnInfo columnInfo, PictureUploadStatus newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PictureUploadStatus) cachedRealmObject;
        }

        Table table = realm.getTable(PictureUploadStatus.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.pictureUuidColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$pictureUuid());
        builder.addString(columnInfo.trailUuidColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$trailUuid());
        builder.addInteger(columnInfo.syncedAtColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$syncedAt());
        // Stores the counter's current value, read through get() on the source object.
        builder.addMutableRealmInteger(columnInfo.numUploadAttemptsColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$numUploadAttempts());
        builder.addInteger(columnInfo.uploadModeColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$uploadMode());

        // createNewObject returns the new row, which is then wrapped the same way as any existing
        // row.
        com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObject);

        return realmObject;
    }

    /**
     * Overwrites every column of the existing row with the source's values. The primary key is
     * written too, with the same value used to find the row. The returned proxy reads from that
     * row, so it shows the new values afterwards.
     */
    public static PictureUploadStatus update(Realm realm, PictureUploadStatusColumnInfo columnInfo, PictureUploadStatus realmObject, PictureUploadStatus newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(PictureUploadStatus.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields

        builder.addString(columnInfo.pictureUuidColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$pictureUuid());
        builder.addString(columnInfo.trailUuidColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$trailUuid());
        builder.addInteger(columnInfo.syncedAtColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$syncedAt());
        builder.addMutableRealmInteger(columnInfo.numUploadAttemptsColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$numUploadAttempts());
        builder.addInteger(columnInfo.uploadModeColKey, ((PictureUploadStatusRealmProxyInterface) newObject).realmGet$uploadMode());

        // Applies the collected values to the row whose primary key matches the value added above.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Builds a plain, unmanaged copy. If the depth limit is exceeded or the input is null, the
     * result is null: with maxDepth 0, a call at depth 0 copies, while a call at depth 1 returns
     * null. This model has no links, so depth matters only for the entry call and for cache reuse.
     */
    public static PictureUploadStatus createDetachedCopy(PictureUploadStatus realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check the cache
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PictureUploadStatus unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PictureUploadStatus) cachedObject.object;
            }
            unmanagedObject = (PictureUploadStatus) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new PictureUploadStatus();
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        }
        // Deep value copy of all fields (except RealmObjects and RealmLists)
        ((PictureUploadStatusRealmProxyInterface) unmanagedObject).realmSet$pictureUuid(((PictureUploadStatusRealmProxyInterface) realmObject).realmGet$pictureUuid());
        ((PictureUploadStatusRealmProxyInterface) unmanagedObject).realmSet$trailUuid(((PictureUploadStatusRealmProxyInterface) realmObject).realmGet$trailUuid());
        ((PictureUploadStatusRealmProxyInterface) unmanagedObject).realmSet$syncedAt(((PictureUploadStatusRealmProxyInterface) realmObject).realmGet$syncedAt());

        ((PictureUploadStatusRealmProxyInterface) unmanagedObject).realmGet$numUploadAttempts().set((((PictureUploadStatusRealmProxyInterface) realmObject).realmGet$numUploadAttempts()).get());

        ((PictureUploadStatusRealmProxyInterface) unmanagedObject).realmSet$uploadMode(((PictureUploadStatusRealmProxyInterface) realmObject).realmGet$uploadMode());

        // Every field has been copied by value, including the counter, which is copied through its
        // current get() value.
        return unmanagedObject;
    }

    /**
     * When update is true, it finds the row by pictureUuid and writes into it. Otherwise, or when
     * no row matches, it creates a row with the JSON's key. After that, only the keys present in
     * the JSON are written; absent keys keep the row's current or default values.
     */
    public static PictureUploadStatus createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        PictureUploadStatus obj = null;
        if (update) {
            Table table = realm.getTable(PictureUploadStatus.class);
            PictureUploadStatusColumnInfo columnInfo = (PictureUploadStatusColumnInfo) realm.getSchema().getColumnInfo(PictureUploadStatus.class);
            long pkColumnKey = columnInfo.pictureUuidColKey;
            long rowIndex = Table.NO_MATCH;
            // isNull is true both for a missing key and for an explicit JSON null, so in either
            // case the lookup is skipped and the code falls through to creation.
            if (!json.isNull("pictureUuid")) {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("pictureUuid"));
            }
            if (rowIndex != Table.NO_MATCH) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PictureUploadStatus.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // A missing pictureUuid throws. An explicit null creates a row whose primary key is
            // null.
            if (json.has("pictureUuid")) {
                if (json.isNull("pictureUuid")) {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy) realm.createObjectInternal(PictureUploadStatus.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy) realm.createObjectInternal(PictureUploadStatus.class, json.getString("pictureUuid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pictureUuid'.");
            }
        }
        // An explicit null for trailUuid reaches the setter, which rejects it because the column
        // is required.
        if (json.has("trailUuid")) {
            if (json.isNull("trailUuid")) {
                ((PictureUploadStatusRealmProxyInterface) obj).realmSet$trailUuid(null);
            } else {
                ((PictureUploadStatusRealmProxyInterface) obj).realmSet$trailUuid((String) json.getString("trailUuid"));
            }
        }
        // For syncedAt, an explicit null clears the stored timestamp, and a number replaces it.
        if (json.has("syncedAt")) {
            if (json.isNull("syncedAt")) {
                ((PictureUploadStatusRealmProxyInterface) obj).realmSet$syncedAt(null);
            } else {
                ((PictureUploadStatusRealmProxyInterface) obj).realmSet$syncedAt((long) json.getLong("syncedAt"));
            }
        }
        // For the counter, an explicit null stores null, and a number is read as a long, for
        // example 3 stores 3.
        if (json.has("numUploadAttempts")) {
            ((PictureUploadStatusRealmProxyInterface) obj).realmGet$numUploadAttempts().set(json.isNull("numUploadAttempts") ? null : (long) json.getLong("numUploadAttempts"));
        }
        // uploadMode is a primitive int, so an explicit null cannot be represented and is rejected
        // before any setter runs.
        if (json.has("uploadMode")) {
            if (json.isNull("uploadMode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uploadMode' to null.");
            } else {
                ((PictureUploadStatusRealmProxyInterface) obj).realmSet$uploadMode((int) json.getInt("uploadMode"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a plain PictureUploadStatus, skipping unknown names, then stores
     * it with copyToRealmOrUpdate, so a row with the same pictureUuid is overwritten. A missing
     * key is detected only after the whole object has been consumed.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static PictureUploadStatus createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        PictureUploadStatus obj = new PictureUploadStatus();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("pictureUuid")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so that the reader advances to the next
                    // name.
                    reader.skipValue();
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$pictureUuid(null);
                } else {
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$pictureUuid((String) reader.nextString());
                }
                // Set for an explicit null key as well, so a null primary key is accepted rather
                // than reported as missing.
                jsonHasPrimaryKey = true;
            } else if (name.equals("trailUuid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$trailUuid(null);
                } else {
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$trailUuid((String) reader.nextString());
                }
            } else if (name.equals("syncedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$syncedAt(null);
                } else {
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$syncedAt((long) reader.nextLong());
                }
            } else if (name.equals("numUploadAttempts")) {
                // The counter stays null unless a number is present, and the value is assigned
                // only after the token has been consumed.
                Long numUploadAttempts = null;
                if (reader.peek() != JsonToken.NULL) {
                    numUploadAttempts = reader.nextLong();
                } else {
                    reader.skipValue();
                }
                ((PictureUploadStatusRealmProxyInterface) obj).realmGet$numUploadAttempts().set(numUploadAttempts);
            } else if (name.equals("uploadMode")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before the exception is thrown, leaving the reader just
                    // past this value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uploadMode' to null.");
                } else {
                    ((PictureUploadStatusRealmProxyInterface) obj).realmSet$uploadMode((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'pictureUuid'.");
        }
        // The plain object is handed over here. The stored row is created or updated from its
        // values.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Writes one object through native table calls and returns the row's object key. An unfrozen
     * object already managed by this realm's file is not written; its existing key is returned.
     */
    public static long insert(Realm realm, PictureUploadStatus object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PictureUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        PictureUploadStatusColumnInfo columnInfo = (PictureUploadStatusColumnInfo) realm.getSchema().getColumnInfo(PictureUploadStatus.class);
        long pkColumnKey = columnInfo.pictureUuidColKey;
        String primaryKeyValue = ((PictureUploadStatusRealmProxyInterface) object).realmGet$pictureUuid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            // A null key skips the lookup, so a row with a null primary key is created directly.
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // An existing key throws instead of overwriting; insert only adds rows.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the key so that the batch overload can skip this object if it comes up again.
        cache.put(object, rowIndex);
        String realmGet$trailUuid = ((PictureUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
        // Null optional values are skipped, leaving the new row's initial cell values in place.
        if (realmGet$trailUuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, rowIndex, realmGet$trailUuid, false);
        }
        Long realmGet$syncedAt = ((PictureUploadStatusRealmProxyInterface) object).realmGet$syncedAt();
        if (realmGet$syncedAt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGet$syncedAt, false);
        }
        MutableRealmInteger mutableRealmIntegerPtr = ((PictureUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts();
        Long realmGet$mutableRealmIntegerPtr = mutableRealmIntegerPtr.get();
        if (realmGet$mutableRealmIntegerPtr != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGet$mutableRealmIntegerPtr, false);
        }
        // uploadMode is a primitive, so it is written unconditionally, with 0 for an object that
        // never set it.
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, ((PictureUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        return rowIndex;
    }

    /**
     * Resolves the table, native pointer and column keys once and reuses them for the whole batch.
     * Each object then follows the single-object insert rules.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PictureUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        PictureUploadStatusColumnInfo columnInfo = (PictureUploadStatusColumnInfo) realm.getSchema().getColumnInfo(PictureUploadStatus.class);
        long pkColumnKey = columnInfo.pictureUuidColKey;
        PictureUploadStatus object = null;
        while (objects.hasNext()) {
            object = (PictureUploadStatus) objects.next();
            // Objects already in the cache, from earlier in this batch or from a previous call
            // with the same map, are skipped.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An object already managed by this realm's file is recorded with its existing
                    // key, and nothing is written for it.
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((PictureUploadStatusRealmProxyInterface) object).realmGet$pictureUuid();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$trailUuid = ((PictureUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
            if (realmGet$trailUuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, rowIndex, realmGet$trailUuid, false);
            }
            Long realmGet$syncedAt = ((PictureUploadStatusRealmProxyInterface) object).realmGet$syncedAt();
            if (realmGet$syncedAt != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGet$syncedAt, false);
            }
            MutableRealmInteger mutableRealmIntegerPtr = ((PictureUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts();
            Long realmGet$mutableRealmIntegerPtr = mutableRealmIntegerPtr.get();
            if (realmGet$mutableRealmIntegerPtr != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGet$mutableRealmIntegerPtr, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, ((PictureUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        }
    }

    /**
     * Like insert, but a row with a matching primary key is reused instead of being rejected. Null
     * values are written explicitly instead of skipped, so the row ends up matching the object
     * field by field.
     */
    public static long insertOrUpdate(Realm realm, PictureUploadStatus object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PictureUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        PictureUploadStatusColumnInfo columnInfo = (PictureUploadStatusColumnInfo) realm.getSchema().getColumnInfo(PictureUploadStatus.class);
        long pkColumnKey = columnInfo.pictureUuidColKey;
        String primaryKeyValue = ((PictureUploadStatusRealmProxyInterface) object).realmGet$pictureUuid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // A row is created only when no row with this key exists; otherwise, the found row is
            // overwritten in place.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$trailUuid = ((PictureUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
        if (realmGet$trailUuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, rowIndex, realmGet$trailUuid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.trailUuidColKey, rowIndex, false);
        }
        Long realmGet$syncedAt = ((PictureUploadStatusRealmProxyInterface) object).realmGet$syncedAt();
        if (realmGet$syncedAt != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGet$syncedAt, false);
        } else {
            // For example, an object with a null syncedAt clears a timestamp stored earlier, where
            // insert would have left the cell untouched.
            Table.nativeSetNull(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, false);
        }
        MutableRealmInteger mutableRealmIntegerPtr = ((PictureUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts();
        Long realmGet$mutableRealmIntegerPtr = mutableRealmIntegerPtr.get();
        if (realmGet$mutableRealmIntegerPtr != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGet$mutableRealmIntegerPtr, false);
        } else {
            // A null counter is written as null as well, replacing any earlier count.
            Table.nativeSetNull(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, ((PictureUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same skip rules as the batch insert and the same
     * overwrite-with-nulls rules as the single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(PictureUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        PictureUploadStatusColumnInfo columnInfo = (PictureUploadStatusColumnInfo) realm.getSchema().getColumnInfo(PictureUploadStatus.class);
        long pkColumnKey = columnInfo.pictureUuidColKey;
        PictureUploadStatus object = null;
        while (objects.hasNext()) {
            object = (PictureUploadStatus) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((PictureUploadStatusRealmProxyInterface) object).realmGet$pictureUuid();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$trailUuid = ((PictureUploadStatusRealmProxyInterface) object).realmGet$trailUuid();
            if (realmGet$trailUuid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.trailUuidColKey, rowIndex, realmGet$trailUuid, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.trailUuidColKey, rowIndex, false);
            }
            Long realmGet$syncedAt = ((PictureUploadStatusRealmProxyInterface) object).realmGet$syncedAt();
            if (realmGet$syncedAt != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGet$syncedAt, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, false);
            }
            MutableRealmInteger mutableRealmIntegerPtr = ((PictureUploadStatusRealmProxyInterface) object).realmGet$numUploadAttempts();
            Long realmGet$mutableRealmIntegerPtr = mutableRealmIntegerPtr.get();
            if (realmGet$mutableRealmIntegerPtr != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGet$mutableRealmIntegerPtr, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, ((PictureUploadStatusRealmProxyInterface) object).realmGet$uploadMode(), false);
        }
    }

    /**
     * Gives the framework access to this proxy's realm and row binding.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A proxy whose row or realm is no longer valid prints a fixed text instead of reading the
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as PictureUploadStatus =
        // proxy[{pictureUuid:p1},{trailUuid:t1},{syncedAt:null},{numUploadAttempts:3},{uploadMode:0}].
        StringBuilder stringBuilder = new StringBuilder("PictureUploadStatus = proxy[");
        stringBuilder.append("{pictureUuid:");
        stringBuilder.append(realmGet$pictureUuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trailUuid:");
        stringBuilder.append(realmGet$trailUuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncedAt:");
        stringBuilder.append(realmGet$syncedAt() != null ? realmGet$syncedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numUploadAttempts:");
        // A null counter value is appended by StringBuilder as "null".
        stringBuilder.append(realmGet$numUploadAttempts().get());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uploadMode:");
        stringBuilder.append(realmGet$uploadMode());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm file path, the table name and the row's object key, the same identity
     * that equals compares, without the frozen state and version that equals also checks. Equal
     * proxies therefore always have equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XORing its two halves. For example, key 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they point at the same row: same class, same realm file, same
     * frozen state, same realm version, same table and same object key. Field values are not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy aPictureUploadStatus = (com_veldanix_wikilocandroid_data_model_PictureUploadStatusRealmProxy)o;

        BaseRealm thisRealm = ((RealmObjectProxy)this).realmGet$proxyState().getRealm$realm();
        BaseRealm otherRealm = ((RealmObjectProxy)aPictureUploadStatus).realmGet$proxyState().getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies for the same row in realm instances at different versions are treated as
        // different objects.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPictureUploadStatus.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aPictureUploadStatus.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the five column keys this proxy uses. The keys come either from the schema or from
     * another instance through copy.
     */
    public static final class PictureUploadStatusColumnInfo extends ColumnInfo {
        public long pictureUuidColKey;
        public long trailUuidColKey;
        public long syncedAtColKey;
        public long numUploadAttemptsColKey;
        public long uploadModeColKey;

        public PictureUploadStatusColumnInfo(OsSchemaInfo schemaInfo) {
            // 5 is the number of columns registered below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PictureUploadStatus");
            // Registers the Java field name against the stored column name and keeps the column
            // key that is returned. The two names are identical for every field here.
            this.pictureUuidColKey = addColumnDetails("pictureUuid", "pictureUuid", objectSchemaInfo);
            this.trailUuidColKey = addColumnDetails("trailUuid", "trailUuid", objectSchemaInfo);
            this.syncedAtColKey = addColumnDetails("syncedAt", "syncedAt", objectSchemaInfo);
            this.numUploadAttemptsColKey = addColumnDetails("numUploadAttempts", "numUploadAttempts", objectSchemaInfo);
            this.uploadModeColKey = addColumnDetails("uploadMode", "uploadMode", objectSchemaInfo);
        }

        /**
         * Starts from an existing instance and copies its keys. The mutable flag is passed on to
         * ColumnInfo unchanged.
         */
        public PictureUploadStatusColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new PictureUploadStatusColumnInfo(this, mutable);
        }

        /**
         * Overwrites all five keys of the destination. Both arguments must be
         * PictureUploadStatusColumnInfo, or the casts throw.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PictureUploadStatusColumnInfo src = (PictureUploadStatusColumnInfo) rawSrc;
            final PictureUploadStatusColumnInfo dst = (PictureUploadStatusColumnInfo) rawDst;
            dst.pictureUuidColKey = src.pictureUuidColKey;
            dst.trailUuidColKey = src.trailUuidColKey;
            dst.syncedAtColKey = src.syncedAtColKey;
            dst.numUploadAttemptsColKey = src.numUploadAttemptsColKey;
            dst.uploadModeColKey = src.uploadModeColKey;
        }
    }
}
