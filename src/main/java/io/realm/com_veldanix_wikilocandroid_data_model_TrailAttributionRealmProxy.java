/*
 * Binds the TrailAttribution model to its Realm table and moves its data in and out of that table.
 * Per-field accessors read and write the bound Row through column keys held in
 * TrailAttributionColumnInfo. Static helpers create or update rows from JSON objects, JSON
 * streams, unmanaged objects and bulk iterators, and build unmanaged detached copies. A proxy gets
 * its Row and column keys from the thread-local BaseRealm.objectContext, which callers set just
 * before construction and clear afterwards. trailId is the primary key, and the utmParams link is
 * resolved through caches keyed by source object, so a shared or circular reference maps to one
 * row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.veldanix.wikilocandroid.data.model.TrailAttribution;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible to extend the {@link TrailAttribution} proxy class, adding accessors &amp; mutators to the model and inject the proxy state.
 */
@SuppressWarnings("all")
public class com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy extends TrailAttribution
    implements RealmObjectProxy {

    /**
     * Holds the table's column keys for the five persisted properties, looked up by property name
     * in the "TrailAttribution" object schema; every accessor and bulk writer addresses columns by
     * these keys, not by name.
     */
    public static final class TrailAttributionColumnInfo extends ColumnInfo {
        public long trailIdColKey;
        public long timestampColKey;
        public long hashGACColKey;
        public long fullUrlGACColKey;
        public long utmParamsColKey;

        /**
         * super(5) sizes the base for exactly the five addColumnDetails calls below; adding a
         * persisted field needs a matching change here, in copy, in the count and in
         * createExpectedObjectSchemaInfo.
         */
        public TrailAttributionColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TrailAttribution");
            this.trailIdColKey = addColumnDetails("trailId", "trailId", objectSchemaInfo);
            this.timestampColKey = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.hashGACColKey = addColumnDetails("hashGAC", "hashGAC", objectSchemaInfo);
            this.fullUrlGACColKey = addColumnDetails("fullUrlGAC", "fullUrlGAC", objectSchemaInfo);
            this.utmParamsColKey = addColumnDetails("utmParams", "utmParams", objectSchemaInfo);
        }

        /**
         * The base constructor takes over the shared column details and mutability, then copy(src,
         * this) transfers the five typed keys that the base does not know about.
         */
        public TrailAttributionColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new TrailAttributionColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TrailAttributionColumnInfo src = (TrailAttributionColumnInfo) rawSrc;
            final TrailAttributionColumnInfo dst = (TrailAttributionColumnInfo) rawDst;
            dst.trailIdColKey = src.trailIdColKey;
            dst.timestampColKey = src.timestampColKey;
            dst.hashGACColKey = src.hashGACColKey;
            dst.fullUrlGACColKey = src.fullUrlGACColKey;
            dst.utmParamsColKey = src.utmParamsColKey;
        }
    }

    public static final class ClassNameHelper {
        /**
         * Same table name that the column-info lookup, the schema builder and getSimpleClassName
         * use; all of them must agree for the schema to resolve.
         */
        public static final String INTERNAL_CLASS_NAME = "TrailAttribution";
    }

    /**
     * Passed as the alias argument for the class and for every property in
     * createExpectedObjectSchemaInfo.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and then handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor, toString,
     * hashCode and equals dereferences them, so a proxy is only usable once it has been bound to a
     * row.
     */
    private TrailAttributionColumnInfo columnInfo;
    private ProxyState<TrailAttribution> proxyState;

    /**
     * Expects proxyState to be non-null already, which needs realm$injectObjectContext to have
     * read a filled objectContext; the static factories in this class set that context immediately
     * before calling new.
     */
    public com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread and is filled by the caller for just one construction; reading
        // it later or on another thread would give another row or none.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TrailAttributionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TrailAttribution>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields are kept so the setters can tell, while the object
        // is still being built, whether a value may be written and which link fields to leave
        // alone.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$trailId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.trailIdColKey);
    }

    public void realmSet$trailId(long value) {
        // While the row is being built, trailId was already supplied when the row was created, so
        // the call is ignored; after construction any call throws, even one with the same value.
        if (proxyState.isUnderConstruction()) {
            // The primary key is already set on a row under construction.
            return;
        }

        // This is the normal Realm (non Dynamic Realm) and the proxyState is not under construction, we must not allow to update the primary key field.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'trailId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public long realmGet$timestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timestampColKey);
    }

    public void realmSet$timestamp(long value) {
        // During construction a value is written only when default values are accepted; otherwise
        // the call is dropped and the row keeps what it was created with.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes through the table with the row's object key and a final true flag, the form
            // used for values set while the object is still under construction.
            row.getTable().setLong(columnInfo.timestampColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction the write goes straight to the row once the Realm has been checked as
        // usable.
        proxyState.getRow$realm().setLong(columnInfo.timestampColKey, value);
    }

    /**
     * The column is optional in the schema, so null comes back when nothing was stored.
     */
    public String realmGet$hashGAC() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.hashGACColKey);
    }

    public void realmSet$hashGAC(String value) {
        // Same two-phase rule as timestamp: under construction, honour acceptDefaultValue and
        // write through the table; afterwards write through the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The column accepts null, so null is stored as a real null instead of being rejected;
            // a string such as "abc" goes through setString.
            if (value == null) {
                row.getTable().setNull(columnInfo.hashGACColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.hashGACColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hashGACColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.hashGACColKey, value);
        }
    }

    public String realmGet$fullUrlGAC() {
        // Returns the stored string or null, since this column is optional like hashGAC.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fullUrlGACColKey);
    }

    public void realmSet$fullUrlGAC(String value) {
        // Mirrors the hashGAC setter: construction writes go through the table with the default
        // flag, later writes go through the row, and null clears the column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fullUrlGACColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.fullUrlGACColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fullUrlGACColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fullUrlGACColKey, value);
        }
    }

    public UtmParams realmGet$utmParams() {
        // The Realm is checked first so a closed or unusable instance fails before the link column
        // is touched.
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null instead of a proxy; otherwise the target UtmParams is looked
        // up in the same Realm by the object key stored in the link column.
        if (proxyState.getRow$realm().isNullLink(columnInfo.utmParamsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(UtmParams.class, proxyState.getRow$realm().getLink(columnInfo.utmParamsColKey), false, Collections.<String>emptyList());
    }

    public void realmSet$utmParams(UtmParams value) {
        // The cast assumes the proxy belongs to a typed Realm; copyToRealm below needs that type.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts "utmParams" in the exclude list, so a default
            // link is skipped at creation and only the value read from JSON is written afterwards.
            if (proxyState.getExcludeFields$realm().contains("utmParams")) {
                return;
            }
            // A link can only point at a managed row, so an unmanaged UtmParams is first copied
            // into this Realm and the managed result is linked.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.utmParamsColKey);
                return;
            }

            // The value is checked before its row key is read, so the link is only set from a
            // value this check accepts.
            proxyState.checkValidObject(value);

            com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxyInterface linkedObject = (com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxyInterface) value;
            final RealmObjectProxy linkedObjectProxy = (RealmObjectProxy) linkedObject;
            // The stored link is the target's object key, written through the table with the
            // default flag because this row is still under construction.
            row.getTable().setLink(columnInfo.utmParamsColKey, row.getObjectKey(), linkedObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, null clears the link instead of deleting the UtmParams row it
        // pointed to.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.utmParamsColKey);
            return;
        }

        proxyState.checkValidObject(value);

        com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxyInterface linkedObject = (com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxyInterface) value;
        // Links to the row behind the given proxy; an unmanaged value is not copied on this path,
        // it must already be a managed proxy for the casts to succeed.
        proxyState.getRow$realm().setLink(columnInfo.utmParamsColKey, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares five persisted properties and zero computed ones, matching the five column keys
        // in TrailAttributionColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "TrailAttribution", false, 5, 0);
        // The three flags per property mean primary key, indexed and required; trailId is the
        // required primary key, timestamp is required, and the two strings are optional.
        builder.addPersistedProperty(NO_ALIAS, "trailId", RealmFieldType.INTEGER, true, false, true);
        builder.addPersistedProperty(NO_ALIAS, "timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "hashGAC", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "fullUrlGAC", RealmFieldType.STRING, false, false, false);
        // utmParams is declared as a single-object link to the "UtmParams" class, which is why it
        // has no required flag and can be empty.
        builder.addPersistedLinkProperty(NO_ALIAS, "utmParams", RealmFieldType.OBJECT, "UtmParams");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the schema of an opened Realm so the keys match that file's actual columns,
     * which can differ from one file to another.
     */
    public static TrailAttributionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TrailAttributionColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "TrailAttribution";
    }

    @SuppressWarnings("cast")
    public static TrailAttribution createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity one because utmParams is the only field ever excluded here.
        ArrayList<String> excludeFields = new ArrayList<String>(1);
        com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(TrailAttribution.class);
            long pkColumnKey = ((TrailAttributionColumnInfo) realm.getSchema().getColumnInfo(TrailAttribution.class)).trailIdColKey;
            // Stays NO_MATCH when trailId is JSON null, so a null key never matches a row and
            // falls through to creation.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("trailId")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("trailId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context is filled just long enough for the proxy constructor to
                // bind to the found row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(TrailAttribution.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy();
                } finally {
                    // Cleared in finally so a failing construction does not leave this row in the
                    // context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key; the new row is created with the
        // key taken from the JSON.
        if (obj == null) {
            // Excluding utmParams keeps creation from writing a default link that the JSON value
            // would replace anyway.
            if (json.has("utmParams")) {
                excludeFields.add("utmParams");
            }
            if (json.has("trailId")) {
                if (json.isNull("trailId")) {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy) realm.createObjectInternal(TrailAttribution.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy) realm.createObjectInternal(TrailAttribution.class, json.getLong("trailId"), true, excludeFields);
                }
            } else {
                // A JSON object with no trailId key cannot create a row; when update was requested
                // and a row matched, this check is never reached because obj is already set.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'trailId'.");
            }
        }
        if (json.has("timestamp")) {
            // By this point the row for the key already exists, so an input such as
            // {"trailId":7,"timestamp":null} throws with row 7 already created or found.
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$timestamp((long) json.getLong("timestamp"));
            }
        }
        // A JSON null clears the optional string column; a string value replaces it.
        if (json.has("hashGAC")) {
            if (json.isNull("hashGAC")) {
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$hashGAC(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$hashGAC((String) json.getString("hashGAC"));
            }
        }
        if (json.has("fullUrlGAC")) {
            if (json.isNull("fullUrlGAC")) {
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$fullUrlGAC(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$fullUrlGAC((String) json.getString("fullUrlGAC"));
            }
        }
        if (json.has("utmParams")) {
            if (json.isNull("utmParams")) {
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$utmParams(null);
            } else {
                // The nested object goes through the UtmParams factory with the same update flag,
                // so an existing UtmParams row may be reused before it is linked here.
                UtmParams utmParamsObj = com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("utmParams"), update);
                ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$utmParams(utmParamsObj);
            }
        }
        // Returns the managed proxy; fields not named in the JSON keep their stored or default
        // values.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static TrailAttribution createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        TrailAttribution obj = new TrailAttribution();
        boolean jsonHasPrimaryKey = false;
        // The reader must be positioned at the start of an object; beginObject and endObject
        // bracket the loop so nested readers hand control back at the right token.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("trailId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is left past the
                    // value for any caller that catches the exception.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trailId' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$trailId((long) reader.nextLong());
                }
                // Only set after a non-null value was read, since a null key throws first.
                jsonHasPrimaryKey = true;
            } else if (name.equals("timestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    // timestamp is required, so a null here throws instead of storing zero.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$timestamp((long) reader.nextLong());
                }
            } else if (name.equals("hashGAC")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is skipped before clearing the field, otherwise the next
                    // nextName call would land on the null value.
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$hashGAC(null);
                } else {
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$hashGAC((String) reader.nextString());
                }
            } else if (name.equals("fullUrlGAC")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$fullUrlGAC(null);
                } else {
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$fullUrlGAC((String) reader.nextString());
                }
            } else if (name.equals("utmParams")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$utmParams(null);
                } else {
                    // The nested factory consumes the whole nested object from the same reader,
                    // leaving the cursor at the next key of this object.
                    UtmParams utmParamsObj = com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) obj).realmSet$utmParams(utmParamsObj);
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON properties are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs only after the whole object is read, so a stream without trailId
        // fails without writing anything to the Realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'trailId'.");
        }
        // Upserts by primary key: if a row with this trailId exists, its stored values are
        // replaced by the ones read here.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy by filling the thread-local context, constructing, and
     * clearing the context again.
     */
    public static com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Defaults are refused and no fields excluded, so the constructor only binds to the row
        // and writes nothing.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(TrailAttribution.class), false, Collections.<String>emptyList());
        io.realm.com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy obj = new io.realm.com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed TrailAttribution for the given object. A proxy already in this Realm is
     * returned unchanged, one from another thread is rejected, and anything else is copied; with
     * update and an existing row for the key, that row is overwritten instead.
     */
    public static TrailAttribution copyOrUpdate(Realm realm, TrailAttributionColumnInfo columnInfo, TrailAttribution object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip these checks and are read as a plain source, so their values are
        // copied rather than returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object is already stored here, so no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit means this object was already copied earlier in the same operation, so its
        // copy is reused and a shared or circular reference yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TrailAttribution) cachedRealmObject;
        }

        com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy realmObject = null;
        // canUpdate turns false when no row has the key, sending the object to copy while the
        // original update flag still goes along for nested objects.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(TrailAttribution.class);
            // The lookup uses the trailId of the incoming object; a hit gives the object key of
            // the row that will be overwritten.
            long rowIndex = table.findFirstLong(columnInfo.trailIdColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy();
                    // The proxy is cached before update runs so a reference back to this object
                    // during the nested utmParams copy resolves to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Example: update true and trailId 5 already stored leads to update on row 5; update false
        // or no row 5 leads to copy, which creates one.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an unmanaged object: scalar columns are set through an
     * OsObjectBuilder in one step, then the link is set through the new proxy.
     */
    public static TrailAttribution copy(Realm realm, TrailAttributionColumnInfo columnInfo, TrailAttribution newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TrailAttribution) cachedRealmObject;
        }

        // The import flags are handed to the builder, which applies them when the row is written.
        Table table = realm.getTable(TrailAttribution.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.trailIdColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$trailId());
        builder.addInteger(columnInfo.timestampColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$timestamp());
        builder.addString(columnInfo.hashGACColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$hashGAC());
        builder.addString(columnInfo.fullUrlGACColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$fullUrlGAC());


        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        UtmParams utmParamsObj = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$utmParams();
        // A null link is still written through the setter so the new row's link is explicitly
        // empty.
        if (utmParamsObj == null) {
            realmObjectCopy.realmSet$utmParams(null);
        } else {
            // A UtmParams already copied in this operation is reused from the cache instead of
            // being copied again.
            UtmParams cacheutmParams = (UtmParams) cache.get(utmParamsObj);
            if (cacheutmParams != null) {
                realmObjectCopy.realmSet$utmParams(cacheutmParams);
            } else {
                // Otherwise the nested object is copied or updated with the same update flag,
                // cache and flags, and the managed result is linked.
                realmObjectCopy.realmSet$utmParams(com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.UtmParamsColumnInfo) realm.getSchema().getColumnInfo(UtmParams.class), utmParamsObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the table with native calls and returns its object key. A
     * proxy already in this Realm just returns its key; a trailId already present in the table
     * throws; null strings are skipped, leaving the new row's column at its initial value.
     */
    public static long insert(Realm realm, TrailAttribution object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(TrailAttribution.class);
        long tableNativePtr = table.getNativePtr();
        TrailAttributionColumnInfo columnInfo = (TrailAttributionColumnInfo) realm.getSchema().getColumnInfo(TrailAttribution.class);
        long pkColumnKey = columnInfo.trailIdColKey;
        // The boxed trailId is used both to look up an existing row and as the value reported in
        // the duplicate-key exception.
        Object primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
        } else {
            // insert never overwrites: finding a row with the same key raises the
            // duplicate-primary-key exception before any column is written.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before the link is handled, so a nested insert that refers back to
        // this object finds its row instead of inserting it again.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$timestamp(), false);
        String realmGet$hashGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$hashGAC();
        if (realmGet$hashGAC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hashGACColKey, rowIndex, realmGet$hashGAC, false);
        }
        String realmGet$fullUrlGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$fullUrlGAC();
        if (realmGet$fullUrlGAC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fullUrlGACColKey, rowIndex, realmGet$fullUrlGAC, false);
        }

        UtmParams utmParamsObj = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$utmParams();
        if (utmParamsObj != null) {
            // A UtmParams already inserted in this operation reuses its cached key; otherwise it
            // is inserted now and its new key is linked.
            Long cacheutmParams = cache.get(utmParamsObj);
            if (cacheutmParams == null) {
                cacheutmParams = com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.insert(realm, utmParamsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.utmParamsColKey, rowIndex, cacheutmParams, false);
        }

        return rowIndex;
    }

    /**
     * Bulk form of insert: the table pointer, column info and key column are read once and reused
     * for every element of the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(TrailAttribution.class);
        long tableNativePtr = table.getNativePtr();
        TrailAttributionColumnInfo columnInfo = (TrailAttributionColumnInfo) realm.getSchema().getColumnInfo(TrailAttribution.class);
        long pkColumnKey = columnInfo.trailIdColKey;
        TrailAttribution object = null;
        while (objects.hasNext()) {
            object = (TrailAttribution) objects.next();
            // Objects already in the cache were written earlier in this operation, possibly as
            // another object's link, and are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null
                        && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A proxy already stored in this Realm is recorded with its own key and
                        // not written again.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                Object primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
                } else {
                    // Same rule as single insert: a key already in the table throws, which ends
                    // the whole batch at this element.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the link is written so a reference back to this object from
                // UtmParams resolves to this row.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$timestamp(), false);
                String realmGet$hashGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$hashGAC();
                if (realmGet$hashGAC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hashGACColKey, rowIndex, realmGet$hashGAC, false);
                }
                String realmGet$fullUrlGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$fullUrlGAC();
                if (realmGet$fullUrlGAC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fullUrlGACColKey, rowIndex, realmGet$fullUrlGAC, false);
                }

                UtmParams utmParamsObj = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$utmParams();
                if (utmParamsObj != null) {
                    Long cacheutmParams = cache.get(utmParamsObj);
                    if (cacheutmParams == null) {
                        // Uninserted links are inserted with the same cache, so UtmParams shared
                        // by several objects is written only once.
                        cacheutmParams = com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.insert(realm, utmParamsObj, cache);
                    }
                    table.setLink(columnInfo.utmParamsColKey, rowIndex, cacheutmParams, false);
                }

            }
        }
    }

    /**
     * Upsert form of insert: an existing row with the same trailId is reused, and every column,
     * including nulls and the link, is rewritten so the row matches the object.
     */
    public static long insertOrUpdate(Realm realm, TrailAttribution object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null
                && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(TrailAttribution.class);
        long tableNativePtr = table.getNativePtr();
        TrailAttributionColumnInfo columnInfo = (TrailAttributionColumnInfo) realm.getSchema().getColumnInfo(TrailAttribution.class);
        long pkColumnKey = columnInfo.trailIdColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
        }
        if (rowIndex == Table.NO_MATCH) {
            // Only a missing key creates a row; a found key falls through and its row is
            // overwritten, with no duplicate exception.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$timestamp(), false);
        String realmGet$hashGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$hashGAC();
        if (realmGet$hashGAC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hashGACColKey, rowIndex, realmGet$hashGAC, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hashGACColKey, rowIndex, false);
        }
        String realmGet$fullUrlGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$fullUrlGAC();
        if (realmGet$fullUrlGAC != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fullUrlGACColKey, rowIndex, realmGet$fullUrlGAC, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fullUrlGACColKey, rowIndex, false);
        }

        UtmParams utmParamsObj = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$utmParams();
        if (utmParamsObj != null) {
            Long cacheutmParams = cache.get(utmParamsObj);
            if (cacheutmParams == null) {
                // Nested UtmParams objects are upserted too, keeping their own rows in step with
                // the object.
                cacheutmParams = com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.insertOrUpdate(realm, utmParamsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.utmParamsColKey, rowIndex, cacheutmParams, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.utmParamsColKey, rowIndex);
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, sharing the table pointer and column keys across the iterator
     * and applying the same overwrite rules to each element.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(TrailAttribution.class);
        long tableNativePtr = table.getNativePtr();
        TrailAttributionColumnInfo columnInfo = (TrailAttributionColumnInfo) realm.getSchema().getColumnInfo(TrailAttribution.class);
        long pkColumnKey = columnInfo.trailIdColKey;
        TrailAttribution object = null;
        while (objects.hasNext()) {
            object = (TrailAttribution) objects.next();
            // Elements already present in the cache are skipped, so an object appearing twice in
            // the iterator or already written as a link is processed once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null
                        && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
                }
                // A row found for the key is reused without error; otherwise a new row is created
                // with that key.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$trailId());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.timestampColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$timestamp(), false);
                String realmGet$hashGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$hashGAC();
                if (realmGet$hashGAC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hashGACColKey, rowIndex, realmGet$hashGAC, false);
                } else {
                    // Explicit nulls keep a reused row from holding values the element no longer
                    // has.
                    Table.nativeSetNull(tableNativePtr, columnInfo.hashGACColKey, rowIndex, false);
                }
                String realmGet$fullUrlGAC = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$fullUrlGAC();
                if (realmGet$fullUrlGAC != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fullUrlGACColKey, rowIndex, realmGet$fullUrlGAC, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fullUrlGACColKey, rowIndex, false);
                }

                UtmParams utmParamsObj = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) object).realmGet$utmParams();
                if (utmParamsObj != null) {
                    Long cacheutmParams = cache.get(utmParamsObj);
                    if (cacheutmParams == null) {
                        // The nested upsert shares the cache, so a UtmParams referenced by many
                        // elements is written once per batch.
                        cacheutmParams = com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.insertOrUpdate(realm, utmParamsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.utmParamsColKey, rowIndex, cacheutmParams, false);
                } else {
                    // Clears a leftover link on a reused row when the element has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.utmParamsColKey, rowIndex);
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth levels of links. Example: with maxDepth 0 the top
     * object is copied at depth 0 and the utmParams call at depth 1 returns null, so the copy has
     * no utmParams.
     */
    public static TrailAttribution createDetachedCopy(TrailAttribution realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its unmanaged copy and the smallest depth at which
        // it was reached.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        TrailAttribution unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TrailAttribution();
            // The new copy is cached before its fields are filled so a reference back to this
            // object reuses it instead of recursing again.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached at the same or a greater depth than before, the existing copy already
                // holds at least as many link levels and is returned as is.
                return (TrailAttribution) cachedObject.object;
            }
            unmanagedObject = (TrailAttribution) cachedObject.object;
            // Reached at a smaller depth, the copy is refilled below so deeper links that were cut
            // off before can now be included.
            cachedObject.minDepth = currentDepth;
        }
        ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) unmanagedObject).realmSet$trailId(((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) realmObject).realmGet$trailId());
        ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) unmanagedObject).realmSet$timestamp(((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) realmObject).realmGet$timestamp());
        ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) unmanagedObject).realmSet$hashGAC(((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) realmObject).realmGet$hashGAC());
        ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) unmanagedObject).realmSet$fullUrlGAC(((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) realmObject).realmGet$fullUrlGAC());

        // Deep copy of utmParams
        ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) unmanagedObject).realmSet$utmParams(com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.createDetachedCopy(((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) realmObject).realmGet$utmParams(), currentDepth + 1, maxDepth, cache));

        // The returned object is not bound to any Realm.
        return unmanagedObject;
    }

    /**
     * Overwrites every column of an existing row, found by copyOrUpdate, with the new object's
     * values in one builder write, then returns the proxy already bound to that row.
     */
    public static TrailAttribution update(Realm realm, TrailAttributionColumnInfo columnInfo, TrailAttribution realmObject, TrailAttribution newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(TrailAttribution.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.trailIdColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$trailId());
        builder.addInteger(columnInfo.timestampColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$timestamp());
        builder.addString(columnInfo.hashGACColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$hashGAC());
        builder.addString(columnInfo.fullUrlGACColKey, ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$fullUrlGAC());

        // Add all "object link" fields
        UtmParams utmParamsObj = ((com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxyInterface) newObject).realmGet$utmParams();
        if (utmParamsObj == null) {
            // A null utmParams on the new object clears the stored link.
            builder.addNull(columnInfo.utmParamsColKey);
        } else {
            UtmParams cacheutmParams = (UtmParams) cache.get(utmParamsObj);
            if (cacheutmParams != null) {
                builder.addObject(columnInfo.utmParamsColKey, cacheutmParams);
            } else {
                // An uncached nested object is copied or updated with update forced to true, so an
                // existing UtmParams row with the same key is overwritten.
                builder.addObject(columnInfo.utmParamsColKey, com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_UtmParamsRealmProxy.UtmParamsColumnInfo) realm.getSchema().getColumnInfo(UtmParams.class), utmParamsObj, true, cache, flags));
            }
        }

        // All queued columns are applied together to the row with this primary key.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid or deleted object gives fixed text instead of reading from its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TrailAttribution = proxy[");
        stringBuilder.append("{trailId:");
        stringBuilder.append(realmGet$trailId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hashGAC:");
        stringBuilder.append(realmGet$hashGAC() != null ? realmGet$hashGAC() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fullUrlGAC:");
        stringBuilder.append(realmGet$fullUrlGAC() != null ? realmGet$fullUrlGAC() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{utmParams:");
        // The link is shown only as its type name or "null", so printing never walks into the
        // linked object's fields.
        stringBuilder.append(realmGet$utmParams() != null ? "UtmParams" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Gives Realm internals access to the row and Realm this proxy is bound to.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash depends on where the row lives, not on field values, so two proxies for the
        // same row agree however their values change.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit object key is folded into an int by XOR of its high and low halves; key 1
        // contributes 1, key 2^32 contributes 1 as well.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly means a proxy never equals an unmanaged TrailAttribution, even
        // with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy aTrailAttribution = (com_veldanix_wikilocandroid_data_model_TrailAttributionRealmProxy)o;

        final String path = proxyState.getRealm$realm().getPath();
        final String otherPath = aTrailAttribution.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // A frozen and a live proxy of the same row are never equal.
        if (proxyState.getRealm$realm().isFrozen() != aTrailAttribution.proxyState.getRealm$realm().isFrozen()) return false;

        // Both must come from the same Realm version, so proxies of one row read at different
        // versions are unequal.
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aTrailAttribution.proxyState.getRealm$realm().sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTrailAttribution.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when, after the path, frozen state, version and table all match, both proxies
        // also point at the same object key.
        if (proxyState.getRow$realm().getObjectKey() != aTrailAttribution.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
