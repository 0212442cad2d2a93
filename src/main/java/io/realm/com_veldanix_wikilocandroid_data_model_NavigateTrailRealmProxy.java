/*
 * Binds the NavigateTrail model to a Realm table row. Each realmGet$/realmSet$ accessor reads or
 * writes one column through proxyState's row, using the column keys held in
 * NavigateTrailColumnInfo, and the two list getters reuse a RealmList wrapper over the row's link
 * list. The static methods turn outside data into rows: copyOrUpdate chooses update or copy by
 * looking up the uuid primary key, insert and insertOrUpdate write straight to the native table,
 * and the JSON readers parse input and then feed these same setters or copyToRealmOrUpdate. Linked
 * TrailDb, SegmentBuffer and FollowedPart objects go to their own proxy classes' matching methods,
 * and one identity cache map passed through every call keeps an object reached twice from being
 * written twice. A proxy works only after realm$injectObjectContext has read
 * BaseRealm.objectContext, which callers set just before construction and clear right after.
 */
package io.realm;

import helpers.LogStrings;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.FollowedPart;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.SegmentBuffer;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides every NavigateTrail accessor so that field access becomes column access on one bound
 * row. Equality and hashing go by realm path, version, primary key and object key, not by field
 * values, so two proxies over the same row compare equal.
 */
public class com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy extends NavigateTrail
        implements RealmObjectProxy {

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo, so
     * every caller sees the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this object's table. It is taken from the object context in
     * realm$injectObjectContext and stays null until then, so any accessor called earlier fails on
     * it.
     */
    private NavigateTrailColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the construction flag, acceptDefaultValue and the excluded field
     * names. It is null until realm$injectObjectContext runs, and that null check is also what
     * makes injection happen at most once per instance.
     */
    private ProxyState<NavigateTrail> proxyState;
    /**
     * Filled on the first realmGet$followedParts call and returned as the same instance on every
     * later call; no other method resets it.
     */
    private RealmList<FollowedPart> followedPartsRealmList;
    /**
     * Filled lazily by realmGet$segmentBuffers in the same way as followedPartsRealmList.
     */
    private RealmList<SegmentBuffer> segmentBuffersRealmList;

    /**
     * Maps each of the ten persisted NavigateTrail properties to its column key in the opened
     * schema. The keys are read from the schema at run time rather than fixed, so code must always
     * reach columns through an instance of this class and never through stored numbers.
     */
    public static final class NavigateTrailColumnInfo extends ColumnInfo {
        public long uuidColKey;
        public long trailColKey;
        public long representationTypeOrdinalColKey;
        public long segmentBuffersColKey;
        public long trailBufferColKey;
        public long followedPartsColKey;
        public long lastFollowingDirectionColKey;
        public long endReachedColKey;
        public long firstFollowedIndexColKey;
        public long lastFollowedIndexColKey;

        /**
         * super(10) sizes the mapping for ten columns, which matches the ten persisted properties
         * declared in createExpectedObjectSchemaInfo. Each addColumnDetails call passes the Java
         * field name and the stored column name, which are the same here, and returns that
         * column's key.
         */
        public NavigateTrailColumnInfo(OsSchemaInfo schemaInfo) {
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("NavigateTrail");
            this.uuidColKey = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.trailColKey = addColumnDetails("trail", "trail", objectSchemaInfo);
            this.representationTypeOrdinalColKey = addColumnDetails("representationTypeOrdinal", "representationTypeOrdinal", objectSchemaInfo);
            this.segmentBuffersColKey = addColumnDetails("segmentBuffers", "segmentBuffers", objectSchemaInfo);
            this.trailBufferColKey = addColumnDetails("trailBuffer", "trailBuffer", objectSchemaInfo);
            this.followedPartsColKey = addColumnDetails("followedParts", "followedParts", objectSchemaInfo);
            this.lastFollowingDirectionColKey = addColumnDetails("lastFollowingDirection", "lastFollowingDirection", objectSchemaInfo);
            this.endReachedColKey = addColumnDetails("endReached", "endReached", objectSchemaInfo);
            this.firstFollowedIndexColKey = addColumnDetails("firstFollowedIndex", "firstFollowedIndex", objectSchemaInfo);
            this.lastFollowedIndexColKey = addColumnDetails("lastFollowedIndex", "lastFollowedIndex", objectSchemaInfo);
        }

        /**
         * Copies another mapping: the superclass records the mutable flag, and copy(src, this)
         * then fills all ten key fields, so src must be a NavigateTrailColumnInfo or the cast
         * inside copy fails.
         */
        public NavigateTrailColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new NavigateTrailColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final NavigateTrailColumnInfo src = (NavigateTrailColumnInfo) rawSrc;
            final NavigateTrailColumnInfo dst = (NavigateTrailColumnInfo) rawDst;
            dst.uuidColKey = src.uuidColKey;
            dst.trailColKey = src.trailColKey;
            dst.representationTypeOrdinalColKey = src.representationTypeOrdinalColKey;
            dst.segmentBuffersColKey = src.segmentBuffersColKey;
            dst.trailBufferColKey = src.trailBufferColKey;
            dst.followedPartsColKey = src.followedPartsColKey;
            dst.lastFollowingDirectionColKey = src.lastFollowingDirectionColKey;
            dst.endReachedColKey = src.endReachedColKey;
            dst.firstFollowedIndexColKey = src.firstFollowedIndexColKey;
            dst.lastFollowedIndexColKey = src.lastFollowedIndexColKey;
        }
    }

    private static final String NO_ALIAS = "";

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run with a
     * context set; building this class with no context set fails with a NullPointerException.
     * newProxyInstance and the lookup branches in copyOrUpdate and createOrUpdateUsingJsonObject
     * all set the context first.
     */
    public com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context must still hold this object's values at this point; callers clear it only
        // after the constructor returns, as in newProxyInstance.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (NavigateTrailColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<NavigateTrail>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$uuid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uuidColKey);
    }

    @Override
    public void realmSet$uuid(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'uuid' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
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

        // Under construction: if defaults are not accepted, or the JSON reader listed "trail" as
        // excluded because it will set the link itself, the value is dropped. An unmanaged TrailDb
        // is copied in with copyToRealmOrUpdate, whereas the trailBuffer setter uses copyToRealm.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trail")) {
                return;
            }
            boolean valueToBeCopied = value != null;
            TrailDb obj = null;
            if (valueToBeCopied) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = realm.copyToRealmOrUpdate(value);
                }
                obj = value;
            }
            Row row = proxyState.getRow$realm();
            if (obj == null) {
                // nullify link
                row.nullifyLink(columnInfo.trailColKey);
            } else {
                // The link is written through the table with this row's object key and the target
                // key from LogStrings.objectKeyOf. A null obj takes the other branch and clears
                // the link instead.
                proxyState.checkValidObject(obj);
                // set link
                row.getTable().setLink(columnInfo.trailColKey, row.getObjectKey(), LogStrings.objectKeyOf((RealmObjectProxy) obj), true);
            }
        } else {
            // Normal mode: null clears the link, and any other value must pass checkValidObject
            // before its row's object key is stored in the trail column.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.trailColKey);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.trailColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$representationTypeOrdinal() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.representationTypeOrdinalColKey);
    }

    @Override
    public void realmSet$representationTypeOrdinal(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.representationTypeOrdinalColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.representationTypeOrdinalColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<SegmentBuffer> realmGet$segmentBuffers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (segmentBuffersRealmList != null) {
            return segmentBuffersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.segmentBuffersColKey);
            segmentBuffersRealmList = new RealmList<SegmentBuffer>(SegmentBuffer.class, osList, proxyState.getRealm$realm());
            return segmentBuffersRealmList;
        }
    }

    @Override
    public void realmSet$segmentBuffers(RealmList<SegmentBuffer> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("segmentBuffers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<SegmentBuffer> original = value;
                value = new RealmList<SegmentBuffer>();
                for (SegmentBuffer item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here on, construction mode and normal mode write the native list the same way, so
        // whatever list the branch above produced is linked item by item.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.segmentBuffersColKey);
        // When the sizes match, each slot is overwritten in place with setRow. For example, a
        // stored list of 3 and a new list of 3 gives setRow at 0, 1 and 2 and no removals. Each
        // item must pass checkValidObject before its key is written.
        if (value != null && value.size() == links.size()) {
            // Lists of equal length are updated element by element.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // When the sizes differ or value is null, all links are removed first. A stored list
            // of 3 and a new list of 2 gives removeAll followed by two addRow calls, and null
            // leaves the list empty.
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public SegmentBuffer realmGet$trailBuffer() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.trailBufferColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(SegmentBuffer.class, proxyState.getRow$realm().getLink(columnInfo.trailBufferColKey), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$trailBuffer(SegmentBuffer value) {
        Realm realm = (Realm) proxyState.getRealm$realm();

        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trailBuffer")) {
                return;
            }
            boolean valueToBeCopied = value != null;
            SegmentBuffer obj = null;
            if (valueToBeCopied) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = realm.copyToRealm(value);
                }
                obj = value;
            }
            Row row = proxyState.getRow$realm();
            if (obj == null) {
                // nullify link
                row.nullifyLink(columnInfo.trailBufferColKey);
            } else {
                proxyState.checkValidObject(obj);
                // set link
                row.getTable().setLink(columnInfo.trailBufferColKey, row.getObjectKey(), LogStrings.objectKeyOf((RealmObjectProxy) obj), true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.trailBufferColKey);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.trailBufferColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<FollowedPart> realmGet$followedParts() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (followedPartsRealmList != null) {
            return followedPartsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.followedPartsColKey);
            followedPartsRealmList = new RealmList<FollowedPart>(FollowedPart.class, osList, proxyState.getRealm$realm());
            return followedPartsRealmList;
        }
    }

    @Override
    public void realmSet$followedParts(RealmList<FollowedPart> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("followedParts")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<FollowedPart> original = value;
                value = new RealmList<FollowedPart>();
                for (FollowedPart item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.followedPartsColKey);
        // Example of the two paths: a stored list of 2 and a new list of 2 rewrites slots 0 and 1,
        // while a new list of 5 clears the stored list and appends five links in order.
        if (value != null && value.size() == links.size()) {
            // Lists of equal length are updated element by element.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$lastFollowingDirection() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lastFollowingDirectionColKey);
    }

    @Override
    public void realmSet$lastFollowingDirection(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastFollowingDirectionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastFollowingDirectionColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$endReached() {
        // Reads the boolean column; the schema marks it as required, so there is no null state to
        // handle.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.endReachedColKey);
    }

    @Override
    public void realmSet$endReached(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.endReachedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.endReachedColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$firstFollowedIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.firstFollowedIndexColKey);
    }

    @Override
    public void realmSet$firstFollowedIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.firstFollowedIndexColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.firstFollowedIndexColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$lastFollowedIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lastFollowedIndexColKey);
    }

    @Override
    public void realmSet$lastFollowedIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastFollowedIndexColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastFollowedIndexColKey, value);
    }

    @SuppressWarnings("cast")
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Declares the expected table: ten persisted and zero computed properties, not embedded. uuid
     * is a string primary key that may be null, the int and boolean columns are required, trail
     * and trailBuffer are single links, and segmentBuffers and followedParts are link lists.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "NavigateTrail", false, 10, 0);
        builder.addPersistedProperty("", "uuid", RealmFieldType.STRING, true, false, false);
        builder.addPersistedLinkProperty("", "trail", RealmFieldType.OBJECT, "TrailDb");
        builder.addPersistedProperty("", "representationTypeOrdinal", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "segmentBuffers", RealmFieldType.LIST, "SegmentBuffer");
        builder.addPersistedLinkProperty("", "trailBuffer", RealmFieldType.OBJECT, "SegmentBuffer");
        builder.addPersistedLinkProperty("", "followedParts", RealmFieldType.LIST, "FollowedPart");
        builder.addPersistedProperty("", "lastFollowingDirection", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "endReached", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "firstFollowedIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lastFollowedIndex", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the instance built once at class load, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds the column mapping against a concrete opened schema, so the keys match that realm
     * file.
     */
    public static NavigateTrailColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new NavigateTrailColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "NavigateTrail";
    }

    /**
     * The name under which the table is stored, the same string that getSimpleClassName returns.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "NavigateTrail";
    }

    @SuppressWarnings("cast")
    public static NavigateTrail createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        NavigateTrail obj = null;
        // org.json's isNull is true both for an explicit null and for a missing key, so a JSON
        // object without "uuid" looks up the row whose primary key is null.
        if (update) {
            Table table = realm.getTable(NavigateTrail.class);
            NavigateTrailColumnInfo columnInfo = (NavigateTrailColumnInfo) realm.getSchema().getColumnInfo(NavigateTrail.class);
            long pkColumnKey = columnInfo.uuidColKey;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("uuid")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("uuid"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set only while the proxy is built, and the finally block
                    // clears it even if construction throws, so a later construction never picks
                    // up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(NavigateTrail.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Each link field that the JSON will set
        // is excluded, so the construction-mode setters do not first write the model's default
        // value for it; the capacity of 4 matches the four link fields.
        if (obj == null) {
            final ArrayList<String> excludeFields = new ArrayList<String>(4);
            if (json.has("trail")) {
                excludeFields.add("trail");
            }
            if (json.has("segmentBuffers")) {
                excludeFields.add("segmentBuffers");
            }
            if (json.has("trailBuffer")) {
                excludeFields.add("trailBuffer");
            }
            if (json.has("followedParts")) {
                excludeFields.add("followedParts");
            }
            // A present but null uuid creates a row with a null primary key. A missing uuid key is
            // rejected, although in update mode a matching null-keyed row has already been reused
            // above.
            if (json.has("uuid")) {
                if (json.isNull("uuid")) {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy) realm.createObjectInternal(NavigateTrail.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy) realm.createObjectInternal(NavigateTrail.class, json.getString("uuid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uuid'.");
            }
        }
        // A non-null nested object is created or updated through TrailDb's own JSON reader with
        // the same update flag, and the result is then linked.
        if (json.has("trail")) {
            if (json.isNull("trail")) {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trail(null);
            } else {
                TrailDb trailObj = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trail"), update);
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trail(trailObj);
            }
        }
        // Non-nullable scalars reject an explicit JSON null with IllegalArgumentException, while
        // an absent key leaves the stored value as it is.
        if (json.has("representationTypeOrdinal")) {
            if (json.isNull("representationTypeOrdinal")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'representationTypeOrdinal' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$representationTypeOrdinal((int) json.getInt("representationTypeOrdinal"));
            }
        }
        // A present array replaces the list: the stored list is cleared, and each element is then
        // created or updated through SegmentBuffer's reader and appended, so the JSON order
        // becomes the list order.
        if (json.has("segmentBuffers")) {
            if (json.isNull("segmentBuffers")) {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$segmentBuffers(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmGet$segmentBuffers().clear();
                JSONArray array = json.getJSONArray("segmentBuffers");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    SegmentBuffer segmentBufferObj = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmGet$segmentBuffers().add(segmentBufferObj);
                }
            }
        }
        // Handled like "trail": null clears the link, and otherwise the nested object goes through
        // SegmentBuffer's JSON reader.
        if (json.has("trailBuffer")) {
            if (json.isNull("trailBuffer")) {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trailBuffer(null);
            } else {
                SegmentBuffer trailBufferObj = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trailBuffer"), update);
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trailBuffer(trailBufferObj);
            }
        }
        // Same replace-the-whole-list rule as segmentBuffers, here using FollowedPart's reader.
        if (json.has("followedParts")) {
            if (json.isNull("followedParts")) {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$followedParts(null);
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmGet$followedParts().clear();
                JSONArray array = json.getJSONArray("followedParts");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FollowedPart followedPartObj = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmGet$followedParts().add(followedPartObj);
                }
            }
        }
        // Same explicit-null rejection as representationTypeOrdinal; json.getInt reads the value
        // as an int.
        if (json.has("lastFollowingDirection")) {
            if (json.isNull("lastFollowingDirection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastFollowingDirection' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$lastFollowingDirection((int) json.getInt("lastFollowingDirection"));
            }
        }
        // getBoolean reads the value; an explicit null throws as for the int fields.
        if (json.has("endReached")) {
            if (json.isNull("endReached")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endReached' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$endReached((boolean) json.getBoolean("endReached"));
            }
        }
        // Rejects an explicit null and otherwise stores the int.
        if (json.has("firstFollowedIndex")) {
            if (json.isNull("firstFollowedIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstFollowedIndex' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$firstFollowedIndex((int) json.getInt("firstFollowedIndex"));
            }
        }
        // The last scalar handled; apart from the link lists, the order of these blocks does not
        // change the result.
        if (json.has("lastFollowedIndex")) {
            if (json.isNull("lastFollowedIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastFollowedIndex' to null.");
            } else {
                ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$lastFollowedIndex((int) json.getInt("lastFollowedIndex"));
            }
        }
        // Returns the reused or newly created proxy with every supplied field applied.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static NavigateTrail createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final NavigateTrail obj = new NavigateTrail();
        boolean foundPrimaryKey = false;
        reader.beginObject();
        // Keys can come in any order; each branch consumes exactly one value, so the reader stays
        // aligned for the next nextName call.
        while (reader.hasNext()) {
            String name = reader.nextName();
            // foundPrimaryKey is set for both a string and a null uuid, so an explicit null counts
            // as supplying the key.
            if (name.equals("uuid")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$uuid((String) reader.nextString());
                } else {
                    // The null token must be consumed with skipValue before moving on, or the next
                    // nextName would read the null instead of a name.
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$uuid(null);
                }
                foundPrimaryKey = true;
            } else if (name.equals("trail")) {
                // Nested objects are read by the linked class's stream reader, which consumes the
                // whole nested object from this same reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trail(null);
                } else {
                    TrailDb trailObj = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trail(trailObj);
                }
            } else if (name.equals("representationTypeOrdinal")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null for a non-nullable field ends the read by throwing what b_2.i
                    // returns.
                    throw b_2.i(reader, "Trying to set non-nullable field 'representationTypeOrdinal' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$representationTypeOrdinal((int) reader.nextInt());
                }
            } else if (name.equals("segmentBuffers")) {
                // A non-null value must be an array. A fresh empty list is set first, then each
                // element is read by SegmentBuffer's stream reader and appended.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$segmentBuffers(null);
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$segmentBuffers(new RealmList<SegmentBuffer>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SegmentBuffer item = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmGet$segmentBuffers().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("trailBuffer")) {
                // Same handling as "trail" but with SegmentBuffer's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trailBuffer(null);
                } else {
                    SegmentBuffer trailBufferObj = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$trailBuffer(trailBufferObj);
                }
            } else if (name.equals("followedParts")) {
                // Same array handling as segmentBuffers, using FollowedPart's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$followedParts(null);
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$followedParts(new RealmList<FollowedPart>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        FollowedPart item = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmGet$followedParts().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("lastFollowingDirection")) {
                // Rejected on null like the other required ints; nextInt reads the value.
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'lastFollowingDirection' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$lastFollowingDirection((int) reader.nextInt());
                }
            } else if (name.equals("endReached")) {
                // nextBoolean reads the value; a null token throws.
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'endReached' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$endReached((boolean) reader.nextBoolean());
                }
            } else if (name.equals("firstFollowedIndex")) {
                // Same required-int rule as firstFollowedIndex's siblings.
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'firstFollowedIndex' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$firstFollowedIndex((int) reader.nextInt());
                }
            } else if (name.equals("lastFollowedIndex")) {
                // Last known key; any other name falls through to skipValue.
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'lastFollowedIndex' to null.");
                } else {
                    ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) obj).realmSet$lastFollowedIndex((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON fields do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the whole object has been consumed, so a missing uuid is
        // reported even if it would have been the last key.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uuid'.");
        }
        // copyToRealmOrUpdate turns the unmanaged object into a managed one, updating any row that
        // already has the same uuid.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns the managed NavigateTrail for object. It first short-circuits objects already in
     * this realm or already copied in this call, then updates the row with the same uuid when
     * update is set and one exists, and copies into a new row otherwise.
     */
    public static NavigateTrail copyOrUpdate(Realm realm, NavigateTrailColumnInfo columnInfo, NavigateTrail object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A live proxy from a realm on another thread is refused. One from a realm file at the
        // same path is already stored there and comes back unchanged. Frozen proxies skip this
        // check and are copied like unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed copies made during this same call tree, so an
        // object reached twice, or through a cycle, is written once.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (NavigateTrail) cachedProxy;
        }
        NavigateTrail realmObject = null;
        boolean canUpdate = update;
        // Example: update true and uuid "x" matches a row, so a proxy over that row is cached and
        // update() overwrites it. With no match, canUpdate becomes false and copy() creates a new
        // row even though update was requested.
        if (canUpdate) {
            Table table = realm.getTable(NavigateTrail.class);
            long pkColumnKey = columnInfo.uuidColKey;
            String value = object.realmGet$uuid();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The context holds the found row only while the proxy is constructed and is
                    // cleared in finally.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // copy receives the original update flag so that linked objects can still be updated by
        // their own keys.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Binds a new proxy to an existing row: the context is set, the constructor reads it through
     * realm$injectObjectContext, and the context is cleared afterwards. The caller must supply a
     * row from the NavigateTrail table.
     */
    public static com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(NavigateTrail.class), false, Collections.<String>emptyList());
        io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy obj = new io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Creates a new row from an unmanaged object. Scalars go into the builder first, then the row
     * is created, and only then are links set.
     */
    public static NavigateTrail copy(Realm realm, NavigateTrailColumnInfo columnInfo, NavigateTrail newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedProxy = cache.get(newObject);
        if (cachedProxy != null) {
            return (NavigateTrail) cachedProxy;
        }
        Table table = realm.getTable(NavigateTrail.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.uuidColKey, newObject.realmGet$uuid());
        // These scalars are collected by the builder and written together when createNewObject
        // runs.
        builder.addInteger(columnInfo.representationTypeOrdinalColKey, newObject.realmGet$representationTypeOrdinal());
        builder.addInteger(columnInfo.lastFollowingDirectionColKey, newObject.realmGet$lastFollowingDirection());
        builder.addBoolean(columnInfo.endReachedColKey, newObject.realmGet$endReached());
        builder.addInteger(columnInfo.firstFollowedIndexColKey, newObject.realmGet$firstFollowedIndex());
        builder.addInteger(columnInfo.lastFollowedIndexColKey, newObject.realmGet$lastFollowedIndex());

        // Create the underlying object and cache it before setting any object/objectlist references
        Row row = builder.createNewObject();
        // The new row is wrapped and cached before any link is followed, so a linked object that
        // points back to this NavigateTrail finds the copy in the cache instead of recursing
        // forever.
        io.realm.com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally set any object/objectlist references
        TrailDb trailObj = newObject.realmGet$trail();
        // A null source link leaves the new row's trail link null; otherwise a cached copy is
        // reused, or TrailDb's copyOrUpdate creates or updates one.
        if (trailObj == null) {
            realmObjectCopy.realmSet$trail(null);
        } else {
            TrailDb cachetrail = (TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                realmObjectCopy.realmSet$trail(cachetrail);
            } else {
                realmObjectCopy.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo) realm.getSchema().getColumnInfo(TrailDb.class), trailObj, update, cache, flags));
            }
        }

        // Only a non-null source list is copied; each item comes from the cache when present, and
        // otherwise from SegmentBuffer's copyOrUpdate, preserving order and duplicates.
        RealmList<SegmentBuffer> segmentBuffersList = newObject.realmGet$segmentBuffers();
        if (segmentBuffersList != null) {
            RealmList<SegmentBuffer> segmentBuffersRealmList = realmObjectCopy.realmGet$segmentBuffers();
            // clear runs first so the managed list holds only the items copied below.
            segmentBuffersRealmList.clear();
            for (int i = 0; i < segmentBuffersList.size(); i++) {
                SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                SegmentBuffer cachesegmentBuffers = (SegmentBuffer) cache.get(segmentBuffersItem);
                if (cachesegmentBuffers != null) {
                    segmentBuffersRealmList.add(cachesegmentBuffers);
                } else {
                    segmentBuffersRealmList.add(com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class), segmentBuffersItem, update, cache, flags));
                }
            }
        }

        // Same link rule as trail, but resolved through SegmentBuffer's proxy.
        SegmentBuffer trailBufferObj = newObject.realmGet$trailBuffer();
        if (trailBufferObj == null) {
            realmObjectCopy.realmSet$trailBuffer(null);
        } else {
            SegmentBuffer cachetrailBuffer = (SegmentBuffer) cache.get(trailBufferObj);
            if (cachetrailBuffer != null) {
                realmObjectCopy.realmSet$trailBuffer(cachetrailBuffer);
            } else {
                realmObjectCopy.realmSet$trailBuffer(com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class), trailBufferObj, update, cache, flags));
            }
        }

        // Handled like segmentBuffers, with FollowedPart's copyOrUpdate for items not yet cached.
        RealmList<FollowedPart> followedPartsList = newObject.realmGet$followedParts();
        if (followedPartsList != null) {
            RealmList<FollowedPart> followedPartsRealmList = realmObjectCopy.realmGet$followedParts();
            followedPartsRealmList.clear();
            for (int i = 0; i < followedPartsList.size(); i++) {
                FollowedPart followedPartsItem = followedPartsList.get(i);
                FollowedPart cachefollowedParts = (FollowedPart) cache.get(followedPartsItem);
                if (cachefollowedParts != null) {
                    followedPartsRealmList.add(cachefollowedParts);
                } else {
                    followedPartsRealmList.add(com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.FollowedPartColumnInfo) realm.getSchema().getColumnInfo(FollowedPart.class), followedPartsItem, update, cache, flags));
                }
            }
        }

        // Returns the new proxy, which is also the value cached for newObject.
        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the native table and returns its object key. It throws if a
     * row with the same uuid already exists, so a second insert of uuid "x" fails; a null uuid is
     * treated the same way, so only one null-keyed row can exist.
     */
    public static long insert(Realm realm, NavigateTrail object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            // An object already managed by this realm file is not written again; its existing key
            // is returned.
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.objectKeyOf(objProxy);
            }
        }
        Table table = realm.getTable(NavigateTrail.class);
        long tableNativePtr = table.getNativePtr();
        NavigateTrailColumnInfo columnInfo = (NavigateTrailColumnInfo) realm.getSchema().getColumnInfo(NavigateTrail.class);
        long pkColumnKey = columnInfo.uuidColKey;
        String value = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$uuid();
        long rowIndex = Table.NO_MATCH;
        // A null primary key is matched with findFirstNull, because a string search cannot match
        // null.
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, value);
        }
        // No match creates the row with its key; a match ends the call through
        // throwDuplicatePrimaryKeyException.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, value);
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // The key is cached before links are followed, so a linked object that points back here
        // resolves to this row rather than inserting again.
        cache.put(object, rowIndex);
        TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trail();
        // The row is new, so a null link needs no write. A non-null link is inserted first, unless
        // it is already cached, and then linked by the key that came back.
        if (trailObj != null) {
            Long cachetrail = cache.get(trailObj);
            if (cachetrail == null) {
                cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
        }
        // Scalar columns are written directly by object key; the order of these writes against the
        // link writes does not matter.
        Table.nativeSetLong(tableNativePtr, columnInfo.representationTypeOrdinalColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$representationTypeOrdinal(), false);
        RealmList<SegmentBuffer> segmentBuffersList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$segmentBuffers();
        // Items are appended to the new row's empty list, each inserted first if not yet cached,
        // so the stored order matches the source list.
        if (segmentBuffersList != null) {
            OsList segmentBuffersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.segmentBuffersColKey);
            for (SegmentBuffer segmentBuffersItem : segmentBuffersList) {
                Long cacheItemIndexsegmentBuffers = cache.get(segmentBuffersItem);
                if (cacheItemIndexsegmentBuffers == null) {
                    cacheItemIndexsegmentBuffers = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insert(realm, segmentBuffersItem, cache);
                }
                segmentBuffersOsList.addRow(cacheItemIndexsegmentBuffers);
            }
        }

        SegmentBuffer trailBufferObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trailBuffer();
        if (trailBufferObj != null) {
            Long cachetrailBuffer = cache.get(trailBufferObj);
            if (cachetrailBuffer == null) {
                cachetrailBuffer = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insert(realm, trailBufferObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailBufferColKey, rowIndex, cachetrailBuffer, false);
        }
        RealmList<FollowedPart> followedPartsList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$followedParts();
        if (followedPartsList != null) {
            OsList followedPartsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followedPartsColKey);
            for (FollowedPart followedPartsItem : followedPartsList) {
                Long cacheItemIndexfollowedParts = cache.get(followedPartsItem);
                if (cacheItemIndexfollowedParts == null) {
                    cacheItemIndexfollowedParts = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.insert(realm, followedPartsItem, cache);
                }
                followedPartsOsList.addRow(cacheItemIndexfollowedParts);
            }
        }

        // The remaining scalars finish the row; all ten columns have then been handled.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowingDirectionColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowingDirection(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.endReachedColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$endReached(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.firstFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$firstFollowedIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowedIndex(), false);
        // The returned key is what callers store for links to this object.
        return rowIndex;
    }

    /**
     * Batch form of insert: table, column keys and the native pointer are looked up once for the
     * whole iterator. The duplicate-key rule is the same, so one repeated uuid in the batch throws
     * partway through, after earlier objects have been written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(NavigateTrail.class);
        long tableNativePtr = table.getNativePtr();
        NavigateTrailColumnInfo columnInfo = (NavigateTrailColumnInfo) realm.getSchema().getColumnInfo(NavigateTrail.class);
        long pkColumnKey = columnInfo.uuidColKey;
        NavigateTrail object = null;
        while (objects.hasNext()) {
            object = (NavigateTrail) objects.next();
            // Objects already in the cache, whether from earlier in this batch or reached as
            // links, are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object from this realm is only recorded with its own key, and
                        // nothing is written for it.
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$uuid();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // Creates a new row, or throws on an existing uuid, exactly as the single insert
                // does.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Links and lists are written as in the single insert; linked objects go through
                // the single-object insert of their own class.
                TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trail();
                if (trailObj != null) {
                    Long cachetrail = cache.get(trailObj);
                    if (cachetrail == null) {
                        cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailObj, cache);
                    }
                    table.setLink(columnInfo.trailColKey, rowIndex, cachetrail, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.representationTypeOrdinalColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$representationTypeOrdinal(), false);
                RealmList<SegmentBuffer> segmentBuffersList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$segmentBuffers();
                if (segmentBuffersList != null) {
                    OsList segmentBuffersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.segmentBuffersColKey);
                    for (SegmentBuffer segmentBuffersItem : segmentBuffersList) {
                        Long cacheItemIndexsegmentBuffers = cache.get(segmentBuffersItem);
                        if (cacheItemIndexsegmentBuffers == null) {
                            cacheItemIndexsegmentBuffers = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insert(realm, segmentBuffersItem, cache);
                        }
                        segmentBuffersOsList.addRow(cacheItemIndexsegmentBuffers);
                    }
                }

                SegmentBuffer trailBufferObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trailBuffer();
                if (trailBufferObj != null) {
                    Long cachetrailBuffer = cache.get(trailBufferObj);
                    if (cachetrailBuffer == null) {
                        cachetrailBuffer = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insert(realm, trailBufferObj, cache);
                    }
                    table.setLink(columnInfo.trailBufferColKey, rowIndex, cachetrailBuffer, false);
                }
                RealmList<FollowedPart> followedPartsList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$followedParts();
                if (followedPartsList != null) {
                    OsList followedPartsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followedPartsColKey);
                    for (FollowedPart followedPartsItem : followedPartsList) {
                        Long cacheItemIndexfollowedParts = cache.get(followedPartsItem);
                        if (cacheItemIndexfollowedParts == null) {
                            cacheItemIndexfollowedParts = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.insert(realm, followedPartsItem, cache);
                        }
                        followedPartsOsList.addRow(cacheItemIndexfollowedParts);
                    }
                }

                // Scalars written last, as in the single insert.
                Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowingDirectionColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowingDirection(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.endReachedColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$endReached(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.firstFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$firstFollowedIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowedIndex(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same uuid is reused and overwritten instead of
     * causing an error. Because the row may already hold data, null links are actively cleared and
     * the lists are rewritten.
     */
    public static long insertOrUpdate(Realm realm, NavigateTrail object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.objectKeyOf(objProxy);
            }
        }
        Table table = realm.getTable(NavigateTrail.class);
        long tableNativePtr = table.getNativePtr();
        NavigateTrailColumnInfo columnInfo = (NavigateTrailColumnInfo) realm.getSchema().getColumnInfo(NavigateTrail.class);
        long pkColumnKey = columnInfo.uuidColKey;
        String value = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$uuid();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, value);
        }
        // Only a missing row is created; a found row keeps its object key, so existing links from
        // other objects to it stay intact.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, value);
        }
        cache.put(object, rowIndex);
        TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trail();
        if (trailObj != null) {
            Long cachetrail = cache.get(trailObj);
            if (cachetrail == null) {
                cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailObj, cache);
            }
            // Clearing the link when the source link is null matters here, because a reused row
            // may still point at an old TrailDb.
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.representationTypeOrdinalColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$representationTypeOrdinal(), false);
        // The stored list is compared by size with the source. On equal sizes each slot is
        // rewritten in place, and the index advances only through the value a_2.b returns, so the
        // loop ends only when that value reaches objects.
        OsList segmentBuffersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.segmentBuffersColKey);
        RealmList<SegmentBuffer> segmentBuffersList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$segmentBuffers();
        if (segmentBuffersList != null && segmentBuffersList.size() == segmentBuffersOsList.size()) {
            int objects = segmentBuffersList.size();
            for (int i = 0; i < objects; ) {
                SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                Long cacheItemIndexsegmentBuffers = cache.get(segmentBuffersItem);
                if (cacheItemIndexsegmentBuffers == null) {
                    cacheItemIndexsegmentBuffers = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insertOrUpdate(realm, segmentBuffersItem, cache);
                }
                i = a_2.b(cacheItemIndexsegmentBuffers, segmentBuffersOsList, i, i, 1);
            }
        } else {
            // On a size mismatch or a null source the stored list is emptied, and a null source
            // leaves it empty, so a null list on the object clears the saved list.
            segmentBuffersOsList.removeAll();
            if (segmentBuffersList != null) {
                for (SegmentBuffer segmentBuffersItem : segmentBuffersList) {
                    Long cacheItemIndexsegmentBuffers = cache.get(segmentBuffersItem);
                    if (cacheItemIndexsegmentBuffers == null) {
                        cacheItemIndexsegmentBuffers = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insertOrUpdate(realm, segmentBuffersItem, cache);
                    }
                    segmentBuffersOsList.addRow(cacheItemIndexsegmentBuffers);
                }
            }
        }

        // Same link handling as trail: set when present, otherwise cleared.
        SegmentBuffer trailBufferObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trailBuffer();
        if (trailBufferObj != null) {
            Long cachetrailBuffer = cache.get(trailBufferObj);
            if (cachetrailBuffer == null) {
                cachetrailBuffer = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insertOrUpdate(realm, trailBufferObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailBufferColKey, rowIndex, cachetrailBuffer, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trailBufferColKey, rowIndex);
        }
        // Same size-dependent rewrite as segmentBuffers, on the followedParts list.
        OsList followedPartsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followedPartsColKey);
        RealmList<FollowedPart> followedPartsList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$followedParts();
        if (followedPartsList != null && followedPartsList.size() == followedPartsOsList.size()) {
            int objects = followedPartsList.size();
            for (int i = 0; i < objects; ) {
                FollowedPart followedPartsItem = followedPartsList.get(i);
                Long cacheItemIndexfollowedParts = cache.get(followedPartsItem);
                if (cacheItemIndexfollowedParts == null) {
                    cacheItemIndexfollowedParts = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.insertOrUpdate(realm, followedPartsItem, cache);
                }
                i = a_2.b(cacheItemIndexfollowedParts, followedPartsOsList, i, i, 1);
            }
        } else {
            followedPartsOsList.removeAll();
            if (followedPartsList != null) {
                for (FollowedPart followedPartsItem : followedPartsList) {
                    Long cacheItemIndexfollowedParts = cache.get(followedPartsItem);
                    if (cacheItemIndexfollowedParts == null) {
                        cacheItemIndexfollowedParts = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.insertOrUpdate(realm, followedPartsItem, cache);
                    }
                    followedPartsOsList.addRow(cacheItemIndexfollowedParts);
                }
            }
        }

        // The scalar columns are always overwritten with the source's values.
        Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowingDirectionColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowingDirection(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.endReachedColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$endReached(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.firstFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$firstFollowedIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowedIndex(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same skip rules as the batch insert, except that an
     * existing uuid reuses its row instead of throwing.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(NavigateTrail.class);
        long tableNativePtr = table.getNativePtr();
        NavigateTrailColumnInfo columnInfo = (NavigateTrailColumnInfo) realm.getSchema().getColumnInfo(NavigateTrail.class);
        long pkColumnKey = columnInfo.uuidColKey;
        NavigateTrail object = null;
        while (objects.hasNext()) {
            object = (NavigateTrail) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$uuid();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // As in the single-object form, only a missing row is created.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trail();
                if (trailObj != null) {
                    Long cachetrail = cache.get(trailObj);
                    if (cachetrail == null) {
                        cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailObj, cache);
                    }
                    // A null link is cleared, because the reused row may hold an old one.
                    Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.representationTypeOrdinalColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$representationTypeOrdinal(), false);
                OsList segmentBuffersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.segmentBuffersColKey);
                RealmList<SegmentBuffer> segmentBuffersList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$segmentBuffers();
                // Equal sizes rewrite slots in place; otherwise the list is cleared and rebuilt,
                // as in the single-object form.
                if (segmentBuffersList != null && segmentBuffersList.size() == segmentBuffersOsList.size()) {
                    int objectsCount = segmentBuffersList.size();
                    for (int i = 0; i < objectsCount; ) {
                        SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                        Long cacheItemIndexsegmentBuffers = cache.get(segmentBuffersItem);
                        if (cacheItemIndexsegmentBuffers == null) {
                            cacheItemIndexsegmentBuffers = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insertOrUpdate(realm, segmentBuffersItem, cache);
                        }
                        i = a_2.b(cacheItemIndexsegmentBuffers, segmentBuffersOsList, i, i, 1);
                    }
                } else {
                    segmentBuffersOsList.removeAll();
                    if (segmentBuffersList != null) {
                        for (SegmentBuffer segmentBuffersItem : segmentBuffersList) {
                            Long cacheItemIndexsegmentBuffers = cache.get(segmentBuffersItem);
                            if (cacheItemIndexsegmentBuffers == null) {
                                cacheItemIndexsegmentBuffers = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insertOrUpdate(realm, segmentBuffersItem, cache);
                            }
                            segmentBuffersOsList.addRow(cacheItemIndexsegmentBuffers);
                        }
                    }
                }

                SegmentBuffer trailBufferObj = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$trailBuffer();
                if (trailBufferObj != null) {
                    Long cachetrailBuffer = cache.get(trailBufferObj);
                    if (cachetrailBuffer == null) {
                        cachetrailBuffer = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.insertOrUpdate(realm, trailBufferObj, cache);
                    }
                    // Linked, or cleared when the source has no trailBuffer.
                    Table.nativeSetLink(tableNativePtr, columnInfo.trailBufferColKey, rowIndex, cachetrailBuffer, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.trailBufferColKey, rowIndex);
                }
                OsList followedPartsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followedPartsColKey);
                RealmList<FollowedPart> followedPartsList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$followedParts();
                // followedParts gets the same rewrite rule as segmentBuffers.
                if (followedPartsList != null && followedPartsList.size() == followedPartsOsList.size()) {
                    int objectsCount = followedPartsList.size();
                    for (int i = 0; i < objectsCount; ) {
                        FollowedPart followedPartsItem = followedPartsList.get(i);
                        Long cacheItemIndexfollowedParts = cache.get(followedPartsItem);
                        if (cacheItemIndexfollowedParts == null) {
                            cacheItemIndexfollowedParts = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.insertOrUpdate(realm, followedPartsItem, cache);
                        }
                        i = a_2.b(cacheItemIndexfollowedParts, followedPartsOsList, i, i, 1);
                    }
                } else {
                    followedPartsOsList.removeAll();
                    if (followedPartsList != null) {
                        for (FollowedPart followedPartsItem : followedPartsList) {
                            Long cacheItemIndexfollowedParts = cache.get(followedPartsItem);
                            if (cacheItemIndexfollowedParts == null) {
                                cacheItemIndexfollowedParts = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.insertOrUpdate(realm, followedPartsItem, cache);
                            }
                            followedPartsOsList.addRow(cacheItemIndexfollowedParts);
                        }
                    }
                }

                // The scalar columns finish each object in the batch.
                Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowingDirectionColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowingDirection(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.endReachedColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$endReached(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.firstFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$firstFollowedIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastFollowedIndexColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) object).realmGet$lastFollowedIndex(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy that follows links to at most maxDepth levels. For example, with
     * maxDepth 1 called at depth 0, the trail and list items are copied at depth 1, their own
     * links at depth 2 come back null, and at depth 1 the lists themselves are set to null.
     */
    public static NavigateTrail createDetachedCopy(NavigateTrail realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null; that null becomes the
        // value of the link or list item that asked for it.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        NavigateTrail unmanagedObject;
        // A cached copy made at the same or a lower depth is reused. If this visit is shallower,
        // the same copy object is refilled with the deeper reach and minDepth is lowered; for
        // example, a copy first made at depth 2 and met again at depth 1 is refilled from depth 1.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (NavigateTrail) cachedObject.object;
            }
            unmanagedObject = (NavigateTrail) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new NavigateTrail();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // The plain model's setter takes the uuid, since this object is unmanaged and not under
        // construction.
        unmanagedObject.realmSet$uuid(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$uuid());
        // Links are followed at currentDepth + 1, so they come back null once that passes
        // maxDepth.
        unmanagedObject.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createDetachedCopy(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$trail(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$representationTypeOrdinal(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$representationTypeOrdinal());
        // At exactly maxDepth, lists are set to null rather than empty, which tells apart a
        // cut-off list from one that was truly empty.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$segmentBuffers(null);
        } else {
            // The new list is attached before it is filled, and each item is copied at the next
            // depth; an item past the limit is added as null, which keeps the list size.
            RealmList<SegmentBuffer> managedsegmentBuffersList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$segmentBuffers();
            RealmList<SegmentBuffer> unmanagedsegmentBuffersList = new RealmList<SegmentBuffer>();
            unmanagedObject.realmSet$segmentBuffers(unmanagedsegmentBuffersList);
            int nextDepth = currentDepth + 1;
            int size = managedsegmentBuffersList.size();
            for (int i = 0; i < size; i++) {
                SegmentBuffer item = com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.createDetachedCopy(managedsegmentBuffersList.get(i), nextDepth, maxDepth, cache);
                unmanagedsegmentBuffersList.add(item);
            }
        }
        // Follows the same depth rule as trail.
        unmanagedObject.realmSet$trailBuffer(com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.createDetachedCopy(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$trailBuffer(), currentDepth + 1, maxDepth, cache));
        // Same cut-off rule as segmentBuffers.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$followedParts(null);
        } else {
            RealmList<FollowedPart> managedfollowedPartsList = ((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$followedParts();
            RealmList<FollowedPart> unmanagedfollowedPartsList = new RealmList<FollowedPart>();
            unmanagedObject.realmSet$followedParts(unmanagedfollowedPartsList);
            int nextDepth = currentDepth + 1;
            int size = managedfollowedPartsList.size();
            for (int i = 0; i < size; i++) {
                FollowedPart item = com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.createDetachedCopy(managedfollowedPartsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfollowedPartsList.add(item);
            }
        }
        // Scalars are copied at every depth within the limit.
        unmanagedObject.realmSet$lastFollowingDirection(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$lastFollowingDirection());
        unmanagedObject.realmSet$endReached(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$endReached());
        unmanagedObject.realmSet$firstFollowedIndex(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$firstFollowedIndex());
        unmanagedObject.realmSet$lastFollowedIndex(((com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface) realmObject).realmGet$lastFollowedIndex());
        return unmanagedObject;
    }

    /**
     * Overwrites an existing row, wrapped by realmObject, with every field of newObject. Linked
     * objects are created or updated through their own copyOrUpdate with update true, and all
     * collected values are written in one step at the end.
     */
    public static NavigateTrail update(Realm realm, NavigateTrailColumnInfo columnInfo, NavigateTrail realmObject, NavigateTrail newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(NavigateTrail.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // The uuid is written back unchanged, since the row was found by this same value.
        builder.addString(columnInfo.uuidColKey, newObject.realmGet$uuid());

        TrailDb trailObj = newObject.realmGet$trail();
        // A null source link becomes addNull, so a link the row held before is cleared.
        if (trailObj == null) {
            builder.addNull(columnInfo.trailColKey);
        } else {
            TrailDb cachetrail = (TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                builder.addObject(columnInfo.trailColKey, cachetrail);
            } else {
                builder.addObject(columnInfo.trailColKey, com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo) realm.getSchema().getColumnInfo(TrailDb.class), trailObj, true, cache, flags));
            }
        }

        builder.addInteger(columnInfo.representationTypeOrdinalColKey, newObject.realmGet$representationTypeOrdinal());

        // A managed list is built from cached copies or from copyOrUpdate results in source order,
        // then handed to the builder to replace the stored list.
        RealmList<SegmentBuffer> segmentBuffersList = newObject.realmGet$segmentBuffers();
        if (segmentBuffersList != null) {
            RealmList<SegmentBuffer> segmentBuffersManagedCopy = new RealmList<SegmentBuffer>();
            for (int i = 0; i < segmentBuffersList.size(); i++) {
                SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                SegmentBuffer cachesegmentBuffers = (SegmentBuffer) cache.get(segmentBuffersItem);
                if (cachesegmentBuffers != null) {
                    segmentBuffersManagedCopy.add(cachesegmentBuffers);
                } else {
                    segmentBuffersManagedCopy.add(com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class), segmentBuffersItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.segmentBuffersColKey, segmentBuffersManagedCopy);
        } else {
            // A null source list is written as an empty list, so the stored list ends up empty
            // rather than untouched.
            builder.addObjectList(columnInfo.segmentBuffersColKey, new RealmList<SegmentBuffer>());
        }

        // Same rule as trail: null clears, a cached copy is reused, and otherwise the
        // SegmentBuffer is copied or updated.
        SegmentBuffer trailBufferObj = newObject.realmGet$trailBuffer();
        if (trailBufferObj == null) {
            builder.addNull(columnInfo.trailBufferColKey);
        } else {
            SegmentBuffer cachetrailBuffer = (SegmentBuffer) cache.get(trailBufferObj);
            if (cachetrailBuffer != null) {
                builder.addObject(columnInfo.trailBufferColKey, cachetrailBuffer);
            } else {
                builder.addObject(columnInfo.trailBufferColKey, com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxy.SegmentBufferColumnInfo) realm.getSchema().getColumnInfo(SegmentBuffer.class), trailBufferObj, true, cache, flags));
            }
        }

        // Built like segmentBuffers; a null source list again becomes an empty list.
        RealmList<FollowedPart> followedPartsList = newObject.realmGet$followedParts();
        if (followedPartsList != null) {
            RealmList<FollowedPart> followedPartsManagedCopy = new RealmList<FollowedPart>();
            for (int i = 0; i < followedPartsList.size(); i++) {
                FollowedPart followedPartsItem = followedPartsList.get(i);
                FollowedPart cachefollowedParts = (FollowedPart) cache.get(followedPartsItem);
                if (cachefollowedParts != null) {
                    followedPartsManagedCopy.add(cachefollowedParts);
                } else {
                    followedPartsManagedCopy.add(com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxy.FollowedPartColumnInfo) realm.getSchema().getColumnInfo(FollowedPart.class), followedPartsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.followedPartsColKey, followedPartsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.followedPartsColKey, new RealmList<FollowedPart>());
        }

        // The scalars are always overwritten with newObject's values.
        builder.addInteger(columnInfo.lastFollowingDirectionColKey, newObject.realmGet$lastFollowingDirection());
        builder.addBoolean(columnInfo.endReachedColKey, newObject.realmGet$endReached());
        builder.addInteger(columnInfo.firstFollowedIndexColKey, newObject.realmGet$firstFollowedIndex());
        builder.addInteger(columnInfo.lastFollowedIndexColKey, newObject.realmGet$lastFollowedIndex());

        // Nothing is written to the row until this call; every value added above is applied to the
        // existing row with the same uuid.
        builder.updateExistingTopLevelObject();
        // Returns the proxy passed in, which now reflects the updated row.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = builders.StringBuilders.newBuilder("NavigateTrail = proxy[", "{uuid:");
        // Links show only the target type name or "null", not their contents, which keeps the
        // output short and avoids following cycles.
        a_2.j(stringBuilder, realmGet$uuid() != null ? realmGet$uuid() : "null", "}", ",", "{trail:");
        a_2.j(stringBuilder, realmGet$trail() != null ? "TrailDb" : "null", "}", ",", "{representationTypeOrdinal:");
        stringBuilder.append(realmGet$representationTypeOrdinal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{segmentBuffers:");
        // Lists are shown only by size; for example, three segment buffers appear as
        // RealmList<SegmentBuffer>[3].
        stringBuilder.append("RealmList<SegmentBuffer>[").append(realmGet$segmentBuffers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trailBuffer:");
        a_2.j(stringBuilder, realmGet$trailBuffer() != null ? "SegmentBuffer" : "null", "}", ",", "{followedParts:");
        stringBuilder.append("RealmList<FollowedPart>[").append(realmGet$followedParts().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastFollowingDirection:");
        stringBuilder.append(realmGet$lastFollowingDirection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endReached:");
        stringBuilder.append(realmGet$endReached());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstFollowedIndex:");
        stringBuilder.append(realmGet$firstFollowedIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastFollowedIndex:");
        stringBuilder.append(realmGet$lastFollowedIndex());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String realmPrimaryKey = android.support.v4.media.session.b_2.f(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((realmPrimaryKey != null) ? realmPrimaryKey.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy aNavigateTrail = (com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxy)o;

        BaseRealm otherRealm = aNavigateTrail.proxyState.getRealm$realm();

        BaseRealm realm = proxyState.getRealm$realm();

        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;

        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String realmPrimaryKey = android.support.v4.media.session.b_2.f(proxyState);
        String otherRealmPrimaryKey = android.support.v4.media.session.b_2.f(aNavigateTrail.proxyState);
        if (realmPrimaryKey != null ? !realmPrimaryKey.equals(otherRealmPrimaryKey) : otherRealmPrimaryKey != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aNavigateTrail.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
