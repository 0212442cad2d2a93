/*
 * Maps the five nullable string properties of UtmParams (utmSource, utmMedium, utmCampaign,
 * utmTerm, utmContent) onto a Realm table row, so a managed object reads and writes columns
 * instead of Java fields. UtmParamsColumnInfo resolves each property name to a column key once per
 * schema, and every accessor combines that key with the row held in proxyState. Static helpers
 * move data in and out: parsing a JSON object or stream, copying into a Realm with copyOrUpdate
 * and copy, bulk writes through insert and insertOrUpdate using native table calls, and
 * createDetachedCopy back to a plain UtmParams. newProxyInstance must fill the thread's object
 * context before the constructor runs, because realm$injectObjectContext builds proxyState from
 * that context. equals and hashCode identify an object by its Realm path, a string derived from
 * proxyState and the row's object key, never by field values.
 */
package io.realm;

import realmutil.LogStrings;

import android.annotation.TargetApi;
import android.support.v4.media.a_2;
import android.support.v4.media.session.b_2;
import android.util.JsonReader;
import android.util.JsonToken;

import com.veldanix.wikilocandroid.data.model.UtmParams;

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
import java.util.Map;
import java.util.Set;

import textutil.StringBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/** RealmProxy — representa a UtmParams em um formato que "encaixa" todos os atributos/colunas da tabela UtmParams em uma classe */
public class com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy extends UtmParams implements RealmObjectProxy {

    private static final String NO_ALIAS = "";

    /**
     * Column keys for the schema this object was created under; set from the object context in
     * realm$injectObjectContext and null until then.
     */
    private UtmParamsColumnInfo columnInfo;
    /**
     * Holds the Realm, the row and the construction flags; every getter and setter dereferences
     * it, so it must be set before any accessor runs.
     */
    private ProxyState<UtmParams> proxyState;

    /**
     * Caches the column key of each of the five UtmParams properties, so accessors never look
     * columns up by name; super(5) sizes the base for exactly these five columns.
     */
    public static final class UtmParamsColumnInfo extends ColumnInfo {
        public long utmSourceColKey;
        public long utmMediumColKey;
        public long utmCampaignColKey;
        public long utmTermColKey;
        public long utmContentColKey;

        /**
         * Looks up each property in the "UtmParams" object schema and records its key; the Java
         * field name and the stored column name are the same string for every field here.
         */
        public UtmParamsColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UtmParams");
            this.utmSourceColKey = addColumnDetails("utmSource", "utmSource", objectSchemaInfo);
            this.utmMediumColKey = addColumnDetails("utmMedium", "utmMedium", objectSchemaInfo);
            this.utmCampaignColKey = addColumnDetails("utmCampaign", "utmCampaign", objectSchemaInfo);
            this.utmTermColKey = addColumnDetails("utmTerm", "utmTerm", objectSchemaInfo);
            this.utmContentColKey = addColumnDetails("utmContent", "utmContent", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base constructor applies the mutability flag, and copy(src,
         * this) transfers the five keys.
         */
        public UtmParamsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new UtmParamsColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UtmParamsColumnInfo src = (UtmParamsColumnInfo) rawSrc;
            final UtmParamsColumnInfo dst = (UtmParamsColumnInfo) rawDst;
            dst.utmSourceColKey = src.utmSourceColKey;
            dst.utmMediumColKey = src.utmMediumColKey;
            dst.utmCampaignColKey = src.utmCampaignColKey;
            dst.utmTermColKey = src.utmTermColKey;
            dst.utmContentColKey = src.utmContentColKey;
        }
    }

    /**
     * Built once at class load, so getExpectedObjectSchemaInfo returns the same instance on every
     * call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * newProxyInstance fills the thread's object context before calling this constructor, and
     * proxyState must already be non-null when this line runs; marking construction finished
     * switches every setter from the default-value path to direct row writes.
     */
    public com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (UtmParamsColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<UtmParams>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$utmSource() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.utmSourceColKey);
    }

    @Override
    public void realmSet$utmSource(String value) {
        if (proxyState.isUnderConstruction()) {
            // Durante a construção, grava apenas se valores padrão forem aceitos
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.utmSourceColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.utmSourceColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.utmSourceColKey);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.utmSourceColKey, value);
    }

    @Override
    public String realmGet$utmMedium() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.utmMediumColKey);
    }

    @Override
    public void realmSet$utmMedium(String value) {
        if (proxyState.isUnderConstruction()) {
            // Durante a construção, grava apenas se valores padrão forem aceitos
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.utmMediumColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.utmMediumColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.utmMediumColKey);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.utmMediumColKey, value);
    }

    @Override
    public String realmGet$utmCampaign() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.utmCampaignColKey);
    }

    @Override
    public void realmSet$utmCampaign(String value) {
        if (proxyState.isUnderConstruction()) {
            // Durante a construção, grava apenas se valores padrão forem aceitos
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.utmCampaignColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.utmCampaignColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.utmCampaignColKey);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.utmCampaignColKey, value);
    }

    @Override
    public String realmGet$utmTerm() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.utmTermColKey);
    }

    @Override
    public void realmSet$utmTerm(String value) {
        if (proxyState.isUnderConstruction()) {
            // Durante a construção, grava apenas se valores padrão forem aceitos
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.utmTermColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.utmTermColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.utmTermColKey);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.utmTermColKey, value);
    }

    @Override
    public String realmGet$utmContent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.utmContentColKey);
    }

    @Override
    public void realmSet$utmContent(String value) {
        if (proxyState.isUnderConstruction()) {
            // Durante a construção, grava apenas se valores padrão forem aceitos
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.utmContentColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.utmContentColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.utmContentColKey);
            return;
        }

        proxyState.getRow$realm().setString(columnInfo.utmContentColKey, value);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static UtmParamsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UtmParamsColumnInfo(schemaInfo);
    }

    /**
     * Returns the same class name used by ClassNameHelper and by the schema builder; changing one
     * without the others breaks the schema lookup in UtmParamsColumnInfo.
     */
    public static String getSimpleClassName() {
        return "UtmParams";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "UtmParams";
    }

    /**
     * Declares a non-embedded class with capacity for 5 persisted and 0 computed properties; each
     * column is STRING, and the three false flags mark it as not a primary key, not indexed and
     * not required, so every column accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UtmParams", false, 5, 0);
        builder.addPersistedProperty("", "utmSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "utmMedium", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "utmCampaign", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "utmTerm", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "utmContent", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Always creates a new row: the update flag is not read, and the schema declares no primary
     * key that could match an existing row. Only keys present in json are written: an absent key
     * leaves the column at its initial value, a JSON null stores null, and any other value goes
     * through getString, so {"utmSource":5} stores "5".
     */
    public static UtmParams createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The returned object is already fully constructed, so the setters below take the
        // direct-write path rather than the default-value path.
        UtmParams obj = realm.createObjectInternal(UtmParams.class, true, Collections.emptyList());
        if (json.has("utmSource")) {
            if (json.isNull("utmSource")) {
                obj.realmSet$utmSource(null);
            } else {
                obj.realmSet$utmSource(json.getString("utmSource"));
            }
        }
        if (json.has("utmMedium")) {
            if (json.isNull("utmMedium")) {
                obj.realmSet$utmMedium(null);
            } else {
                obj.realmSet$utmMedium(json.getString("utmMedium"));
            }
        }
        if (json.has("utmCampaign")) {
            if (json.isNull("utmCampaign")) {
                obj.realmSet$utmCampaign(null);
            } else {
                obj.realmSet$utmCampaign(json.getString("utmCampaign"));
            }
        }
        if (json.has("utmTerm")) {
            if (json.isNull("utmTerm")) {
                obj.realmSet$utmTerm(null);
            } else {
                obj.realmSet$utmTerm(json.getString("utmTerm"));
            }
        }
        if (json.has("utmContent")) {
            if (json.isNull("utmContent")) {
                obj.realmSet$utmContent(null);
            } else {
                obj.realmSet$utmContent(json.getString("utmContent"));
            }
        }
        return obj;
    }

    @TargetApi(11)
    public static UtmParams createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        UtmParams obj = new UtmParams();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("utmSource")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$utmSource(reader.nextString());
                } else {
                    // skipValue consumes the null token; setting null alone would leave the reader
                    // on that token and the next nextName call would fail.
                    reader.skipValue();
                    obj.realmSet$utmSource(null);
                }
            } else if (name.equals("utmMedium")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$utmMedium(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$utmMedium(null);
                }
            } else if (name.equals("utmCampaign")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$utmCampaign(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$utmCampaign(null);
                }
            } else if (name.equals("utmTerm")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$utmTerm(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$utmTerm(null);
                }
            } else if (name.equals("utmContent")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$utmContent(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$utmContent(null);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects and
                // arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm returns the managed copy, not obj, so callers must use this return value to
        // see the stored row.
        return realm.copyToRealm(obj);
    }

    public static UtmParams copyOrUpdate(Realm realm, UtmParamsColumnInfo columnInfo, UtmParams object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A frozen proxy or an unmanaged object skips this block and is copied; only a live proxy
        // can be returned as is.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so a live proxy from another
                // thread is rejected even when it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so no copy is made; a
                // proxy of a different file on this thread falls through and is copied like an
                // unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps each source object to its managed copy for one import, so an object reached
        // twice produces one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UtmParams) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Reads all five values through the source's getters and creates the row in one builder call,
     * then wraps it in a new proxy. The update flag is not read; every call that passes the cache
     * check adds a row.
     */
    public static UtmParams copy(Realm realm, UtmParamsColumnInfo columnInfo, UtmParams newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UtmParams) cachedRealmObject;
        }

        Table table = realm.getTable(UtmParams.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addString(columnInfo.utmSourceColKey, newObject.realmGet$utmSource());
        builder.addString(columnInfo.utmMediumColKey, newObject.realmGet$utmMedium());
        builder.addString(columnInfo.utmCampaignColKey, newObject.realmGet$utmCampaign());
        builder.addString(columnInfo.utmTermColKey, newObject.realmGet$utmTerm());
        builder.addString(columnInfo.utmContentColKey, newObject.realmGet$utmContent());

        com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Recording the copy here lets later copyOrUpdate or copy calls with the same source,
        // within this import, reuse it instead of inserting again.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * When object is a live proxy of a Realm at this path, it returns LogStrings.getRowKey(proxy)
     * and writes nothing. Otherwise it creates a row and writes only the non-null fields, leaving
     * null fields at the new row's initial value. Unlike the iterator overload, it does not
     * consult cache before writing; it only records the new key.
     */
    public static long insert(Realm realm, UtmParams object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.getRowKey(proxy);
            }
        }

        Table table = realm.getTable(UtmParams.class);
        // The native pointer and column info are fetched once and reused for each field write
        // below.
        long tableNativePtr = table.getNativePtr();
        UtmParamsColumnInfo columnInfo = (UtmParamsColumnInfo) realm.getSchema().getColumnInfo(UtmParams.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$utmSource = object.realmGet$utmSource();
        if (realmGet$utmSource != null) {
            // The last argument false marks the write as an explicit value rather than a default.
            Table.nativeSetString(tableNativePtr, columnInfo.utmSourceColKey, objKey, realmGet$utmSource, false);
        }
        String realmGet$utmMedium = object.realmGet$utmMedium();
        if (realmGet$utmMedium != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmMediumColKey, objKey, realmGet$utmMedium, false);
        }
        String realmGet$utmCampaign = object.realmGet$utmCampaign();
        if (realmGet$utmCampaign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmCampaignColKey, objKey, realmGet$utmCampaign, false);
        }
        String realmGet$utmTerm = object.realmGet$utmTerm();
        if (realmGet$utmTerm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmTermColKey, objKey, realmGet$utmTerm, false);
        }
        String realmGet$utmContent = object.realmGet$utmContent();
        if (realmGet$utmContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmContentColKey, objKey, realmGet$utmContent, false);
        }
        return objKey;
    }

    /**
     * Resolves the table, native pointer and column info once for the whole batch. Objects already
     * in cache are skipped, so a duplicate in the iterator yields one row, and a live proxy of a
     * Realm at this path is recorded under its existing object key instead of being copied. Any
     * element that is not a UtmParams fails at the cast with ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(UtmParams.class);
        long tableNativePtr = table.getNativePtr();
        UtmParamsColumnInfo columnInfo = (UtmParamsColumnInfo) realm.getSchema().getColumnInfo(UtmParams.class);
        UtmParams object = null;
        while (objects.hasNext()) {
            object = (UtmParams) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                // Each remaining object gets a fresh row, and its key goes into cache before the
                // fields are written.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$utmSource = object.realmGet$utmSource();
                if (realmGet$utmSource != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmSourceColKey, objKey, realmGet$utmSource, false);
                }
                String realmGet$utmMedium = object.realmGet$utmMedium();
                if (realmGet$utmMedium != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmMediumColKey, objKey, realmGet$utmMedium, false);
                }
                String realmGet$utmCampaign = object.realmGet$utmCampaign();
                if (realmGet$utmCampaign != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmCampaignColKey, objKey, realmGet$utmCampaign, false);
                }
                String realmGet$utmTerm = object.realmGet$utmTerm();
                if (realmGet$utmTerm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmTermColKey, objKey, realmGet$utmTerm, false);
                }
                String realmGet$utmContent = object.realmGet$utmContent();
                if (realmGet$utmContent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmContentColKey, objKey, realmGet$utmContent, false);
                }
            }
        }
    }

    /**
     * Follows the same flow as insert, except that each null field is written explicitly with
     * nativeSetNull instead of being skipped. It creates a new row whenever it writes; no existing
     * row is looked up, since the class has no primary key.
     */
    public static long insertOrUpdate(Realm realm, UtmParams object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.getRowKey(proxy);
            }
        }

        Table table = realm.getTable(UtmParams.class);
        long tableNativePtr = table.getNativePtr();
        UtmParamsColumnInfo columnInfo = (UtmParamsColumnInfo) realm.getSchema().getColumnInfo(UtmParams.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$utmSource = object.realmGet$utmSource();
        if (realmGet$utmSource != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmSourceColKey, objKey, realmGet$utmSource, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.utmSourceColKey, objKey, false);
        }
        String realmGet$utmMedium = object.realmGet$utmMedium();
        if (realmGet$utmMedium != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmMediumColKey, objKey, realmGet$utmMedium, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.utmMediumColKey, objKey, false);
        }
        String realmGet$utmCampaign = object.realmGet$utmCampaign();
        if (realmGet$utmCampaign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmCampaignColKey, objKey, realmGet$utmCampaign, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.utmCampaignColKey, objKey, false);
        }
        String realmGet$utmTerm = object.realmGet$utmTerm();
        if (realmGet$utmTerm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmTermColKey, objKey, realmGet$utmTerm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.utmTermColKey, objKey, false);
        }
        String realmGet$utmContent = object.realmGet$utmContent();
        if (realmGet$utmContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.utmContentColKey, objKey, realmGet$utmContent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.utmContentColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate with the same cache and same-Realm shortcuts as the batch
     * insert; nulls are written explicitly, as in the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(UtmParams.class);
        long tableNativePtr = table.getNativePtr();
        UtmParamsColumnInfo columnInfo = (UtmParamsColumnInfo) realm.getSchema().getColumnInfo(UtmParams.class);
        UtmParams object = null;
        while (objects.hasNext()) {
            object = (UtmParams) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$utmSource = object.realmGet$utmSource();
                if (realmGet$utmSource != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmSourceColKey, objKey, realmGet$utmSource, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.utmSourceColKey, objKey, false);
                }
                String realmGet$utmMedium = object.realmGet$utmMedium();
                if (realmGet$utmMedium != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmMediumColKey, objKey, realmGet$utmMedium, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.utmMediumColKey, objKey, false);
                }
                String realmGet$utmCampaign = object.realmGet$utmCampaign();
                if (realmGet$utmCampaign != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmCampaignColKey, objKey, realmGet$utmCampaign, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.utmCampaignColKey, objKey, false);
                }
                String realmGet$utmTerm = object.realmGet$utmTerm();
                if (realmGet$utmTerm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmTermColKey, objKey, realmGet$utmTerm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.utmTermColKey, objKey, false);
                }
                String realmGet$utmContent = object.realmGet$utmContent();
                if (realmGet$utmContent != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.utmContentColKey, objKey, realmGet$utmContent, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.utmContentColKey, objKey, false);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. cache stores, for each source object, its
     * unmanaged copy and the smallest depth at which that copy was filled. A hit at the same or a
     * greater depth returns the stored copy unchanged. A hit at a shallower depth refills the same
     * copy and lowers minDepth. For example, an object first reached at depth 3 and then at depth
     * 1 is refilled and gets minDepth 1, and a later visit at depth 2 returns it directly.
     */
    public static UtmParams createDetachedCopy(UtmParams realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UtmParams unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UtmParams();
            // The entry is stored before the fields are filled, so any later visit to this source
            // during the same detach finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (UtmParams) cachedObject.object;
            }
            unmanagedObject = (UtmParams) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$utmSource(realmObject.realmGet$utmSource());
        unmanagedObject.realmSet$utmMedium(realmObject.realmGet$utmMedium());
        unmanagedObject.realmSet$utmCampaign(realmObject.realmGet$utmCampaign());
        unmanagedObject.realmSet$utmTerm(realmObject.realmGet$utmTerm());
        unmanagedObject.realmSet$utmContent(realmObject.realmGet$utmContent());
        return unmanagedObject;
    }

    /**
     * Publishes the realm, the row and the column info through the thread-local object context,
     * with acceptDefaultValue false and no excluded fields, because realm$injectObjectContext
     * reads that context while the proxy is built. The context is cleared afterwards so a later
     * construction on this thread cannot pick up this row.
     */
    public static com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(UtmParams.class), false, Collections.emptyList());
        com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy proxyObject = new com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = StringBuilders.newBuilder("UtmParams = proxy[", "{utmSource:");
        a_2.j(stringBuilder, realmGet$utmSource() != null ? realmGet$utmSource() : "null", "}", ",", "{utmMedium:");
        a_2.j(stringBuilder, realmGet$utmMedium() != null ? realmGet$utmMedium() : "null", "}", ",", "{utmCampaign:");
        a_2.j(stringBuilder, realmGet$utmCampaign() != null ? realmGet$utmCampaign() : "null", "}", ",", "{utmTerm:");
        a_2.j(stringBuilder, realmGet$utmTerm() != null ? realmGet$utmTerm() : "null", "}", ",", "{utmContent:");
        return a_2.d(stringBuilder, realmGet$utmContent() != null ? realmGet$utmContent() : "null", "}", "]");
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = b_2.f(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XORing its high and low halves; for key 0x100000002,
        // the high half 1 XORed with the whole key gives 0x100000003, which the int cast truncates
        // to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rules out a plain UtmParams or any other subclass, even one holding
        // equal values.
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy aUtmParams = (com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aUtmParams.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = b_2.f(proxyState);
        String tableName2 = b_2.f(aUtmParams.proxyState);
        if (tableName1 == null ? tableName2 != null : !tableName1.equals(tableName2)) return false;

        return proxyState.getRow$realm().getObjectKey() == aUtmParams.proxyState.getRow$realm().getObjectKey();
    }
}
