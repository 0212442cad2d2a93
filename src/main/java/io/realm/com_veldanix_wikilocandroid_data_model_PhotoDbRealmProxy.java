/*
 * Keeps the fields of a PhotoDb in one row of the Realm table "PhotoDb", keyed by the uuid string
 * primary key and linked to at most one WlLocationDb row. PhotoDbColumnInfo looks up each field's
 * column key once from the schema. Each proxy instance takes those keys, plus a ProxyState holding
 * its Realm and row, from the per-thread BaseRealm.objectContext, and every getter and setter runs
 * through them. Static helpers import from a JSONObject or a streaming JsonReader, copy or upsert
 * unmanaged objects (copyOrUpdate chooses copy or update), bulk-insert through native table calls,
 * and build detached unmanaged copies down to a depth limit. Nested locations go to the
 * WlLocationDb proxy's matching helper with the same cache map, so each source object is written
 * at most once per operation.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor over one managed PhotoDb row: it overrides the model's fields so that every read and
 * write goes straight to the database row instead of to Java fields.
 */
@SuppressWarnings("all")
public class com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy extends PhotoDb
    implements RealmObjectProxy {

    /**
     * Snapshot of column keys for the PhotoDb table; the 9 passed to super matches the nine fields
     * registered below, and the static helpers receive this object or fetch it from
     * realm.getSchema() rather than look columns up by name.
     */
    public static final class PhotoDbColumnInfo extends ColumnInfo {
        /**
         * One key per persisted field, filled by the schema constructor or copied from another
         * instance; every getter, setter and native write uses these keys to pick a column.
         */
        public long uuidColKey;
        public long idColKey;
        public long urlColKey;
        public long urlMasterColKey;
        public long locationColKey;
        public long timeStampColKey;
        public long clapCountColKey;
        public long isClappedColKey;
        public long temporalColKey;

        /**
         * Resolves every field's key from the "PhotoDb" object schema; each field's Java name and
         * stored column name are the same here, so both arguments repeat it.
         */
        public PhotoDbColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PhotoDb");
            this.uuidColKey = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.urlColKey = addColumnDetails("url", "url", objectSchemaInfo);
            this.urlMasterColKey = addColumnDetails("urlMaster", "urlMaster", objectSchemaInfo);
            this.locationColKey = addColumnDetails("location", "location", objectSchemaInfo);
            this.timeStampColKey = addColumnDetails("timeStamp", "timeStamp", objectSchemaInfo);
            this.clapCountColKey = addColumnDetails("clapCount", "clapCount", objectSchemaInfo);
            this.isClappedColKey = addColumnDetails("isClapped", "isClapped", objectSchemaInfo);
            this.temporalColKey = addColumnDetails("temporal", "temporal", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info object; the base constructor handles the shared
         * state and copy(src, this) then moves the nine keys across.
         */
        public PhotoDbColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            // Gives callers a separate snapshot, either mutable or not, so later changes to one do
            // not affect the other.
            return new PhotoDbColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be PhotoDbColumnInfo, or the casts throw ClassCastException
            // before any key is copied.
            final PhotoDbColumnInfo src = (PhotoDbColumnInfo) rawSrc;
            final PhotoDbColumnInfo dst = (PhotoDbColumnInfo) rawDst;
            dst.uuidColKey = src.uuidColKey;
            dst.idColKey = src.idColKey;
            dst.urlColKey = src.urlColKey;
            dst.urlMasterColKey = src.urlMasterColKey;
            dst.locationColKey = src.locationColKey;
            dst.timeStampColKey = src.timeStampColKey;
            dst.clapCountColKey = src.clapCountColKey;
            dst.isClappedColKey = src.isClappedColKey;
            dst.temporalColKey = src.temporalColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller shares the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext copies them from the thread's object
     * context; every accessor below needs them set.
     */
    private PhotoDbColumnInfo columnInfo;
    private ProxyState<PhotoDb> proxyState;

    /**
     * Setters called before this point take their under-construction branch; after it they write
     * to the row directly, or throw in the case of the primary key.
     */
    public com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once per instance: a second call keeps the existing state rather than reading
        // a context that may since have been cleared.
        if (this.proxyState != null) {
            return;
        }
        // Callers such as newProxyInstance set this per-thread context just before constructing a
        // proxy and clear it right after; the row, the column keys, the default-value flag and the
        // excluded fields are all captured here.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PhotoDbColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PhotoDb>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$uuid() {
        // Every getter first checks that the owning Realm instance is still usable, so a read
        // after close fails here instead of touching the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uuidColKey);
    }

    public void realmSet$uuid(String value) {
        // The key can only be set when the row is created, by createObjectInternal,
        // OsObjectBuilder or createRowWithPrimaryKey; calls during construction are dropped, and
        // any call after it throws once the Realm passes its validity check.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // This is the primary key and it has been already set
        throw new RealmException("Primary key field 'uuid' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * Shared setter pattern: during construction, writes happen only when the context accepts
     * default values, and they go through the Table with the final flag set to true to mark a
     * default write; after construction, the Row is written after a validity check.
     */
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance and the update paths build proxies with defaults turned off, so
            // field initializers in the model cannot overwrite stored values through this branch.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.urlColKey);
    }

    public void realmSet$url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // url is a nullable column (not required in the schema), so null is stored as a real
            // null rather than rejected.
            if (value == null) {
                row.getTable().setNull(columnInfo.urlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.urlColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.urlColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$urlMaster() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.urlMasterColKey);
    }

    public void realmSet$urlMaster(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlMasterColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.urlMasterColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlMasterColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.urlMasterColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public WlLocationDb realmGet$location() {
        proxyState.getRealm$realm().checkIfValid();
        // A missing link is returned as null; otherwise the linked row is fetched by its object
        // key with defaults off, and each call builds a new accessor for that row.
        if (proxyState.getRow$realm().isNullLink(columnInfo.locationColKey)) {
            return null;
        }
        return (com.veldanix.wikilocandroid.data.model.WlLocationDb) proxyState.getRealm$realm().get(com.veldanix.wikilocandroid.data.model.WlLocationDb.class, proxyState.getRow$realm().getLink(columnInfo.locationColKey), false, Collections.<String>emptyList());
    }

    public void realmSet$location(WlLocationDb value) {
        // The cast assumes a typed Realm, which copyToRealm below needs in order to manage a plain
        // location object.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds "location" to the exclusion list when the JSON
            // holds that key, so a model default is not linked here and then replaced by the JSON
            // value moments later.
            if (proxyState.getExcludeFields$realm().contains("location")) {
                return;
            }
            // An unmanaged location has no row key yet, so it is first copied into this Realm and
            // the managed copy is linked instead.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.locationColKey);
            } else {
                // The value is checked before its row key is read, so a link is only written for
                // an object the proxy state accepts.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.locationColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.locationColKey);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.locationColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @SuppressWarnings("cast")
    public long realmGet$timeStamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeStampColKey);
    }

    public void realmSet$timeStamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeStampColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeStampColKey, value);
    }

    @SuppressWarnings("cast")
    public Integer realmGet$clapCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.clapCountColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.clapCountColKey);
    }

    public void realmSet$clapCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.clapCountColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.clapCountColKey, row.getObjectKey(), value.longValue(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.clapCountColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.clapCountColKey, value.longValue());
        }
    }

    @SuppressWarnings("cast")
    public Boolean realmGet$isClapped() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isClappedColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isClappedColKey);
    }

    public void realmSet$isClapped(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isClappedColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isClappedColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isClappedColKey);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isClappedColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$temporal() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.temporalColKey);
    }

    public void realmSet$temporal(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.temporalColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.temporalColKey, value);
    }

    /**
     * Describes the table this proxy expects: 9 persisted and 0 computed properties; the three
     * flags on each property are primary key, indexed and required, so uuid is the nullable
     * primary key while id, timeStamp and temporal are required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "PhotoDb", false, 9, 0);
        builder.addPersistedProperty(NO_ALIAS, "uuid", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "urlMaster", RealmFieldType.STRING, false, false, false);
        // The link is declared against the "WlLocationDb" table, so that table must also be in the
        // schema for this one to build.
        builder.addPersistedLinkProperty(NO_ALIAS, "location", RealmFieldType.OBJECT, "WlLocationDb");
        builder.addPersistedProperty(NO_ALIAS, "timeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "clapCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "isClapped", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "temporal", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object prints a fixed marker instead of failing in the getters
        // below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like PhotoDb = proxy[{uuid:a1},{id:7},...,{temporal:false}]; the location
        // is shown only as its class name or null, never its contents.
        StringBuilder stringBuilder = new StringBuilder("PhotoDb = proxy[");
        stringBuilder.append("{uuid:");
        stringBuilder.append(realmGet$uuid() != null ? realmGet$uuid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlMaster:");
        stringBuilder.append(realmGet$urlMaster() != null ? realmGet$urlMaster() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        stringBuilder.append(realmGet$location() != null ? "WlLocationDb" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStamp:");
        stringBuilder.append(realmGet$timeStamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{clapCount:");
        stringBuilder.append(realmGet$clapCount() != null ? realmGet$clapCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isClapped:");
        stringBuilder.append(realmGet$isClapped() != null ? realmGet$isClapped() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temporal:");
        stringBuilder.append(realmGet$temporal());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same path, table name and object key that equals compares, so
        // two accessors of one row hash alike even though each getter call creates a new object.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 5 gives 5 ^ 0 = 5, while a key of 2^32 + 5 gives
        // 5 ^ 1 = 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy aPhotoDb = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aPhotoDb.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Accessors for the same row read at different Realm versions compare unequal, even when
        // every field matches.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhotoDb.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.getRow$realm().getObjectKey() != aPhotoDb.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Column keys depend on the opened file's schema, so a new PhotoDbColumnInfo is built for each
     * schema info passed in.
     */
    public static PhotoDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PhotoDbColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns the same name the table and schema use, which is also the value in ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "PhotoDb";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PhotoDb";
    }

    /**
     * Imports one JSON object: with update set, it looks for a row by uuid and reuses it;
     * otherwise, or when no row matches, it creates one. Only keys present in the JSON are then
     * written, so absent keys keep their stored or default values. A null on id, timeStamp or
     * temporal throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static PhotoDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        // Only the single link field can be excluded, hence the capacity of one.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("location")) {
            excludeFields.add("location");
        }
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(PhotoDb.class);
            PhotoDbColumnInfo columnInfo = (PhotoDbColumnInfo) realm.getSchema().getColumnInfo(PhotoDb.class);
            long pkColumnKey = columnInfo.uuidColKey;
            long objKey;
            // org.json reports a missing key as null here as well, so a JSON object without uuid
            // searches for the row whose uuid is null.
            if (json.isNull("uuid")) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, json.getString("uuid"));
            }
            // The find methods return -1 for no match; in that case obj stays null and the
            // creation path below runs.
            if (objKey != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Defaults are turned off for an existing row so that field initializers
                    // cannot overwrite stored data; the finally block clears the context even if
                    // construction throws.
                    objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(PhotoDb.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creating a row needs the uuid key present, though its value may be null; update mode
            // with no match also ends up here.
            if (!json.has("uuid")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uuid'.");
            }
            if (json.isNull("uuid")) {
                // The new row accepts defaults but skips excluded fields, so only non-link
                // defaults are applied before the JSON values below.
                obj = (io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy) realm.createObjectInternal(PhotoDb.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy) realm.createObjectInternal(PhotoDb.class, json.getString("uuid"), true, excludeFields);
            }
        }

        // A missing key leaves the field unchanged, while an explicit null on a required field
        // throws instead of being skipped.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$id((long) json.getLong("id"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$url(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$url((String) json.getString("url"));
            }
        }
        if (json.has("urlMaster")) {
            if (json.isNull("urlMaster")) {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$urlMaster(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$urlMaster((String) json.getString("urlMaster"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$location(null);
            } else {
                // The nested object goes through the WlLocationDb proxy's own import with the same
                // update flag, and the managed result is then linked.
                WlLocationDb locationObj = com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$location(locationObj);
            }
        }
        if (json.has("timeStamp")) {
            if (json.isNull("timeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeStamp' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$timeStamp((long) json.getLong("timeStamp"));
            }
        }
        if (json.has("clapCount")) {
            if (json.isNull("clapCount")) {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$clapCount(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$clapCount((int) json.getInt("clapCount"));
            }
        }
        if (json.has("isClapped")) {
            if (json.isNull("isClapped")) {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$isClapped(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$isClapped((boolean) json.getBoolean("isClapped"));
            }
        }
        if (json.has("temporal")) {
            if (json.isNull("temporal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'temporal' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj).realmSet$temporal((boolean) json.getBoolean("temporal"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static PhotoDb createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Values are first collected on a plain unmanaged PhotoDb, so no row exists until the
        // whole object has been read and the key check below has passed.
        PhotoDb obj = new PhotoDb();
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface objProxy = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) obj;
        reader.beginObject();
        boolean foundPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uuid")) {
                // A JSON null uuid still counts as present: the null token is consumed and
                // recorded as the key.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$uuid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$uuid(null);
                }
                foundPrimaryKey = true;
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // An explicit null for a required field aborts the whole read with the
                    // exception built from the reader and this message.
                    throw b_2.i(reader, "Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("url")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url(null);
                }
            } else if (name.equals("urlMaster")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$urlMaster((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$urlMaster(null);
                }
            } else if (name.equals("location")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$location(null);
                } else {
                    // The nested object is read from the same reader, which consumes its tokens
                    // before the loop goes on to the next name.
                    WlLocationDb locationObj = com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$location(locationObj);
                }
            } else if (name.equals("timeStamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'timeStamp' to null.");
                } else {
                    objProxy.realmSet$timeStamp((long) reader.nextLong());
                }
            } else if (name.equals("clapCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$clapCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$clapCount(null);
                }
            } else if (name.equals("isClapped")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$isClapped((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$isClapped(null);
                }
            } else if (name.equals("temporal")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'temporal' to null.");
                } else {
                    objProxy.realmSet$temporal((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects
                // included, so extra JSON keys are harmless.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the closing brace has been consumed; an object without a uuid
        // key fails here and nothing has been written to the Realm.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uuid'.");
        }
        // Always an upsert: a row with the same uuid is updated, otherwise a new one is created.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns a managed PhotoDb for the given object: managed live objects of the same Realm file
     * come back unchanged; otherwise, with update set, a row matching the uuid is overwritten by
     * update, and when there is no match, or update is off, copy inserts a new row.
     */
    public static PhotoDb copyOrUpdate(Realm realm, PhotoDbColumnInfo columnInfo, PhotoDb object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are always copied, even when they come from the
        // same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Managed objects are tied to the thread of their Realm instance, so a source from
                // another thread's instance is rejected before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result within one call tree, so shared
        // or circular references resolve to the object already produced.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PhotoDb) cachedRealmObject;
        }

        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy realmObject = null;
        if (update) {
            Table table = realm.getTable(PhotoDb.class);
            long pkColumnKey = columnInfo.uuidColKey;
            long rowIndex;
            com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface proxyObject = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) object;
            String value = proxyObject.realmGet$uuid();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex != -1L) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy();
                    // Cached before update runs, so a cycle back to this object during the nested
                    // location update returns this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // With no existing row, update is switched off here and copy receives false, so
                // the nested location is also copied without update.
                update = false;
            }
        }

        return update ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row: scalar fields go into one builder call that creates the row with its
     * primary key, and the link is set afterwards through the new managed proxy.
     */
    public static PhotoDb copy(Realm realm, PhotoDbColumnInfo columnInfo, PhotoDb newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PhotoDb) cachedRealmObject;
        }

        // The flags passed in reach the builder, which applies them when it writes the row.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(PhotoDb.class), flags);

        // Add all non-"object reference" fields
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface realmObjectSource = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) newObject;
        builder.addString(columnInfo.uuidColKey, realmObjectSource.realmGet$uuid());
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.urlColKey, realmObjectSource.realmGet$url());
        builder.addString(columnInfo.urlMasterColKey, realmObjectSource.realmGet$urlMaster());
        builder.addInteger(columnInfo.timeStampColKey, realmObjectSource.realmGet$timeStamp());
        // Null clapCount or isClapped values are handed to the builder as they are, for the
        // nullable columns.
        builder.addInteger(columnInfo.clapCountColKey, realmObjectSource.realmGet$clapCount());
        builder.addBoolean(columnInfo.isClappedColKey, realmObjectSource.realmGet$isClapped());
        builder.addBoolean(columnInfo.temporalColKey, realmObjectSource.realmGet$temporal());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Putting the copy in the cache here is what the comment above relies on: a location that
        // leads back to this object finds the copy rather than starting another insert.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        WlLocationDb locationObj = realmObjectSource.realmGet$location();
        if (locationObj == null) {
            realmObjectCopy.realmSet$location(null);
        } else {
            // A location already handled in this operation is reused, so two photos that share one
            // unmanaged location are linked to the same row.
            WlLocationDb cachelocation = (WlLocationDb) cache.get(locationObj);
            if (cachelocation != null) {
                realmObjectCopy.realmSet$location(cachelocation);
            } else {
                realmObjectCopy.realmSet$location(com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.WlLocationDbColumnInfo) realm.getSchema().getColumnInfo(WlLocationDb.class), locationObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object through raw native table calls without building accessor objects, and
     * returns its row key; an object already managed by this Realm file just returns its key, and
     * an existing uuid throws a duplicate-key exception instead of overwriting the row.
     */
    public static long insert(Realm realm, PhotoDb object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PhotoDb.class);
        long tableNativePtr = table.getNativePtr();
        PhotoDbColumnInfo columnInfo = (PhotoDbColumnInfo) realm.getSchema().getColumnInfo(PhotoDb.class);
        long pkColumnKey = columnInfo.uuidColKey;
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface proxyObject = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) object;
        long rowIndex;
        String primaryKeyValue = proxyObject.realmGet$uuid();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // Only a uuid not yet present in the table may be inserted; for example, inserting
            // uuid "a" twice fails on the second call.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the link is written, so a recursive insert that reaches this object
        // again finds its key in the cache.
        cache.put(object, rowIndex);
        long rowIndex1 = rowIndex;
        // The final false marks each write as an explicit value, not a default.
        Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex1, proxyObject.realmGet$id(), false);
        String realmGet$url = proxyObject.realmGet$url();
        // On a freshly created row, null nullable values are simply not written, so those cells
        // keep their initial content.
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex1, realmGet$url, false);
        }
        String realmGet$urlMaster = proxyObject.realmGet$urlMaster();
        if (realmGet$urlMaster != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlMasterColKey, rowIndex1, realmGet$urlMaster, false);
        }
        WlLocationDb locationObj = proxyObject.realmGet$location();
        if (locationObj != null) {
            // A location written earlier in this operation is linked by its cached key; otherwise
            // the WlLocationDb insert writes it and returns its key.
            Long cacheLocation = cache.get(locationObj);
            if (cacheLocation == null) {
                cacheLocation = com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.insert(realm, locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.locationColKey, rowIndex1, cacheLocation, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeStampColKey, rowIndex1, proxyObject.realmGet$timeStamp(), false);
        Integer realmGet$clapCount = proxyObject.realmGet$clapCount();
        if (realmGet$clapCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.clapCountColKey, rowIndex1, realmGet$clapCount, false);
        }
        Boolean realmGet$isClapped = proxyObject.realmGet$isClapped();
        if (realmGet$isClapped != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isClappedColKey, rowIndex1, realmGet$isClapped, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.temporalColKey, rowIndex1, proxyObject.realmGet$temporal(), false);
        return rowIndex1;
    }

    /**
     * Batch form of insert: the table, its pointer and the column keys are looked up once, then
     * each object runs through the same steps as the single insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PhotoDb.class);
        long tableNativePtr = table.getNativePtr();
        PhotoDbColumnInfo columnInfo = (PhotoDbColumnInfo) realm.getSchema().getColumnInfo(PhotoDb.class);
        long pkColumnKey = columnInfo.uuidColKey;
        PhotoDb object = null;
        while (objects.hasNext()) {
            object = (PhotoDb) objects.next();
            // Objects already in the cache were written earlier in this batch or by a nested call,
            // so they are skipped rather than raising a duplicate-key error.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this Realm file is only recorded with its existing
                        // key, so links to it resolve without writing it again.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex;
                com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface proxyObject = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) object;
                String primaryKeyValue = proxyObject.realmGet$uuid();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // As in the single insert, a uuid already in the table throws and ends the
                    // batch at this object; rows written before it are not undone here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                long rowIndex1 = rowIndex;
                Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex1, proxyObject.realmGet$id(), false);
                String realmGet$url = proxyObject.realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex1, realmGet$url, false);
                }
                String realmGet$urlMaster = proxyObject.realmGet$urlMaster();
                if (realmGet$urlMaster != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlMasterColKey, rowIndex1, realmGet$urlMaster, false);
                }
                WlLocationDb locationObj = proxyObject.realmGet$location();
                if (locationObj != null) {
                    Long cacheLocation = cache.get(locationObj);
                    if (cacheLocation == null) {
                        cacheLocation = com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.insert(realm, locationObj, cache);
                    }
                    table.setLink(columnInfo.locationColKey, rowIndex1, cacheLocation, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeStampColKey, rowIndex1, proxyObject.realmGet$timeStamp(), false);
                Integer realmGet$clapCount = proxyObject.realmGet$clapCount();
                if (realmGet$clapCount != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.clapCountColKey, rowIndex1, realmGet$clapCount, false);
                }
                Boolean realmGet$isClapped = proxyObject.realmGet$isClapped();
                if (realmGet$isClapped != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isClappedColKey, rowIndex1, realmGet$isClapped, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.temporalColKey, rowIndex1, proxyObject.realmGet$temporal(), false);
            }
        }
    }

    /**
     * Upsert form of insert: a row with the same uuid is reused instead of rejected, and every
     * column is then written, so the row ends up matching the object exactly.
     */
    public static long insertOrUpdate(Realm realm, PhotoDb object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(PhotoDb.class);
        long tableNativePtr = table.getNativePtr();
        PhotoDbColumnInfo columnInfo = (PhotoDbColumnInfo) realm.getSchema().getColumnInfo(PhotoDb.class);
        long pkColumnKey = columnInfo.uuidColKey;
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface proxyObject = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) object;
        long rowIndex;
        String primaryKeyValue = proxyObject.realmGet$uuid();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // No duplicate check: the existing row key is kept and all its fields are overwritten
        // below.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        long rowIndex1 = rowIndex;
        Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex1, proxyObject.realmGet$id(), false);
        String realmGet$url = proxyObject.realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex1, realmGet$url, false);
        } else {
            // Unlike insert, nulls are written explicitly because a reused row may still hold an
            // old url; skipping this would leave stale data.
            Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, rowIndex1, false);
        }
        String realmGet$urlMaster = proxyObject.realmGet$urlMaster();
        if (realmGet$urlMaster != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlMasterColKey, rowIndex1, realmGet$urlMaster, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlMasterColKey, rowIndex1, false);
        }
        WlLocationDb locationObj = proxyObject.realmGet$location();
        if (locationObj != null) {
            Long cacheLocation = cache.get(locationObj);
            if (cacheLocation == null) {
                // The nested location is upserted as well, keeping this method's overwrite
                // semantics for the linked object.
                cacheLocation = com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.insertOrUpdate(realm, locationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.locationColKey, rowIndex1, cacheLocation, false);
        } else {
            // A null location removes any link that the reused row held before.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.locationColKey, rowIndex1);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeStampColKey, rowIndex1, proxyObject.realmGet$timeStamp(), false);
        Integer realmGet$clapCount = proxyObject.realmGet$clapCount();
        if (realmGet$clapCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.clapCountColKey, rowIndex1, realmGet$clapCount, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.clapCountColKey, rowIndex1, false);
        }
        Boolean realmGet$isClapped = proxyObject.realmGet$isClapped();
        if (realmGet$isClapped != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isClappedColKey, rowIndex1, realmGet$isClapped, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isClappedColKey, rowIndex1, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.temporalColKey, rowIndex1, proxyObject.realmGet$temporal(), false);
        return rowIndex1;
    }

    /**
     * Batch upsert: it matches insertOrUpdate per object, but looks up the table and column keys
     * once and skips objects already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PhotoDb.class);
        long tableNativePtr = table.getNativePtr();
        PhotoDbColumnInfo columnInfo = (PhotoDbColumnInfo) realm.getSchema().getColumnInfo(PhotoDb.class);
        long pkColumnKey = columnInfo.uuidColKey;
        PhotoDb object = null;
        while (objects.hasNext()) {
            object = (PhotoDb) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex;
                com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface proxyObject = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) object;
                String primaryKeyValue = proxyObject.realmGet$uuid();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                // Cached before the link is written, so a location pointing back to an object in
                // this batch resolves to the key just chosen.
                cache.put(object, rowIndex);
                long rowIndex1 = rowIndex;
                Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex1, proxyObject.realmGet$id(), false);
                String realmGet$url = proxyObject.realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex1, realmGet$url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, rowIndex1, false);
                }
                String realmGet$urlMaster = proxyObject.realmGet$urlMaster();
                if (realmGet$urlMaster != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlMasterColKey, rowIndex1, realmGet$urlMaster, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlMasterColKey, rowIndex1, false);
                }
                WlLocationDb locationObj = proxyObject.realmGet$location();
                if (locationObj != null) {
                    Long cacheLocation = cache.get(locationObj);
                    if (cacheLocation == null) {
                        cacheLocation = com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.insertOrUpdate(realm, locationObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.locationColKey, rowIndex1, cacheLocation, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.locationColKey, rowIndex1);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeStampColKey, rowIndex1, proxyObject.realmGet$timeStamp(), false);
                Integer realmGet$clapCount = proxyObject.realmGet$clapCount();
                if (realmGet$clapCount != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.clapCountColKey, rowIndex1, realmGet$clapCount, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.clapCountColKey, rowIndex1, false);
                }
                Boolean realmGet$isClapped = proxyObject.realmGet$isClapped();
                if (realmGet$isClapped != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.isClappedColKey, rowIndex1, realmGet$isClapped, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.isClappedColKey, rowIndex1, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.temporalColKey, rowIndex1, proxyObject.realmGet$temporal(), false);
            }
        }
    }

    /**
     * Wraps an existing row in a proxy by filling the per-thread context around the constructor
     * call, which reads it through realm$injectObjectContext.
     */
    public static com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PhotoDb.class), false, Collections.<String>emptyList());
        io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy obj = new io.realm.com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxy();
        // Clearing right away stops a later, unrelated construction on this thread from picking up
        // this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites an existing row with every field of newObject in a single builder write,
     * including nulls and the link, and returns the managed proxy it received.
     */
    public static PhotoDb update(Realm realm, PhotoDbColumnInfo columnInfo, PhotoDb realmObject, PhotoDb newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface realmObjectSource = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) newObject;
        Table table = realm.getTable(PhotoDb.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The uuid value goes into the builder with the others; updateExistingTopLevelObject
        // writes the whole set onto the row that already has this key.
        builder.addString(columnInfo.uuidColKey, realmObjectSource.realmGet$uuid());
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.urlColKey, realmObjectSource.realmGet$url());
        builder.addString(columnInfo.urlMasterColKey, realmObjectSource.realmGet$urlMaster());

        WlLocationDb locationObj = realmObjectSource.realmGet$location();
        if (locationObj == null) {
            // A null location is written as an explicit null, so an old link on the row is
            // cleared.
            builder.addNull(columnInfo.locationColKey);
        } else {
            WlLocationDb cachelocation = (WlLocationDb) cache.get(locationObj);
            if (cachelocation != null) {
                builder.addObject(columnInfo.locationColKey, cachelocation);
            } else {
                // Nested locations are always copied with update set to true here, whatever flag
                // started the operation.
                builder.addObject(columnInfo.locationColKey, com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.WlLocationDbColumnInfo) realm.getSchema().getColumnInfo(WlLocationDb.class), locationObj, true, cache, flags));
            }
        }

        builder.addInteger(columnInfo.timeStampColKey, realmObjectSource.realmGet$timeStamp());
        builder.addInteger(columnInfo.clapCountColKey, realmObjectSource.realmGet$clapCount());
        builder.addBoolean(columnInfo.isClappedColKey, realmObjectSource.realmGet$isClapped());
        builder.addBoolean(columnInfo.temporalColKey, realmObjectSource.realmGet$temporal());
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Builds an unmanaged copy that follows links down to maxDepth; deeper links come back null.
     * For example, with maxDepth 0 the copy's location is null, and with maxDepth 1 the location
     * is copied at depth 1.
     */
    public static PhotoDb createDetachedCopy(PhotoDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth is checked before the cache, so a null source or one beyond the limit never
        // creates a cache entry.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PhotoDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PhotoDb();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An object already copied at the same or a shallower depth is reused as it is, since
            // its copy already reaches at least as deep.
            if (currentDepth >= cachedObject.minDepth) {
                return (PhotoDb) cachedObject.object;
            }
            // Reached now at a shallower depth, for example 1 after being copied at depth 2: the
            // same copy is reused, minDepth drops to 1 and the fields are filled again, so links
            // reach one level further.
            unmanagedObject = (PhotoDb) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface unmanagedCopy = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) unmanagedObject;
        com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface realmSource = (com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$uuid(realmSource.realmGet$uuid());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$url(realmSource.realmGet$url());
        unmanagedCopy.realmSet$urlMaster(realmSource.realmGet$urlMaster());

        // Deep copy of location
        unmanagedCopy.realmSet$location(com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxy.createDetachedCopy(realmSource.realmGet$location(), currentDepth + 1, maxDepth, cache));

        unmanagedCopy.realmSet$timeStamp(realmSource.realmGet$timeStamp());
        unmanagedCopy.realmSet$clapCount(realmSource.realmGet$clapCount());
        unmanagedCopy.realmSet$isClapped(realmSource.realmGet$isClapped());
        unmanagedCopy.realmSet$temporal(realmSource.realmGet$temporal());

        // The copy is not managed by any Realm, so later changes to it do not reach the database
        // until it is copied back in.
        return unmanagedObject;
    }
}
