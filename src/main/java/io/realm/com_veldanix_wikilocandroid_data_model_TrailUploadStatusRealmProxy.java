/*
 * Maps the TrailUploadStatus model onto a Realm table of nine columns keyed by the trailUuid
 * string. The nested column-info class looks up each field name once per schema and stores its
 * column key. Each proxy instance then reads and writes its one row through those keys, and a
 * thread-local object context hands the Realm, row and column info to the constructor. Static
 * helpers move data into the table from JSON objects, JSON streams or unmanaged instances, either
 * through an object builder or by direct native writes, and createDetachedCopy turns a row back
 * into a plain object. Each write path first looks up trailUuid, then either reuses the matching
 * row, rejects a duplicate, or creates a new row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.veldanix.wikilocandroid.data.model.TrailUploadStatus;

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
 * Subclass of the model whose realmGet$/realmSet$ accessors go to the bound row instead of to Java
 * fields. An instance works only after realm$injectObjectContext has filled columnInfo and
 * proxyState, and only while its Realm stays valid on the calling thread.
 */
public class com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy extends TrailUploadStatus
    implements RealmObjectProxy {

    /**
     * Column key for each of the nine persisted fields, looked up by name in one schema. The
     * accessors use these keys so that no name lookup happens on each read or write.
     */
    public static final class TrailUploadStatusColumnInfo extends ColumnInfo {
        public long trailUuidColKey;
        public long originalTrailIdColKey;
        public long modifiedAtColKey;
        public long syncedAtColKey;
        public long sentFeedbackAtColKey;
        public long numUploadAttemptsColKey;
        public long userMaxUploadsExceededColKey;
        public long isPasswordChangedErrorColKey;
        public long uploadModeColKey;

        /**
         * super(9) sizes the base class for exactly nine columns. A new field needs a higher
         * count, a matching addColumnDetails line here and a line in copy below, or its key stays
         * unset.
         */
        public TrailUploadStatusColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            // Both the Java name and the stored name passed to addColumnDetails below are the same
            // string for every column.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TrailUploadStatus");
            this.trailUuidColKey = addColumnDetails("trailUuid", "trailUuid", objectSchemaInfo);
            this.originalTrailIdColKey = addColumnDetails("originalTrailId", "originalTrailId", objectSchemaInfo);
            this.modifiedAtColKey = addColumnDetails("modifiedAt", "modifiedAt", objectSchemaInfo);
            this.syncedAtColKey = addColumnDetails("syncedAt", "syncedAt", objectSchemaInfo);
            this.sentFeedbackAtColKey = addColumnDetails("sentFeedbackAt", "sentFeedbackAt", objectSchemaInfo);
            this.numUploadAttemptsColKey = addColumnDetails("numUploadAttempts", "numUploadAttempts", objectSchemaInfo);
            this.userMaxUploadsExceededColKey = addColumnDetails("userMaxUploadsExceeded", "userMaxUploadsExceeded", objectSchemaInfo);
            this.isPasswordChangedErrorColKey = addColumnDetails("isPasswordChangedError", "isPasswordChangedError", objectSchemaInfo);
            this.uploadModeColKey = addColumnDetails("uploadMode", "uploadMode", objectSchemaInfo);
        }

        /**
         * Builds a duplicate of another column-info set. The mutable flag goes to the base class,
         * and the key fields are then filled by copy.
         */
        public TrailUploadStatusColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new TrailUploadStatusColumnInfo(this, mutable);
        }

        /**
         * Copies every key field from src to dst. The casts throw ClassCastException if either
         * argument is another ColumnInfo subtype.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TrailUploadStatusColumnInfo src = (TrailUploadStatusColumnInfo) rawSrc;
            final TrailUploadStatusColumnInfo dst = (TrailUploadStatusColumnInfo) rawDst;
            dst.trailUuidColKey = src.trailUuidColKey;
            dst.originalTrailIdColKey = src.originalTrailIdColKey;
            dst.modifiedAtColKey = src.modifiedAtColKey;
            dst.syncedAtColKey = src.syncedAtColKey;
            dst.sentFeedbackAtColKey = src.sentFeedbackAtColKey;
            dst.numUploadAttemptsColKey = src.numUploadAttemptsColKey;
            dst.userMaxUploadsExceededColKey = src.userMaxUploadsExceededColKey;
            dst.isPasswordChangedErrorColKey = src.isPasswordChangedErrorColKey;
            dst.uploadModeColKey = src.uploadModeColKey;
        }
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "TrailUploadStatus";
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and returned to every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Describes the expected schema: nine persisted properties and zero computed ones. The three
     * flags on each property mark primary key, indexed and required. trailUuid is the primary key,
     * and originalTrailId, syncedAt and sentFeedbackAt are the only optional columns, which is why
     * their accessors take Long and check for null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "TrailUploadStatus", false, 9, 0);
        builder.addPersistedProperty("", "trailUuid", RealmFieldType.STRING, true, false, true);
        builder.addPersistedProperty("", "originalTrailId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "modifiedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "syncedAt", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "sentFeedbackAt", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "numUploadAttempts", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "userMaxUploadsExceeded", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "isPasswordChangedError", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "uploadMode", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call makes a new key set by looking up the names in the given schema again. Nothing is
     * cached here.
     */
    public static TrailUploadStatusColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TrailUploadStatusColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "TrailUploadStatus";
    }

    /**
     * Row binding and column keys for this instance. Both stay null until
     * realm$injectObjectContext runs.
     */
    private TrailUploadStatusColumnInfo columnInfo;
    private ProxyState<TrailUploadStatus> proxyState;
    /**
     * Counter view of the numUploadAttempts column. It is created during field initialization,
     * before proxyState is assigned. That works because both methods read the outer proxyState and
     * columnInfo each time they are called instead of capturing them.
     */
    private final MutableRealmInteger.Managed<TrailUploadStatus> numUploadAttemptsMutableRealmInteger = new MutableRealmInteger.Managed<TrailUploadStatus>() {
        @Override
        public ProxyState<TrailUploadStatus> getProxyState() {
            return proxyState;
        }

        @Override
        public long getColumnIndex() {
            return columnInfo.numUploadAttemptsColKey;
        }
    };

    /**
     * The body calls a method on proxyState, so the object context must already have been injected
     * when this constructor runs. Marking construction finished moves every setter from its
     * default-value branch to normal row writes.
     */
    public com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from the
     * thread-local context into this proxy. The early return makes this run once only, so a later
     * call cannot rebind the proxy to another row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it must be set on this same thread just before
        // construction, as newProxyInstance and the lookup branches below do.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TrailUploadStatusColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TrailUploadStatus>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$trailUuid() {
        // Throws before the row is read if the Realm cannot be used here, for example after it was
        // closed. Every accessor starts with this check.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trailUuidColKey);
    }

    /**
     * Primary key setter. During construction every value is dropped, because the key was fixed
     * when the row was created. On a finished proxy, every call throws after the validity check,
     * even one that passes the current value.
     */
    @Override
    public void realmSet$trailUuid(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs before the key error, so a closed Realm is reported as such and
        // not as a key change.
        proxyState.getRealm$realm().checkIfValid();
        // This is a primary key, and it has already been set.
        throw new RealmException("Primary key field 'trailUuid' cannot be changed after object was created.");
    }

    /**
     * A null cell gives null instead of the 0 that getLong would return. syncedAt and
     * sentFeedbackAt use the same guard.
     */
    @SuppressWarnings("cast")
    @Override
    public Long realmGet$originalTrailId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.originalTrailIdColKey)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.originalTrailIdColKey);
    }

    /**
     * During construction, a write happens only if the context accepts default values, and it goes
     * through the table with the default flag set. newProxyInstance passes false, so model field
     * initializers cannot overwrite a row being wrapped. After construction, null clears the cell
     * and any other value is stored as a long.
     */
    @Override
    public void realmSet$originalTrailId(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks this write as a default value, not a user assignment.
                row.getTable().setNull(columnInfo.originalTrailIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.originalTrailIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originalTrailIdColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.originalTrailIdColKey, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$modifiedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.modifiedAtColKey);
    }

    /**
     * Required column, so there is no null branch. The construction rule is the same as for the
     * optional setters.
     */
    @Override
    public void realmSet$modifiedAt(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.modifiedAtColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.modifiedAtColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public Long realmGet$syncedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.syncedAtColKey)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.syncedAtColKey);
    }

    /**
     * Same two-step write as originalTrailId. null is allowed because the schema marks this column
     * optional.
     */
    @Override
    public void realmSet$syncedAt(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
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

    @SuppressWarnings("cast")
    @Override
    public Long realmGet$sentFeedbackAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.sentFeedbackAtColKey)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.sentFeedbackAtColKey);
    }

    /**
     * Third optional long column. It follows the same construction and null rules as syncedAt.
     */
    @Override
    public void realmSet$sentFeedbackAt(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sentFeedbackAtColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.sentFeedbackAtColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sentFeedbackAtColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.sentFeedbackAtColKey, value);
        }
    }

    /**
     * Returns the same counter object on every call, not a number. Reads and writes through it
     * reach numUploadAttempts on this row, which is why this field has no realmSet$ method.
     */
    @Override
    public MutableRealmInteger realmGet$numUploadAttempts() {
        proxyState.getRealm$realm().checkIfValid();
        return numUploadAttemptsMutableRealmInteger;
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$userMaxUploadsExceeded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userMaxUploadsExceededColKey);
    }

    /**
     * Required boolean column, so only true or false can be stored. It follows the same two-step
     * setter pattern.
     */
    @Override
    public void realmSet$userMaxUploadsExceeded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.userMaxUploadsExceededColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.userMaxUploadsExceededColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isPasswordChangedError() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPasswordChangedErrorColKey);
    }

    @Override
    public void realmSet$isPasswordChangedError(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPasswordChangedErrorColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPasswordChangedErrorColKey, value);
    }

    /**
     * The value is stored as a 64-bit integer and narrowed to int on read. A cell holding
     * 2147483648 would come back as -2147483648.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$uploadMode() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.uploadModeColKey);
    }

    /**
     * The int widens to long when stored, so any int value comes back unchanged from the getter.
     */
    @Override
    public void realmSet$uploadMode(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uploadModeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uploadModeColKey, value);
    }

    /**
     * Wraps an existing row in a new proxy. The context is set with default values off and no
     * excluded fields. It is cleared after construction so that later proxies on this thread
     * cannot pick up this row.
     */
    public static com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The proxy is built without accepting default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(TrailUploadStatus.class), false, Collections.<String>emptyList());
        com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy obj = new com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Applies a JSONObject to a managed object. With update true, an existing row with the same
     * non-null trailUuid is wrapped and changed in place. Otherwise, or when no row matches, a new
     * row is created with the JSON trailUuid as its key. Keys missing from the JSON leave their
     * columns untouched, so partial JSON changes only the fields it names.
     */
    public static TrailUploadStatus createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields;
        if (update) {
            excludeFields = Collections.<String> emptyList();
        } else {
            excludeFields = Collections.emptyList();
        }
        com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy obj = null;
        if (update) {
            // This path receives no ColumnInfo, so the table and column keys are fetched from the
            // Realm schema.
            Table table = realm.getTable(TrailUploadStatus.class);
            TrailUploadStatusColumnInfo columnInfo = (TrailUploadStatusColumnInfo) realm.getSchema().getColumnInfo(TrailUploadStatus.class);
            long colKey = columnInfo.trailUuidColKey;
            // A JSON null key skips the search, so the update branch cannot match and creation is
            // attempted instead.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("trailUuid")) {
                rowIndex = table.findFirstString(colKey, json.getString("trailUuid"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The finally block clears the thread-local context even if the constructor
                // throws, so the stale row cannot leak into the next proxy built on this thread.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(TrailUploadStatus.class), false, Collections.<String> emptyList());
                    obj = new com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when creating a row. The key name must be present, but a JSON null is
            // accepted and passed on as a null key.
            if (!json.has("trailUuid")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'trailUuid'.");
            }
            if (json.isNull("trailUuid")) {
                // A JSON null trailUuid still creates a row, with null as its primary key value.
                obj = (com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy) realm.createObjectInternal(TrailUploadStatus.class, null, true, excludeFields);
            } else {
                obj = (com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy) realm.createObjectInternal(TrailUploadStatus.class, json.getString("trailUuid"), true, excludeFields);
            }
        }

        // Each block below runs only when its key exists. For optional columns a JSON null clears
        // the cell; for required ones it throws IllegalArgumentException. For example,
        // {"modifiedAt": null} fails here, while {} leaves modifiedAt as it was.
        if (json.has("originalTrailId")) {
            if (json.isNull("originalTrailId")) {
                obj.realmSet$originalTrailId(null);
            } else {
                // getLong also converts a numeric string and throws JSONException for a value it
                // cannot read as a number.
                obj.realmSet$originalTrailId((long) json.getLong("originalTrailId"));
            }
        }
        if (json.has("modifiedAt")) {
            if (json.isNull("modifiedAt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedAt' to null.");
            } else {
                obj.realmSet$modifiedAt((long) json.getLong("modifiedAt"));
            }
        }
        if (json.has("syncedAt")) {
            if (json.isNull("syncedAt")) {
                obj.realmSet$syncedAt(null);
            } else {
                obj.realmSet$syncedAt((long) json.getLong("syncedAt"));
            }
        }
        if (json.has("sentFeedbackAt")) {
            if (json.isNull("sentFeedbackAt")) {
                obj.realmSet$sentFeedbackAt(null);
            } else {
                obj.realmSet$sentFeedbackAt((long) json.getLong("sentFeedbackAt"));
            }
        }
        if (json.has("numUploadAttempts")) {
            // The counter is set through its view. A JSON null is passed on as a null Long instead
            // of throwing.
            obj.realmGet$numUploadAttempts().set(!json.isNull("numUploadAttempts") ? json.getLong("numUploadAttempts") : null);
        }
        if (json.has("userMaxUploadsExceeded")) {
            if (json.isNull("userMaxUploadsExceeded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userMaxUploadsExceeded' to null.");
            } else {
                obj.realmSet$userMaxUploadsExceeded((boolean) json.getBoolean("userMaxUploadsExceeded"));
            }
        }
        if (json.has("isPasswordChangedError")) {
            if (json.isNull("isPasswordChangedError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPasswordChangedError' to null.");
            } else {
                obj.realmSet$isPasswordChangedError((boolean) json.getBoolean("isPasswordChangedError"));
            }
        }
        if (json.has("uploadMode")) {
            if (json.isNull("uploadMode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uploadMode' to null.");
            } else {
                obj.realmSet$uploadMode((int) json.getInt("uploadMode"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged TrailUploadStatus, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same trailUuid is overwritten, not
     * rejected. Names are handled in stream order, so a repeated name overwrites the earlier
     * value. Unknown names are skipped.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static TrailUploadStatus createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        TrailUploadStatus obj = new TrailUploadStatus();
        reader.beginObject();
        // Records whether trailUuid appeared at all, even as null. The check after the loop
        // rejects objects that never name it.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("trailUuid")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$trailUuid((String) reader.nextString());
                } else {
                    // skipValue consumes the null token so the reader stays in step before the
                    // field is set.
                    reader.skipValue();
                    obj.realmSet$trailUuid(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("originalTrailId")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextLong also parses a numeric string and throws NumberFormatException when
                    // the value does not fit exactly in a long.
                    obj.realmSet$originalTrailId((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    obj.realmSet$originalTrailId(null);
                }
            } else if (name.equals("modifiedAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$modifiedAt((long) reader.nextLong());
                } else {
                    // The null token is consumed before throwing, but parsing of the whole stream
                    // stops here with IllegalArgumentException.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'modifiedAt' to null.");
                }
            } else if (name.equals("syncedAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$syncedAt((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    obj.realmSet$syncedAt(null);
                }
            } else if (name.equals("sentFeedbackAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$sentFeedbackAt((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    obj.realmSet$sentFeedbackAt(null);
                }
            } else if (name.equals("numUploadAttempts")) {
                // Held in a local first so that both the null case and the number case end in a
                // single set call on the counter.
                Long numUploadAttempts = null;
                if (reader.peek() != JsonToken.NULL) {
                    numUploadAttempts = reader.nextLong();
                } else {
                    reader.skipValue();
                }
                obj.realmGet$numUploadAttempts().set(numUploadAttempts);
            } else if (name.equals("userMaxUploadsExceeded")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$userMaxUploadsExceeded((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userMaxUploadsExceeded' to null.");
                }
            } else if (name.equals("isPasswordChangedError")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isPasswordChangedError((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPasswordChangedError' to null.");
                }
            } else if (name.equals("uploadMode")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$uploadMode((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uploadMode' to null.");
                }
            } else {
                // For any unrecognised name, its whole value is skipped, including nested objects
                // or arrays, and reading continues.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'trailUuid'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Brings an object into this Realm. A live proxy managed by a Realm at the same path is
     * returned unchanged, and one from another thread throws. Frozen objects skip both checks and
     * are copied like unmanaged ones. The cache maps source objects to their managed results, so
     * an object met twice in one operation yields one proxy.
     */
    public static TrailUploadStatus copyOrUpdate(Realm realm, TrailUploadStatusColumnInfo columnInfo, TrailUploadStatus object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Managed objects cannot cross threads, so a mismatch in thread id throws instead
                // of copying.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object already lives in this Realm, so no copy is
                // made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TrailUploadStatus) cachedRealmObject;
        }

        TrailUploadStatus realmObject = null;
        // canUpdate starts as the caller's request and drops to false when no row has the key. The
        // final line then updates an existing row or copies into a new one.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(TrailUploadStatus.class);
            long pkColumnKey = columnInfo.trailUuidColKey;
            long rowIndex = table.findFirstString(pkColumnKey, object.realmGet$trailUuid());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy();
                    // Cached before update runs, so any further reference to the same source
                    // object resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from every field of newObject through one builder and caches the resulting
     * proxy. All nine columns, trailUuid included, go to the builder, and the import flags are
     * passed to it unchanged.
     */
    public static TrailUploadStatus copy(Realm realm, TrailUploadStatusColumnInfo columnInfo, TrailUploadStatus newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TrailUploadStatus) cachedRealmObject;
        }

        Table table = realm.getTable(TrailUploadStatus.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.trailUuidColKey, newObject.realmGet$trailUuid());
        builder.addInteger(columnInfo.originalTrailIdColKey, newObject.realmGet$originalTrailId());
        builder.addInteger(columnInfo.modifiedAtColKey, newObject.realmGet$modifiedAt());
        builder.addInteger(columnInfo.syncedAtColKey, newObject.realmGet$syncedAt());
        builder.addInteger(columnInfo.sentFeedbackAtColKey, newObject.realmGet$sentFeedbackAt());
        // The counter view itself is handed over, and the builder reads its current value from it.
        builder.addMutableRealmInteger(columnInfo.numUploadAttemptsColKey, newObject.realmGet$numUploadAttempts());
        builder.addBoolean(columnInfo.userMaxUploadsExceededColKey, newObject.realmGet$userMaxUploadsExceeded());
        builder.addBoolean(columnInfo.isPasswordChangedErrorColKey, newObject.realmGet$isPasswordChangedError());
        builder.addInteger(columnInfo.uploadModeColKey, newObject.realmGet$uploadMode());

        // Create the underlying object and cache it
        Row row = builder.createNewObject();
        // Wraps the row just built. Caching it under newObject lets later references in the same
        // operation reuse this proxy.
        com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes an object straight into the table without making a proxy and returns the row's object
     * key. A managed object from the same Realm path is not written again; only its key is
     * returned. An existing row with the same trailUuid makes this throw, unlike insertOrUpdate.
     */
    public static long insert(Realm realm, TrailUploadStatus object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(TrailUploadStatus.class);
        // The native table pointer is fetched once and used for every direct write below.
        long tableNativePtr = table.getNativePtr();
        TrailUploadStatusColumnInfo columnInfo = (TrailUploadStatusColumnInfo) realm.getSchema().getColumnInfo(TrailUploadStatus.class);
        long pkColumnKey = columnInfo.trailUuidColKey;
        String primaryKeyValue = object.realmGet$trailUuid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // A null trailUuid skips the search and goes straight to creating a row with a null key.
        if (rowIndex == Table.NO_MATCH) {
            // Though named rowIndex, the value returned here is the object key used for every
            // later write and for the return value.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // In insert, a matching key never reaches the field writes below, because this call
            // throws.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // Optional columns are written only when non-null. The new row keeps its initial content
        // for any column left out.
        Number realmGetterTmpLong = object.realmGet$originalTrailId();
        if (realmGetterTmpLong != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originalTrailIdColKey, rowIndex, realmGetterTmpLong.longValue(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, object.realmGet$modifiedAt(), false);
        Number realmGetterTmpLong1 = object.realmGet$syncedAt();
        if (realmGetterTmpLong1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGetterTmpLong1.longValue(), false);
        }
        Number realmGetterTmpLong2 = object.realmGet$sentFeedbackAt();
        if (realmGetterTmpLong2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sentFeedbackAtColKey, rowIndex, realmGetterTmpLong2.longValue(), false);
        }
        Long realmGetterTmpLong3 = object.realmGet$numUploadAttempts().get();
        if (realmGetterTmpLong3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGetterTmpLong3, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userMaxUploadsExceededColKey, rowIndex, object.realmGet$userMaxUploadsExceeded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPasswordChangedErrorColKey, rowIndex, object.realmGet$isPasswordChangedError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, object.realmGet$uploadMode(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column keys are resolved once before the
     * loop. Managed objects at the same path are recorded with their existing key instead of being
     * written again.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TrailUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        TrailUploadStatusColumnInfo columnInfo = (TrailUploadStatusColumnInfo) realm.getSchema().getColumnInfo(TrailUploadStatus.class);
        long pkColumnKey = columnInfo.trailUuidColKey;
        TrailUploadStatus object = null;
        while (objects.hasNext()) {
            object = (TrailUploadStatus) objects.next();
            // The cache check means an object returned twice by the iterator is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$trailUuid();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before the field writes, so this object is marked as handled even while
                // its columns are being filled.
                cache.put(object, rowIndex);
                Number realmGetterTmpLong = object.realmGet$originalTrailId();
                if (realmGetterTmpLong != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.originalTrailIdColKey, rowIndex, realmGetterTmpLong.longValue(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, object.realmGet$modifiedAt(), false);
                Number realmGetterTmpLong1 = object.realmGet$syncedAt();
                if (realmGetterTmpLong1 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGetterTmpLong1.longValue(), false);
                }
                Number realmGetterTmpLong2 = object.realmGet$sentFeedbackAt();
                if (realmGetterTmpLong2 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sentFeedbackAtColKey, rowIndex, realmGetterTmpLong2.longValue(), false);
                }
                Long realmGetterTmpLong3 = object.realmGet$numUploadAttempts().get();
                if (realmGetterTmpLong3 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGetterTmpLong3, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userMaxUploadsExceededColKey, rowIndex, object.realmGet$userMaxUploadsExceeded(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPasswordChangedErrorColKey, rowIndex, object.realmGet$isPasswordChangedError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, object.realmGet$uploadMode(), false);
            }
        }
    }

    /**
     * Like insert, but a matching trailUuid reuses the existing row instead of throwing, and every
     * column is written, including nulls.
     */
    public static long insertOrUpdate(Realm realm, TrailUploadStatus object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(TrailUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        TrailUploadStatusColumnInfo columnInfo = (TrailUploadStatusColumnInfo) realm.getSchema().getColumnInfo(TrailUploadStatus.class);
        long pkColumnKey = columnInfo.trailUuidColKey;
        String primaryKeyValue = object.realmGet$trailUuid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Number realmGetterTmpLong = object.realmGet$originalTrailId();
        if (realmGetterTmpLong != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.originalTrailIdColKey, rowIndex, realmGetterTmpLong.longValue(), false);
        } else {
            // An explicit null write is needed here because a reused row may still hold an older
            // value. insert can skip this because its rows are always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.originalTrailIdColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, object.realmGet$modifiedAt(), false);
        Number realmGetterTmpLong1 = object.realmGet$syncedAt();
        if (realmGetterTmpLong1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGetterTmpLong1.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, false);
        }
        Number realmGetterTmpLong2 = object.realmGet$sentFeedbackAt();
        if (realmGetterTmpLong2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sentFeedbackAtColKey, rowIndex, realmGetterTmpLong2.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sentFeedbackAtColKey, rowIndex, false);
        }
        Long realmGetterTmpLong3 = object.realmGet$numUploadAttempts().get();
        if (realmGetterTmpLong3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGetterTmpLong3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userMaxUploadsExceededColKey, rowIndex, object.realmGet$userMaxUploadsExceeded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPasswordChangedErrorColKey, rowIndex, object.realmGet$isPasswordChangedError(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, object.realmGet$uploadMode(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skip rules as the bulk insert. Two different
     * objects with the same trailUuid end in one row, holding the later object's values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TrailUploadStatus.class);
        long tableNativePtr = table.getNativePtr();
        TrailUploadStatusColumnInfo columnInfo = (TrailUploadStatusColumnInfo) realm.getSchema().getColumnInfo(TrailUploadStatus.class);
        long pkColumnKey = columnInfo.trailUuidColKey;
        TrailUploadStatus object = null;
        while (objects.hasNext()) {
            object = (TrailUploadStatus) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = object.realmGet$trailUuid();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Number realmGetterTmpLong = object.realmGet$originalTrailId();
                if (realmGetterTmpLong != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.originalTrailIdColKey, rowIndex, realmGetterTmpLong.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.originalTrailIdColKey, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.modifiedAtColKey, rowIndex, object.realmGet$modifiedAt(), false);
                Number realmGetterTmpLong1 = object.realmGet$syncedAt();
                if (realmGetterTmpLong1 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, realmGetterTmpLong1.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.syncedAtColKey, rowIndex, false);
                }
                Number realmGetterTmpLong2 = object.realmGet$sentFeedbackAt();
                if (realmGetterTmpLong2 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sentFeedbackAtColKey, rowIndex, realmGetterTmpLong2.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sentFeedbackAtColKey, rowIndex, false);
                }
                Long realmGetterTmpLong3 = object.realmGet$numUploadAttempts().get();
                if (realmGetterTmpLong3 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, realmGetterTmpLong3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.numUploadAttemptsColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userMaxUploadsExceededColKey, rowIndex, object.realmGet$userMaxUploadsExceeded(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPasswordChangedErrorColKey, rowIndex, object.realmGet$isPasswordChangedError(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uploadModeColKey, rowIndex, object.realmGet$uploadMode(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object for use outside the Realm. It returns null for
     * null input or beyond maxDepth; with maxDepth 0, a call at depth 0 copies and a call at depth
     * 1 returns null. The cache keeps the shallowest depth at which each source was copied.
     */
    public static TrailUploadStatus createDetachedCopy(TrailUploadStatus realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TrailUploadStatus unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TrailUploadStatus();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (TrailUploadStatus) cachedObject.object;
            }
            // Reached only when the object is met shallower than before, say at depth 1 after
            // depth 2. The same instance is refilled and its minDepth lowered, so later visits
            // compare against 1.
            unmanagedObject = (TrailUploadStatus) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$trailUuid(realmObject.realmGet$trailUuid());
        unmanagedObject.realmSet$originalTrailId(realmObject.realmGet$originalTrailId());
        unmanagedObject.realmSet$modifiedAt(realmObject.realmGet$modifiedAt());
        unmanagedObject.realmSet$syncedAt(realmObject.realmGet$syncedAt());
        unmanagedObject.realmSet$sentFeedbackAt(realmObject.realmGet$sentFeedbackAt());
        // The source counter's current value is read with get and set into the copy's counter
        // view.
        unmanagedObject.realmGet$numUploadAttempts().set(realmObject.realmGet$numUploadAttempts().get());
        unmanagedObject.realmSet$userMaxUploadsExceeded(realmObject.realmGet$userMaxUploadsExceeded());
        unmanagedObject.realmSet$isPasswordChangedError(realmObject.realmGet$isPasswordChangedError());
        unmanagedObject.realmSet$uploadMode(realmObject.realmGet$uploadMode());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with all nine fields of newObject and returns
     * realmObject itself. trailUuid is included, but it equals the row's key because copyOrUpdate
     * found the row by that value.
     */
    public static TrailUploadStatus update(Realm realm, TrailUploadStatusColumnInfo columnInfo, TrailUploadStatus realmObject, TrailUploadStatus newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(TrailUploadStatus.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.trailUuidColKey, newObject.realmGet$trailUuid());
        builder.addInteger(columnInfo.originalTrailIdColKey, newObject.realmGet$originalTrailId());
        builder.addInteger(columnInfo.modifiedAtColKey, newObject.realmGet$modifiedAt());
        builder.addInteger(columnInfo.syncedAtColKey, newObject.realmGet$syncedAt());
        builder.addInteger(columnInfo.sentFeedbackAtColKey, newObject.realmGet$sentFeedbackAt());
        builder.addMutableRealmInteger(columnInfo.numUploadAttemptsColKey, newObject.realmGet$numUploadAttempts());
        builder.addBoolean(columnInfo.userMaxUploadsExceededColKey, newObject.realmGet$userMaxUploadsExceeded());
        builder.addBoolean(columnInfo.isPasswordChangedErrorColKey, newObject.realmGet$isPasswordChangedError());
        builder.addInteger(columnInfo.uploadModeColKey, newObject.realmGet$uploadMode());

        // Applies the collected values to the existing row. No field reaches the table before this
        // call.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the proxy's row was deleted or its Realm closed, since the
     * getters would throw. Otherwise each field is listed in braces, as in TrailUploadStatus =
     * proxy[{trailUuid:abc},{originalTrailId:null},...], with null Long values printed as the word
     * null.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TrailUploadStatus = proxy[");
        stringBuilder.append("{trailUuid:");
        stringBuilder.append(realmGet$trailUuid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalTrailId:");
        stringBuilder.append(realmGet$originalTrailId() != null ? realmGet$originalTrailId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modifiedAt:");
        stringBuilder.append(realmGet$modifiedAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{syncedAt:");
        stringBuilder.append(realmGet$syncedAt() != null ? realmGet$syncedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sentFeedbackAt:");
        stringBuilder.append(realmGet$sentFeedbackAt() != null ? realmGet$sentFeedbackAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{numUploadAttempts:");
        stringBuilder.append(realmGet$numUploadAttempts().get());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userMaxUploadsExceeded:");
        stringBuilder.append(realmGet$userMaxUploadsExceeded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPasswordChangedError:");
        stringBuilder.append(realmGet$isPasswordChangedError());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uploadMode:");
        stringBuilder.append(realmGet$uploadMode());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding set by realm$injectObjectContext. It stays null before injection.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and object key, all of which equals also compares. The
     * key is folded to 32 bits by XOR of its halves: key 5 gives 5, while key 4294967297 gives 0
     * because both halves are 1.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when Realm path, frozen state, Realm version, table name and
     * object key all match. The same row seen from a frozen and a live Realm, or at two versions,
     * is therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy aTrailUploadStatus = (com_veldanix_wikilocandroid_data_model_TrailUploadStatusRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aTrailUploadStatus.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // The path comparison treats two null paths as matching and a single null as different.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Version ids must match, so the same row read at two different versions counts as
        // different.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTrailUploadStatus.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // The object key is the final test, because the table name alone cannot tell two rows of
        // one table apart.
        if (proxyState.getRow$realm().getObjectKey() != aTrailUploadStatus.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
