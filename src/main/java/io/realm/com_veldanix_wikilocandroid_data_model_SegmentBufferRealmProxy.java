/*
 * Backs SegmentBuffer objects stored in a Realm database. The proxy subclass overrides each field
 * accessor so that reads and writes go straight to a database row, and static helpers build, copy,
 * insert and detach such rows. A nested column-info class holds the column keys for the ten
 * persisted fields, and each accessor looks up its key there and acts on the row held in the
 * shared ProxyState. Objects reach the database from JSON objects, JSON streams, copies of
 * unmanaged objects or bulk inserts, and each path resolves the navigateTrail and trail links
 * through the linked types' proxy classes, keeping an identity cache so that a shared or cyclic
 * object is written once. The proxy state must be injected before any accessor runs, and the
 * setters take a separate path while the object is still under construction.
 */
package io.realm;

import helpers.LogStrings;

import android.annotation.TargetApi;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.SegmentBuffer;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import text.StringBuilders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance wraps one row of the SegmentBuffer table. Every realmGet$/realmSet$ override reads
 * or writes that row, so the plain fields inherited from SegmentBuffer are never used on a proxy.
 */
public class com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy extends SegmentBuffer
    implements RealmObjectProxy {

    /**
     * Maps each of the ten persisted fields to the column key that the open schema assigned it.
     * The keys are looked up by name once and then reused by every accessor and insert helper, so
     * a field missing here would never be read or written.
     */
    public static final class SegmentBufferColumnInfo extends ColumnInfo {
        /**
         * Column keys are opaque longs taken from the schema and mean something only for the
         * schema they were read from.
         */
        public long navigateTrailColKey;
        public long trailColKey;
        public long initialLocationIndexColKey;
        public long finalLocationIndexColKey;
        public long latitudeColKey;
        public long longitudeColKey;
        public long radiusColKey;
        public long lengthColKey;
        public long accUphillColKey;
        public long accDownhillColKey;

        /**
         * Reads the SegmentBuffer object schema and records one key per field. super(10) sizes the
         * base for exactly the ten columns registered below, which match the ten properties
         * declared in createExpectedObjectSchemaInfo.
         */
        public SegmentBufferColumnInfo(OsSchemaInfo schemaInfo) {
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SegmentBuffer");
            // Each call passes the same name twice, as the Java field name and as the stored
            // column name, so for this type the two never differ.
            this.navigateTrailColKey = addColumnDetails("navigateTrail", "navigateTrail", objectSchemaInfo);
            this.trailColKey = addColumnDetails("trail", "trail", objectSchemaInfo);
            this.initialLocationIndexColKey = addColumnDetails("initialLocationIndex", "initialLocationIndex", objectSchemaInfo);
            this.finalLocationIndexColKey = addColumnDetails("finalLocationIndex", "finalLocationIndex", objectSchemaInfo);
            this.latitudeColKey = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longitudeColKey = addColumnDetails("longitude", "longitude", objectSchemaInfo);
            this.radiusColKey = addColumnDetails("radius", "radius", objectSchemaInfo);
            this.lengthColKey = addColumnDetails("length", "length", objectSchemaInfo);
            this.accUphillColKey = addColumnDetails("accUphill", "accUphill", objectSchemaInfo);
            this.accDownhillColKey = addColumnDetails("accDownhill", "accDownhill", objectSchemaInfo);
        }

        /**
         * Builds a copy of another instance. super handles the mutability flag, and copy(src,
         * this) then fills in the ten keys, so the source must be a SegmentBufferColumnInfo or the
         * cast in copy fails.
         */
        public SegmentBufferColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new SegmentBufferColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SegmentBufferColumnInfo src = (SegmentBufferColumnInfo) rawSrc;
            final SegmentBufferColumnInfo dst = (SegmentBufferColumnInfo) rawDst;
            dst.navigateTrailColKey = src.navigateTrailColKey;
            dst.trailColKey = src.trailColKey;
            dst.initialLocationIndexColKey = src.initialLocationIndexColKey;
            dst.finalLocationIndexColKey = src.finalLocationIndexColKey;
            dst.latitudeColKey = src.latitudeColKey;
            dst.longitudeColKey = src.longitudeColKey;
            dst.radiusColKey = src.radiusColKey;
            dst.lengthColKey = src.lengthColKey;
            dst.accUphillColKey = src.accUphillColKey;
            dst.accDownhillColKey = src.accDownhillColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and then shared; getExpectedObjectSchemaInfo hands out this
     * same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor dereferences
     * them, so no accessor may be called before that.
     */
    private SegmentBufferColumnInfo columnInfo;
    private ProxyState<SegmentBuffer> proxyState;

    /**
     * Ends the construction phase. After this, the setters stop taking the under-construction
     * branch and write through the row after a validity check.
     */
    public com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is held per thread, so this sees only the values set by a newProxyInstance
        // call on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SegmentBufferColumnInfo) context.getColumnInfo();

        this.proxyState = new ProxyState<SegmentBuffer>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$initialLocationIndex() {
        // checkIfValid fails before the row is touched if the Realm instance can no longer be
        // used.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer and the cast keeps only the low 32 bits, so a stored
        // 4294967297 would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.initialLocationIndexColKey);
    }

    @Override
    public void realmSet$initialLocationIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are refused, values assigned during construction, such as field
            // initial values, never reach the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Goes through the table with the row's object key, because the row accessor path with
            // its validity check is reserved for finished objects.
            row.getTable().setLong(columnInfo.initialLocationIndexColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.initialLocationIndexColKey, value);
        }
    }

    @Override
    public int realmGet$finalLocationIndex() {
        proxyState.getRealm$realm().checkIfValid();
        // Same truncating cast as initialLocationIndex; an int written through the setter always
        // reads back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.finalLocationIndexColKey);
    }

    @Override
    public void realmSet$finalLocationIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.finalLocationIndexColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.finalLocationIndexColKey, value);
        }
    }

    @Override
    public double realmGet$latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getDouble(columnInfo.latitudeColKey);
    }

    @Override
    public void realmSet$latitude(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The true argument marks this as a default write; the finished-object branch below
            // writes a normal value.
            row.getTable().setDouble(columnInfo.latitudeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.latitudeColKey, value);
        }
    }

    @Override
    public double realmGet$longitude() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the stored double exactly as written, with no rounding or conversion.
        return proxyState.getRow$realm().getDouble(columnInfo.longitudeColKey);
    }

    @Override
    public void realmSet$longitude(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.longitudeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.longitudeColKey, value);
        }
    }

    @Override
    public double realmGet$radius() {
        proxyState.getRealm$realm().checkIfValid();
        // Read straight from the row; nothing here checks or bounds the value.
        return proxyState.getRow$realm().getDouble(columnInfo.radiusColKey);
    }

    @Override
    public void realmSet$radius(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.radiusColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.radiusColKey, value);
        }
    }

    @Override
    public double realmGet$length() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns the raw stored value; no unit conversion happens in the proxy.
        return proxyState.getRow$realm().getDouble(columnInfo.lengthColKey);
    }

    @Override
    public void realmSet$length(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.lengthColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.lengthColKey, value);
        }
    }

    @Override
    public double realmGet$accUphill() {
        proxyState.getRealm$realm().checkIfValid();
        // Read straight from the row like the other double columns.
        return proxyState.getRow$realm().getDouble(columnInfo.accUphillColKey);
    }

    @Override
    public void realmSet$accUphill(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.accUphillColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.accUphillColKey, value);
        }
    }

    @Override
    public double realmGet$accDownhill() {
        proxyState.getRealm$realm().checkIfValid();
        // Read straight from the row like the other double columns.
        return proxyState.getRow$realm().getDouble(columnInfo.accDownhillColKey);
    }

    @Override
    public void realmSet$accDownhill(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.accDownhillColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.accDownhillColKey, value);
        }
    }

    @Override
    public NavigateTrail realmGet$navigateTrail() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.navigateTrailColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(NavigateTrail.class, proxyState.getRow$realm().getLink(columnInfo.navigateTrailColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$navigateTrail(NavigateTrail value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts "navigateTrail" in this list when the JSON
            // carries that key. Construction then leaves the link alone, and the JSON value is
            // assigned afterwards.
            if (proxyState.getExcludeFields$realm().contains("navigateTrail")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    // copyToRealmOrUpdate returns the managed counterpart, which replaces the
                    // local reference, so the link below targets a row in this Realm.
                    value = realm.copyToRealmOrUpdate(value);
                }
            }

            final Row row = proxyState.getRow$realm();
            // A null value clears the link instead of keeping the previous target.
            if (value == null) {
                row.nullifyLink(columnInfo.navigateTrailColKey);
            } else {
                proxyState.checkValidObject(value);
                // The target key comes from LogStrings.objectKeyOf applied to the managed value,
                // and true marks the write as a default.
                row.getTable().setLink(columnInfo.navigateTrailColKey, row.getObjectKey(), LogStrings.objectKeyOf((RealmObjectProxy) value), true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.navigateTrailColKey);
            } else {
                // checkValidObject runs first, so the value is vetted before its row key is read
                // through the proxy cast.
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.navigateTrailColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public TrailDb realmGet$trail() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.trailColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(TrailDb.class, proxyState.getRow$realm().getLink(columnInfo.trailColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$trail(TrailDb value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trail")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = realm.copyToRealmOrUpdate(value);
                }
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.trailColKey);
            } else {
                proxyState.checkValidObject(value);
                // As for navigateTrail, the linked object's key is written as a default through
                // the table while the object is under construction.
                row.getTable().setLink(columnInfo.trailColKey, row.getObjectKey(), LogStrings.objectKeyOf((RealmObjectProxy) value), true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.trailColKey);
            } else {
                proxyState.checkValidObject(value);
                // Outside construction, the key is read from the value's own proxy row, so the
                // value must be a managed proxy at this point.
                proxyState.getRow$realm().setLink(columnInfo.trailColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Describes the table this class expects: not embedded, ten persisted properties and no
     * computed ones. The two links come first and point at the NavigateTrail and TrailDb tables.
     * The eight scalars are neither primary key nor indexed and are all required, which is why
     * every JSON path rejects null for them.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "SegmentBuffer", false, 10, 0);
        builder.addPersistedLinkProperty(NO_ALIAS, "navigateTrail", RealmFieldType.OBJECT, "NavigateTrail");
        builder.addPersistedLinkProperty(NO_ALIAS, "trail", RealmFieldType.OBJECT, "TrailDb");
        // The three flags are primary key, indexed and required, in that order.
        builder.addPersistedProperty(NO_ALIAS, "initialLocationIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "finalLocationIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "longitude", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "radius", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "length", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "accUphill", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "accDownhill", RealmFieldType.DOUBLE, false, false, true);
        // The built schema is kept in expectedObjectSchemaInfo and checked against the real table
        // by the Realm runtime.
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The schema info passed in must contain a "SegmentBuffer" object, because the constructor
     * looks it up by that name.
     */
    public static SegmentBufferColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new SegmentBufferColumnInfo(osSchemaInfo);
    }

    public static String getSimpleClassName() {
        return "SegmentBuffer";
    }

    /**
     * Holds the table name as a compile-time constant, the same string used by the schema and
     * column lookups above.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SegmentBuffer";
    }

    /**
     * Creates a new managed row and fills it from whichever JSON keys are present; absent keys
     * keep the row's defaults and unknown keys are ignored. update is not used for this object,
     * which has no primary key, and is only passed on to the nested NavigateTrail and TrailDb
     * creators.
     */
    public static SegmentBuffer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity 2 covers the only fields that can be excluded, the two links.
        final ArrayList<String> excludeFields = new ArrayList<String>(2);
        if (json.has("navigateTrail")) {
            excludeFields.add("navigateTrail");
        }
        if (json.has("trail")) {
            excludeFields.add("trail");
        }
        // The true argument asks for default values to be accepted while the object is built. The
        // excluded link names make the link setters skip those fields during that phase.
        SegmentBuffer obj = realm.createObjectInternal(SegmentBuffer.class, true, excludeFields);

        if (json.has("navigateTrail")) {
            // An explicit JSON null clears the link, while a missing key leaves it as constructed.
            if (json.isNull("navigateTrail")) {
                obj.realmSet$navigateTrail(null);
            } else {
                // The nested JSON object becomes its own managed NavigateTrail through that type's
                // proxy, with the same update flag.
                obj.realmSet$navigateTrail(com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("navigateTrail"), update));
            }
        }
        if (json.has("trail")) {
            if (json.isNull("trail")) {
                obj.realmSet$trail(null);
            } else {
                // The nested trail object goes through the TrailDb proxy in the same way.
                obj.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trail"), update));
            }
        }
        // Every scalar key follows one rule: absent means skip, null throws
        // IllegalArgumentException, and anything else is converted by getInt or getDouble, which
        // throw JSONException for values they cannot convert. For example, {} leaves
        // initialLocationIndex as constructed and {"initialLocationIndex":null} throws.
        if (json.has("initialLocationIndex")) {
            if (json.isNull("initialLocationIndex")) {
                // A throw here leaves the row already created and the links already set; undoing
                // that is left to the caller's transaction.
                throw new IllegalArgumentException("Trying to set non-nullable field 'initialLocationIndex' to null.");
            }
            obj.realmSet$initialLocationIndex(json.getInt("initialLocationIndex"));
        }
        if (json.has("finalLocationIndex")) {
            if (json.isNull("finalLocationIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'finalLocationIndex' to null.");
            }
            obj.realmSet$finalLocationIndex(json.getInt("finalLocationIndex"));
        }
        if (json.has("latitude")) {
            if (json.isNull("latitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
            }
            obj.realmSet$latitude(json.getDouble("latitude"));
        }
        if (json.has("longitude")) {
            if (json.isNull("longitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'longitude' to null.");
            }
            obj.realmSet$longitude(json.getDouble("longitude"));
        }
        if (json.has("radius")) {
            if (json.isNull("radius")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'radius' to null.");
            }
            obj.realmSet$radius(json.getDouble("radius"));
        }
        if (json.has("length")) {
            if (json.isNull("length")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
            }
            obj.realmSet$length(json.getDouble("length"));
        }
        if (json.has("accUphill")) {
            if (json.isNull("accUphill")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'accUphill' to null.");
            }
            obj.realmSet$accUphill(json.getDouble("accUphill"));
        }
        if (json.has("accDownhill")) {
            if (json.isNull("accDownhill")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'accDownhill' to null.");
            }
            // Scalars are applied in a fixed order no matter how the keys are ordered in the JSON.
            obj.realmSet$accDownhill(json.getDouble("accDownhill"));
        }
        return obj;
    }

    @TargetApi(11)
    public static SegmentBuffer createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final SegmentBuffer obj = new SegmentBuffer();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("navigateTrail")) {
                // peek only inspects the next token, so a null must still be consumed with
                // skipValue or the reader would stay on it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$navigateTrail(null);
                } else {
                    // The nested creator reads the linked object straight from the same reader and
                    // leaves it at the next name.
                    obj.realmSet$navigateTrail(com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.createUsingJsonStream(realm, reader));
                }
            } else if (name.equals("trail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$trail(null);
                } else {
                    obj.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createUsingJsonStream(realm, reader));
                }
            } else if (name.equals("initialLocationIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Null is refused for every scalar key; b_2.i builds the exception from the
                    // reader and this message.
                    throw b_2.i(reader, "Trying to set non-nullable field 'initialLocationIndex' to null.");
                }
                // nextInt rejects a value that is not an exact int, such as 1.5 or a number beyond
                // the int range.
                obj.realmSet$initialLocationIndex(reader.nextInt());
            } else if (name.equals("finalLocationIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'finalLocationIndex' to null.");
                }
                obj.realmSet$finalLocationIndex(reader.nextInt());
            } else if (name.equals("latitude")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'latitude' to null.");
                }
                // nextDouble also accepts an integer token, so 41 is stored as 41.0.
                obj.realmSet$latitude(reader.nextDouble());
            } else if (name.equals("longitude")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'longitude' to null.");
                }
                obj.realmSet$longitude(reader.nextDouble());
            } else if (name.equals("radius")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'radius' to null.");
                }
                obj.realmSet$radius(reader.nextDouble());
            } else if (name.equals("length")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'length' to null.");
                }
                obj.realmSet$length(reader.nextDouble());
            } else if (name.equals("accUphill")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'accUphill' to null.");
                }
                obj.realmSet$accUphill(reader.nextDouble());
            } else if (name.equals("accDownhill")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'accDownhill' to null.");
                }
                obj.realmSet$accDownhill(reader.nextDouble());
            } else {
                // skipValue also discards nested objects and arrays, which keeps the reader
                // aligned on the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace of this object and leaves any later content for the caller.
        reader.endObject();
        // Copies the unmanaged object and its links into the Realm and returns the managed
        // version; obj itself stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Fills the thread-local context, constructs the proxy and then clears the context so later
     * constructions on this thread cannot pick up a stale row. realm$injectObjectContext has to
     * read the context before the clear. The false argument refuses construction-time defaults, so
     * nothing written during construction reaches the existing row.
     */
    public static com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(SegmentBuffer.class), false, Collections.<String>emptyList());
        com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy obj = new com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the input unchanged when it is already a live object of this Realm file, and throws
     * when it belongs to a Realm on another thread. Otherwise it reuses a copy already made in
     * this operation or makes a new one. Frozen objects skip the first check and are copied or
     * taken from the cache.
     */
    public static SegmentBuffer copyOrUpdate(Realm realm, SegmentBufferColumnInfo columnInfo, SegmentBuffer object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // The thread check comes before the path check, so an object from the same file opened
            // on another thread is rejected rather than returned.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for the whole operation, so an
        // object reached twice, through a link or a cycle, is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SegmentBuffer) cachedRealmObject;
        }

        // copy checks the cache again itself, so it stays correct when called directly.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row whatever update says, since the table has no primary key to match on;
     * update matters only to the linked types. The eight scalars go into the builder as one batch,
     * the row is created, and only then are the links set on the new proxy.
     */
    public static SegmentBuffer copy(Realm realm, SegmentBufferColumnInfo columnInfo, SegmentBuffer newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SegmentBuffer) cachedRealmObject;
        }

        Table table = realm.getTable(SegmentBuffer.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Reading the scalars from an unmanaged source returns its fields; from a frozen or
        // foreign-file proxy it reads that object's row.
        builder.addInteger(columnInfo.initialLocationIndexColKey, newObject.realmGet$initialLocationIndex());
        builder.addInteger(columnInfo.finalLocationIndexColKey, newObject.realmGet$finalLocationIndex());
        builder.addDouble(columnInfo.latitudeColKey, newObject.realmGet$latitude());
        builder.addDouble(columnInfo.longitudeColKey, newObject.realmGet$longitude());
        builder.addDouble(columnInfo.radiusColKey, newObject.realmGet$radius());
        builder.addDouble(columnInfo.lengthColKey, newObject.realmGet$length());
        builder.addDouble(columnInfo.accUphillColKey, newObject.realmGet$accUphill());
        builder.addDouble(columnInfo.accDownhillColKey, newObject.realmGet$accDownhill());

        // builder.createNewObject inserts the row with all scalars set, and newProxyInstance wraps
        // it in a proxy.
        com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching before the links are followed means a link path that leads back to newObject
        // resolves to this copy instead of recursing forever.
        cache.put(newObject, managedCopy);

        NavigateTrail navigateTrailObj = newObject.realmGet$navigateTrail();
        if (navigateTrailObj == null) {
            managedCopy.realmSet$navigateTrail(null);
        } else {
            // A linked object already copied in this operation is reused, so two segments that
            // share one NavigateTrail end up linked to a single row.
            NavigateTrail cachenavigateTrail = (NavigateTrail) cache.get(navigateTrailObj);
            if (cachenavigateTrail != null) {
                managedCopy.realmSet$navigateTrail(cachenavigateTrail);
            } else {
                // Otherwise the target is copied through its own proxy with the same cache and
                // flags, using its column info from this Realm's schema.
                managedCopy.realmSet$navigateTrail(com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.NavigateTrailColumnInfo) realm.getSchema().getColumnInfo(NavigateTrail.class), navigateTrailObj, update, cache, flags));
            }
        }

        // The trail link is resolved the same way as navigateTrail: cleared for null, taken from
        // the cache when present, copied otherwise.
        TrailDb trailObj = newObject.realmGet$trail();
        if (trailObj == null) {
            managedCopy.realmSet$trail(null);
        } else {
            TrailDb cachetrail = (TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                managedCopy.realmSet$trail(cachetrail);
            } else {
                managedCopy.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo) realm.getSchema().getColumnInfo(TrailDb.class), trailObj, update, cache, flags));
            }
        }

        // The returned copy is managed and also sits in the cache under the source object.
        return managedCopy;
    }

    /**
     * Writes the object into a new row without building a managed proxy and returns the new row's
     * key. An object that is already live in this Realm file just returns its existing key. Unlike
     * copyOrUpdate, there is no thread check.
     */
    public static long insert(Realm realm, SegmentBuffer object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return LogStrings.objectKeyOf((RealmObjectProxy) object);
        }
        Table table = realm.getTable(SegmentBuffer.class);
        long tableNativePtr = table.getNativePtr();
        SegmentBufferColumnInfo columnInfo = (SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class);
        // The row is created empty and then filled column by column through the native table
        // pointer.
        long objKey = OsObject.createRow(table);
        // Recorded before the links are followed, so a cycle back to this object finds its key
        // instead of creating another row.
        cache.put(object, objKey);

        NavigateTrail navigateTrailObj = object.realmGet$navigateTrail();
        // A null link is left unset on the new row, whereas insertOrUpdate writes an empty link
        // explicitly.
        if (navigateTrailObj != null) {
            Long cacheonfindval = cache.get(navigateTrailObj);
            if (cacheonfindval == null) {
                cacheonfindval = com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.insert(realm, navigateTrailObj, cache);
            }
            // false writes the link as a normal value, not a default.
            Table.nativeSetLink(tableNativePtr, columnInfo.navigateTrailColKey, objKey, cacheonfindval, false);
        }

        TrailDb trailObj = object.realmGet$trail();
        if (trailObj != null) {
            Long cacheonfindval = cache.get(trailObj);
            if (cacheonfindval == null) {
                cacheonfindval = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, objKey, cacheonfindval, false);
        }
        // Scalars are written after the links; for an unmanaged object their getters return its
        // plain fields.
        Table.nativeSetLong(tableNativePtr, columnInfo.initialLocationIndexColKey, objKey, object.realmGet$initialLocationIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.finalLocationIndexColKey, objKey, object.realmGet$finalLocationIndex(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, objKey, object.realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, objKey, object.realmGet$longitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.radiusColKey, objKey, object.realmGet$radius(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, objKey, object.realmGet$length(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.accUphillColKey, objKey, object.realmGet$accUphill(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.accDownhillColKey, objKey, object.realmGet$accDownhill(), false);
        // The same key is also in the cache, where callers that insert many objects can find it.
        return objKey;
    }

    /**
     * Applies the single insert's steps to a batch, using one table pointer and one column info
     * for all objects. Objects already in the cache are skipped, and live objects of this Realm
     * record their own key instead of being written again. Nothing is returned; callers read the
     * keys from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SegmentBuffer.class);
        long tableNativePtr = table.getNativePtr();
        SegmentBufferColumnInfo columnInfo = (SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class);
        SegmentBuffer object = null;
        while (objects.hasNext()) {
            // The cast assumes the iterator yields only SegmentBuffer instances; anything else
            // throws ClassCastException.
            object = (SegmentBuffer) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            // Each remaining object gets its own new row, even when another object has equal field
            // values.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);

            NavigateTrail navigateTrailObj = object.realmGet$navigateTrail();
            if (navigateTrailObj != null) {
                Long cacheonfindval = cache.get(navigateTrailObj);
                if (cacheonfindval == null) {
                    cacheonfindval = com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.insert(realm, navigateTrailObj, cache);
                }
                table.setLink(columnInfo.navigateTrailColKey, objKey, cacheonfindval, false);
            }

            TrailDb trailObj = object.realmGet$trail();
            if (trailObj != null) {
                Long cacheonfindval = cache.get(trailObj);
                if (cacheonfindval == null) {
                    cacheonfindval = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailObj, cache);
                }
                table.setLink(columnInfo.trailColKey, objKey, cacheonfindval, false);
            }
            // Values are read through the proxy interface cast, which has to hold for every object
            // in the batch.
            Table.nativeSetLong(tableNativePtr, columnInfo.initialLocationIndexColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$initialLocationIndex(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.finalLocationIndexColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$finalLocationIndex(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$latitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$longitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.radiusColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$radius(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$length(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.accUphillColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$accUphill(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.accDownhillColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$accDownhill(), false);
        }
    }

    /**
     * Behaves like insert for this type: with no primary key there is nothing to match, so an
     * object not already in this Realm always gets a new row. The differences are that a null link
     * is written as an explicit empty link and linked objects go through their own insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, SegmentBuffer object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return LogStrings.objectKeyOf((RealmObjectProxy) object);
        }
        Table table = realm.getTable(SegmentBuffer.class);
        long tableNativePtr = table.getNativePtr();
        SegmentBufferColumnInfo columnInfo = (SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class);
        // Created unconditionally; no lookup for an existing row with equal values happens first.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);

        NavigateTrail navigateTrailObj = object.realmGet$navigateTrail();
        if (navigateTrailObj != null) {
            Long cacheonfindval = cache.get(navigateTrailObj);
            if (cacheonfindval == null) {
                cacheonfindval = com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.insertOrUpdate(realm, navigateTrailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.navigateTrailColKey, objKey, cacheonfindval, false);
        } else {
            // A null source link is written as an explicit empty link rather than left untouched.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.navigateTrailColKey, objKey);
        }

        TrailDb trailObj = object.realmGet$trail();
        if (trailObj != null) {
            Long cacheonfindval = cache.get(trailObj);
            if (cacheonfindval == null) {
                // The linked TrailDb goes through its own insertOrUpdate, which may match an
                // existing row by that type's own rules.
                cacheonfindval = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, objKey, cacheonfindval, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, objKey);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.initialLocationIndexColKey, objKey, object.realmGet$initialLocationIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.finalLocationIndexColKey, objKey, object.realmGet$finalLocationIndex(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, objKey, object.realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, objKey, object.realmGet$longitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.radiusColKey, objKey, object.realmGet$radius(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, objKey, object.realmGet$length(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.accUphillColKey, objKey, object.realmGet$accUphill(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.accDownhillColKey, objKey, object.realmGet$accDownhill(), false);
        // The key of the newly created row, also stored in the cache.
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate, with the same skip rules as the batch insert and the same
     * explicit empty links.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SegmentBuffer.class);
        long tableNativePtr = table.getNativePtr();
        SegmentBufferColumnInfo columnInfo = (SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class);
        SegmentBuffer object = null;
        while (objects.hasNext()) {
            object = (SegmentBuffer) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            // A live object of this Realm is not rewritten; only its existing key is cached.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            // Like the single form, this always creates a fresh row for every object not skipped
            // above.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);

            NavigateTrail navigateTrailObj = object.realmGet$navigateTrail();
            if (navigateTrailObj != null) {
                Long cacheonfindval = cache.get(navigateTrailObj);
                if (cacheonfindval == null) {
                    cacheonfindval = com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.insertOrUpdate(realm, navigateTrailObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.navigateTrailColKey, objKey, cacheonfindval, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.navigateTrailColKey, objKey);
            }

            TrailDb trailObj = object.realmGet$trail();
            if (trailObj != null) {
                Long cacheonfindval = cache.get(trailObj);
                if (cacheonfindval == null) {
                    cacheonfindval = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, objKey, cacheonfindval, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, objKey);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.initialLocationIndexColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$initialLocationIndex(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.finalLocationIndexColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$finalLocationIndex(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$latitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$longitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.radiusColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$radius(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$length(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.accUphillColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$accUphill(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.accDownhillColKey, objKey, ((com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) object).realmGet$accDownhill(), false);
        }
    }

    /**
     * Builds a plain in-memory copy of a managed object and follows links down to maxDepth. Each
     * link adds one to currentDepth, and a link past maxDepth becomes null. With maxDepth 1, for
     * example, a segment at depth 0 gets its NavigateTrail and TrailDb copied at depth 1, but
     * their own links at depth 2 come back null.
     */
    public static SegmentBuffer createDetachedCopy(SegmentBuffer realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // For each source object, the cache holds the copy and the shallowest depth it was built
        // at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SegmentBuffer unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SegmentBuffer();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An object already copied at this depth or a shallower one is returned as is, which
            // also ends cycles.
            if (currentDepth >= cachedObject.minDepth) {
                return (SegmentBuffer) cachedObject.object;
            }
            // Reached at a shallower depth than before, so the existing copy is refilled from here
            // and its links can go one level deeper. For instance, an object first met at depth 2
            // with maxDepth 2 had its links cut off; met again at depth 1, those links are now
            // copied at depth 2.
            unmanagedObject = (SegmentBuffer) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface unmanagedCopy = (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) unmanagedObject;
        com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface realmSource = (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface) realmObject;

        // Links are copied through the linked types' own createDetachedCopy, one level deeper,
        // before the scalars are set.
        unmanagedCopy.realmSet$navigateTrail(com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy.createDetachedCopy(realmSource.realmGet$navigateTrail(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createDetachedCopy(realmSource.realmGet$trail(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$initialLocationIndex(realmSource.realmGet$initialLocationIndex());
        unmanagedCopy.realmSet$finalLocationIndex(realmSource.realmGet$finalLocationIndex());
        unmanagedCopy.realmSet$latitude(realmSource.realmGet$latitude());
        unmanagedCopy.realmSet$longitude(realmSource.realmGet$longitude());
        unmanagedCopy.realmSet$radius(realmSource.realmGet$radius());
        unmanagedCopy.realmSet$length(realmSource.realmGet$length());
        unmanagedCopy.realmSet$accUphill(realmSource.realmGet$accUphill());
        unmanagedCopy.realmSet$accDownhill(realmSource.realmGet$accDownhill());

        // Returns the unmanaged object, which is also the copy held in the cache for this source.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = StringBuilders.newBuilder("SegmentBuffer = proxy[", "{navigateTrail:");
        a_2.j(stringBuilder, realmGet$navigateTrail() != null ? "NavigateTrail" : "null", "}", ",", "{trail:");
        a_2.j(stringBuilder, realmGet$trail() != null ? "TrailDb" : "null", "}", ",", "{initialLocationIndex:");
        stringBuilder.append(realmGet$initialLocationIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{finalLocationIndex:");
        stringBuilder.append(realmGet$finalLocationIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{radius:");
        stringBuilder.append(realmGet$radius());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{length:");
        stringBuilder.append(realmGet$length());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accUphill:");
        stringBuilder.append(realmGet$accUphill());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accDownhill:");
        stringBuilder.append(realmGet$accDownhill());
        // LogStrings.appendAndBuild appends the closing brace and bracket and returns the text.
        return LogStrings.appendAndBuild(stringBuilder, "}", "]");
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // A null path or table name adds 0 instead of failing, matching the null-tolerant
        // comparisons in equals.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // getClass must match exactly, so a subclass instance is never equal to this one.
        if (getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy aSegmentBuffer = (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy) o;

        BaseRealm otherRealm = aSegmentBuffer.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // A live object and a frozen snapshot, or two snapshots at different versions, differ here
        // even when they name the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        String otherTableName = android.support.v4.media.session.b_2.f(aSegmentBuffer.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The final test is the row key, which is unique only within a table, so it is compared
        // after the file and table checks.
        return proxyState.getRow$realm().getObjectKey() == aSegmentBuffer.proxyState.getRow$realm().getObjectKey();
    }
}
