/*
 * Maps the OfflineMapItemDb model onto a Realm table of 17 columns keyed by the long primary key
 * mapId. Callers use the proxy's getters and setters on a live row, or its static methods to build
 * the schema, create or update rows from JSON, bulk-insert plain objects, and copy objects in and
 * out of a realm. Column keys are resolved once per schema into OfflineMapItemDbColumnInfo and
 * then shared by every accessor and static writer. A proxy only works after a thread-local
 * BaseRealm object context has been filled with realm, row and column info, so each creating
 * method sets that context, constructs the proxy and clears it again. Setters behave differently
 * while the proxy is still under construction, which lets object builders apply default values
 * without the normal primary-key lock.
 */
package io.realm;

import helpers.LogStrings;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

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
 * Subclass of the model whose accessors talk to a table row instead of Java fields; instances only
 * exist once a realm row is attached, so an unmanaged OfflineMapItemDb never takes these code
 * paths.
 */
public class com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy extends OfflineMapItemDb implements RealmObjectProxy {
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is initialised and returned unchanged by
     * getExpectedObjectSchemaInfo, so every realm that opens this model compares against the same
     * 17-property description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Resolved column keys for the realm this proxy belongs to; filled from the object context in
     * realm$injectObjectContext and read by every getter and setter, so they must never be null
     * once the proxy is in use.
     */
    private OfflineMapItemDbColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the construction flag and the default-value and exclude
     * settings; equals and hashCode also read it, so a proxy without injected state cannot be
     * compared or hashed.
     */
    private ProxyState<OfflineMapItemDb> proxyState;

    /**
     * Holds one long column key per persisted field, looked up by property name in the realm's
     * schema so that accessors can use fast key-based reads instead of name lookups.
     */
    public static final class OfflineMapItemDbColumnInfo extends ColumnInfo {
        /**
         * Fields are declared alphabetically while the constructor fills them in schema order;
         * both sets name the same 17 columns, and copy moves all of them.
         */
        public long coordsColKey;
        public long creditColKey;
        public long dataVersioColKey;
        public long downloadUsingWifiOnlyColKey;
        public long idDownloadManagerColKey;
        public long mapIdColKey;
        public long nomColKey;
        public long nomFileColKey;
        public long pausedReasonColKey;
        public long percentDownloadedColKey;
        public long previousPathColKey;
        public long savedPathColKey;
        public long sizeColKey;
        public long statusDescriptionColKey;
        public long typeColKey;
        public long urlColKey;
        public long urlDetailColKey;

        public OfflineMapItemDbColumnInfo(OsSchemaInfo schemaInfo) {
            // The 17 passed to the base class matches the number of addColumnDetails calls below
            // and the capacity given to the schema builder in createExpectedObjectSchemaInfo.
            super(17);
            // The class name looked up here must equal the internal name used in
            // createExpectedObjectSchemaInfo and ClassNameHelper, otherwise the schema info for
            // this table is not found.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OfflineMapItemDb");
            // Java field name and column name are passed identically for every property, since no
            // field in this model is renamed in the table.
            this.mapIdColKey = addColumnDetails("mapId", "mapId", objectSchemaInfo);
            this.nomColKey = addColumnDetails("nom", "nom", objectSchemaInfo);
            this.idDownloadManagerColKey = addColumnDetails("idDownloadManager", "idDownloadManager", objectSchemaInfo);
            this.sizeColKey = addColumnDetails("size", "size", objectSchemaInfo);
            this.dataVersioColKey = addColumnDetails("dataVersio", "dataVersio", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.urlColKey = addColumnDetails("url", "url", objectSchemaInfo);
            this.urlDetailColKey = addColumnDetails("urlDetail", "urlDetail", objectSchemaInfo);
            this.coordsColKey = addColumnDetails("coords", "coords", objectSchemaInfo);
            this.nomFileColKey = addColumnDetails("nomFile", "nomFile", objectSchemaInfo);
            this.savedPathColKey = addColumnDetails("savedPath", "savedPath", objectSchemaInfo);
            this.previousPathColKey = addColumnDetails("previousPath", "previousPath", objectSchemaInfo);
            this.creditColKey = addColumnDetails("credit", "credit", objectSchemaInfo);
            this.statusDescriptionColKey = addColumnDetails("statusDescription", "statusDescription", objectSchemaInfo);
            this.percentDownloadedColKey = addColumnDetails("percentDownloaded", "percentDownloaded", objectSchemaInfo);
            this.pausedReasonColKey = addColumnDetails("pausedReason", "pausedReason", objectSchemaInfo);
            this.downloadUsingWifiOnlyColKey = addColumnDetails("downloadUsingWifiOnly", "downloadUsingWifiOnly", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class receives the mutable flag, and
         * the per-field keys are then duplicated by the two-argument copy.
         */
        public OfflineMapItemDbColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override // io.realm.internal.ColumnInfo
        public final ColumnInfo copy(boolean mutable) {
            // Returns a fresh instance so a caller can change keys in the copy without touching
            // the column info shared by live proxies.
            return new OfflineMapItemDbColumnInfo(this, mutable);
        }

        @Override // io.realm.internal.ColumnInfo
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments belong to this model; a ColumnInfo for another class
            // would fail here with ClassCastException.
            OfflineMapItemDbColumnInfo src = (OfflineMapItemDbColumnInfo) rawSrc;
            OfflineMapItemDbColumnInfo dst = (OfflineMapItemDbColumnInfo) rawDst;
            // Every one of the 17 keys is copied; leaving one out would make the copy read that
            // field through a stale or zero key.
            dst.mapIdColKey = src.mapIdColKey;
            dst.nomColKey = src.nomColKey;
            dst.idDownloadManagerColKey = src.idDownloadManagerColKey;
            dst.sizeColKey = src.sizeColKey;
            dst.dataVersioColKey = src.dataVersioColKey;
            dst.typeColKey = src.typeColKey;
            dst.urlColKey = src.urlColKey;
            dst.urlDetailColKey = src.urlDetailColKey;
            dst.coordsColKey = src.coordsColKey;
            dst.nomFileColKey = src.nomFileColKey;
            dst.savedPathColKey = src.savedPathColKey;
            dst.previousPathColKey = src.previousPathColKey;
            dst.creditColKey = src.creditColKey;
            dst.statusDescriptionColKey = src.statusDescriptionColKey;
            dst.percentDownloadedColKey = src.percentDownloadedColKey;
            dst.pausedReasonColKey = src.pausedReasonColKey;
            dst.downloadUsingWifiOnlyColKey = src.downloadUsingWifiOnlyColKey;
        }
    }

    /**
     * Relies on proxyState already being set from the thread's object context; every creator in
     * this class fills that context before calling this constructor and clears it afterwards.
     */
    public com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy() {
        // Marks the end of construction, after which setters write directly to the row and setting
        // mapId throws.
        this.proxyState.setConstructionFinished();
    }

    @Override // io.realm.internal.RealmObjectProxy
    public void realm$injectObjectContext() {
        // Only the first call fills the state; later calls keep the realm and row that were bound
        // first, so a proxy never moves to another row.
        if (this.proxyState == null) {
            // Reads the thread-local context that newProxyInstance, copyOrUpdate and
            // createOrUpdateUsingJsonObject fill just before constructing a proxy; without it the
            // column info and row would be absent.
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (OfflineMapItemDbColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState<>(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            // Copies the flag that decides whether setters called during construction write
            // default values, as seen in the else-if branch of each setter.
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @Override // io.realm.internal.RealmObjectProxy
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the state to the static helpers, which use it to check whether an object already
        // belongs to a given realm and to fetch its row key.
        return this.proxyState;
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public long realmGet$mapId() {
        // The realm's validity check runs before every read, so a getter on a proxy from a closed
        // realm or the wrong thread fails before touching the row.
        this.proxyState.getRealm$realm().checkIfValid();
        // Reads the primary key column; for a managed row it is whatever value the row was created
        // with, because realmSet$mapId never writes afterwards.
        return this.proxyState.getRow$realm().getLong(this.columnInfo.mapIdColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$mapId(long value) {
        // The primary key can only be supplied when the row is created, by createObjectInternal or
        // by the mapId entry the object builders add.
        if (!this.proxyState.isUnderConstruction()) {
            // The validity check runs before the exception so that use from a closed realm or
            // wrong thread is reported first.
            this.proxyState.getRealm$realm().checkIfValid();
            // During construction the method does nothing at all, because the row already carries
            // its key by then; after construction any call throws, even with the same value.
            throw new RealmException("Primary key field 'mapId' cannot be changed after object was created.");
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$nom() {
        // Strings are nullable in the schema, so this may return null when the row holds no name.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.nomColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$nom(String value) {
        // Outside construction the value goes straight to the row, where a null clears the column
        // because the schema marks nom as not required.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.nomColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.nomColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // The last argument true marks the write as a default value, the kind applied
                // while the object is still being built.
                row.getTable().setNull(this.columnInfo.nomColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.nomColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public long realmGet$idDownloadManager() {
        // The column stores a 64-bit integer, so no narrowing happens here, unlike the int-typed
        // type and pausedReason getters.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.idDownloadManagerColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$idDownloadManager(long value) {
        // Primitive fields are required in the schema, so there is no null branch; a long is
        // always written.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.idDownloadManagerColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.idDownloadManagerColKey, row.getObjectKey(), value, true);
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public long realmGet$size() {
        // size is a required long column; a freshly created row reads back its default value until
        // a setter or writer fills it.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.sizeColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$size(long value) {
        // Direct write after construction; the validity check guards against writing from a closed
        // realm.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.sizeColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.sizeColKey, row.getObjectKey(), value, true);
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public long realmGet$dataVersio() {
        // dataVersio is stored as a required long and read back without conversion.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.dataVersioColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$dataVersio(long value) {
        // Writes go to the row in place; any surrounding write-transaction requirement is enforced
        // by the row layer, not by this method.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.dataVersioColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.dataVersioColKey, row.getObjectKey(), value, true);
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public int realmGet$type() {
        // The table stores all integers as long, so this narrows with (int) and keeps only the low
        // 32 bits; a stored 4294967297 would read back as 1.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.typeColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$type(int value) {
        // The int argument widens to long on write, so every int value round-trips exactly through
        // realmGet$type.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.typeColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            // During construction with defaults accepted, the write goes through the table with
            // the default flag set.
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.typeColKey, row.getObjectKey(), value, true);
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$url() {
        // url may be null; the column is declared not required in createExpectedObjectSchemaInfo.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.urlColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$url(String value) {
        // Null clears the column with setNull and any other string replaces it; an empty string is
        // stored as a value, not as null.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.urlColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.urlColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            // The row is fetched once so the table and object key come from the same row.
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.urlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.urlColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$urlDetail() {
        // Returns null when the detail link was never set or was explicitly cleared.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.urlDetailColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$urlDetail(String value) {
        // Same two-phase rule as the other string columns: direct write once built, default write
        // only while under construction.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.urlDetailColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.urlDetailColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.urlDetailColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.urlDetailColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$coords() {
        // coords is kept as one nullable string column; the row layer does not parse it.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.coordsColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$coords(String value) {
        // The string is stored as given; no format check on the coordinates happens at this level.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.coordsColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.coordsColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.coordsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.coordsColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$nomFile() {
        // Nullable string read; callers must handle null as well as text.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.nomFileColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$nomFile(String value) {
        // A null argument becomes setNull rather than an empty string, which keeps absent and
        // empty distinguishable.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.nomFileColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.nomFileColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.nomFileColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.nomFileColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$savedPath() {
        // savedPath is a nullable string column read directly from the row.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.savedPathColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$savedPath(String value) {
        // The path is stored as text only; nothing here touches the file system.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.savedPathColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.savedPathColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.savedPathColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.savedPathColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$previousPath() {
        // previousPath is read with the same nullable string semantics as savedPath.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.previousPathColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$previousPath(String value) {
        // Writes are independent of savedPath; keeping the two consistent is up to the caller.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.previousPathColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.previousPathColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.previousPathColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.previousPathColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$credit() {
        // credit may be null; the schema does not require it.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.creditColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$credit(String value) {
        // Outside construction both null and non-null values are written straight to the row.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.creditColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.creditColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.creditColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.creditColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public String realmGet$statusDescription() {
        // statusDescription is a nullable free-text column.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.statusDescriptionColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$statusDescription(String value) {
        // Like the other text columns, null clears the column and any string, even empty, is
        // stored as given.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.statusDescriptionColKey);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.statusDescriptionColKey, value);
            }
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.statusDescriptionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(this.columnInfo.statusDescriptionColKey, row.getObjectKey(), value, true);
            }
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public float realmGet$percentDownloaded() {
        // Stored as a FLOAT column, so values carry single precision; a double such as 0.1 arrives
        // here already rounded to the nearest float.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.percentDownloadedColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$percentDownloaded(float value) {
        // No range check is made, so values outside 0 to 100, NaN or infinity are stored as given.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.percentDownloadedColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            // During construction the float is written with the default flag, like the integer
            // columns.
            row.getTable().setFloat(this.columnInfo.percentDownloadedColKey, row.getObjectKey(), value, true);
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public int realmGet$pausedReason() {
        // Stored as long and narrowed with (int), the same way as realmGet$type.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.pausedReasonColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$pausedReason(int value) {
        // The int widens to long for storage, so no value is lost on write.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.pausedReasonColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.pausedReasonColKey, row.getObjectKey(), value, true);
        }
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public boolean realmGet$downloadUsingWifiOnly() {
        // Required BOOLEAN column; there is no null state to read.
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.downloadUsingWifiOnlyColKey);
    }

    @Override // com.veldanix.wikilocandroid.data.model.OfflineMapItemDb
    public void realmSet$downloadUsingWifiOnly(boolean value) {
        // The flag is written directly once the proxy is built; during construction it needs
        // default values to be accepted.
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.downloadUsingWifiOnlyColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setBoolean(this.columnInfo.downloadUsingWifiOnlyColKey, row.getObjectKey(), value, true);
        }
    }

    /**
     * Describes the table this model expects: the arguments after the name say whether a property
     * is the primary key, indexed, and required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments are the public name, internal name, whether the class is embedded, the
        // persisted-property count of 17 and zero computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "OfflineMapItemDb", false, 17, 0);
        // mapId is the only primary key and is required; every other property passes false for
        // primary key and index.
        builder.addPersistedProperty("", "mapId", RealmFieldType.INTEGER, true, false, true);
        // Strings pass false for required, so they accept null; all numeric, float and boolean
        // properties pass true.
        builder.addPersistedProperty("", "nom", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "idDownloadManager", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "size", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "dataVersio", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "type", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "urlDetail", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "coords", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "nomFile", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "savedPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "previousPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "credit", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "statusDescription", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "percentDownloaded", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("", "pausedReason", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "downloadUsingWifiOnly", RealmFieldType.BOOLEAN, false, false, true);
        // The built info is stored in expectedObjectSchemaInfo once at class initialisation.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against a concrete schema; keys can differ between realm files, which
     * is why they are not hard-coded.
     */
    public static OfflineMapItemDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OfflineMapItemDbColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        // Must match the name given to the schema builder and to the column-info lookup in the
        // constructor.
        return "OfflineMapItemDb";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OfflineMapItemDb";
    }

    /**
     * The boolean argument asks for update mode: when true and a row with the JSON's mapId already
     * exists, that row is reused and its fields overwritten in place; otherwise a new row is
     * created with the JSON's key.
     */
    public static OfflineMapItemDb createOrUpdateUsingJsonObject(Realm realm, JSONObject jsonObject, boolean z) throws JSONException {
        // No fields are excluded when creating a new object from JSON.
        List<String> excludeFields = Collections.emptyList();
        com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy obj = null;
        // In update mode the lookup needs a non-null mapId; a missing or null key skips the lookup
        // and falls through to creation below.
        if (z) {
            Table table = realm.getTable(OfflineMapItemDb.class);
            long pkColumnKey = ((OfflineMapItemDbColumnInfo) realm.getSchema().getColumnInfo(OfflineMapItemDb.class)).mapIdColKey;
            long pkColumnKey2 = -1;
            // JSONObject.isNull is also true when the key is absent, so a missing mapId skips the
            // lookup as well.
            if (!jsonObject.isNull("mapId")) {
                // findFirstLong yields -1 when no row has this key, which leaves obj null and
                // leads to creating a new row.
                pkColumnKey2 = table.findFirstLong(pkColumnKey, jsonObject.getLong("mapId"));
            }
            if (pkColumnKey2 != -1) {
                BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context is filled only for the duration of the constructor call; the finally
                // block clears it even if construction throws, so no stale row leaks into the next
                // proxy built on this thread.
                try {
                    objectContext.set(realm, table.getUncheckedRow(pkColumnKey2), realm.getSchema().getColumnInfo(OfflineMapItemDb.class), false, Collections.emptyList());
                    obj = new com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update mode is off, or no existing row matched.
        if (obj == null) {
            // A JSON object without the mapId key is rejected here before anything is created.
            if (!jsonObject.has("mapId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mapId'.");
            } else if (jsonObject.isNull("mapId")) {
                // A present but null mapId is passed on as a null primary key; the true argument
                // lets setters write defaults during construction.
                obj = (com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy) realm.createObjectInternal(OfflineMapItemDb.class, (Object) null, true, excludeFields);
            } else {
                // Example: {"mapId": 42} creates a new row whose primary key is 42 before any
                // other field is applied.
                obj = (com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy) realm.createObjectInternal(OfflineMapItemDb.class, Long.valueOf(jsonObject.getLong("mapId")), true, excludeFields);
            }
        }
        // Each field below is only touched when its key is present, so omitted keys leave existing
        // values in an updated row and defaults in a new one.
        if (jsonObject.has("nom")) {
            // A JSON null clears a nullable string column instead of skipping it.
            if (jsonObject.isNull("nom")) {
                obj.realmSet$nom(null);
            } else {
                obj.realmSet$nom(jsonObject.getString("nom"));
            }
        }
        if (jsonObject.has("idDownloadManager")) {
            // Primitive columns are required, so an explicit JSON null is rejected with an
            // exception rather than mapped to zero; fields already written above stay written.
            if (jsonObject.isNull("idDownloadManager")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'idDownloadManager' to null.");
            }
            obj.realmSet$idDownloadManager(jsonObject.getLong("idDownloadManager"));
        }
        if (jsonObject.has("size")) {
            if (jsonObject.isNull("size")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'size' to null.");
            }
            obj.realmSet$size(jsonObject.getLong("size"));
        }
        if (jsonObject.has("dataVersio")) {
            if (jsonObject.isNull("dataVersio")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dataVersio' to null.");
            }
            obj.realmSet$dataVersio(jsonObject.getLong("dataVersio"));
        }
        if (jsonObject.has("type")) {
            if (jsonObject.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            // getInt converts the JSON value to int; the setter stores it widened to long.
            obj.realmSet$type(jsonObject.getInt("type"));
        }
        if (jsonObject.has("url")) {
            if (jsonObject.isNull("url")) {
                obj.realmSet$url(null);
            } else {
                obj.realmSet$url(jsonObject.getString("url"));
            }
        }
        if (jsonObject.has("urlDetail")) {
            if (jsonObject.isNull("urlDetail")) {
                obj.realmSet$urlDetail(null);
            } else {
                obj.realmSet$urlDetail(jsonObject.getString("urlDetail"));
            }
        }
        if (jsonObject.has("coords")) {
            if (jsonObject.isNull("coords")) {
                obj.realmSet$coords(null);
            } else {
                obj.realmSet$coords(jsonObject.getString("coords"));
            }
        }
        if (jsonObject.has("nomFile")) {
            if (jsonObject.isNull("nomFile")) {
                obj.realmSet$nomFile(null);
            } else {
                obj.realmSet$nomFile(jsonObject.getString("nomFile"));
            }
        }
        if (jsonObject.has("savedPath")) {
            if (jsonObject.isNull("savedPath")) {
                obj.realmSet$savedPath(null);
            } else {
                obj.realmSet$savedPath(jsonObject.getString("savedPath"));
            }
        }
        if (jsonObject.has("previousPath")) {
            if (jsonObject.isNull("previousPath")) {
                obj.realmSet$previousPath(null);
            } else {
                obj.realmSet$previousPath(jsonObject.getString("previousPath"));
            }
        }
        if (jsonObject.has("credit")) {
            if (jsonObject.isNull("credit")) {
                obj.realmSet$credit(null);
            } else {
                obj.realmSet$credit(jsonObject.getString("credit"));
            }
        }
        if (jsonObject.has("statusDescription")) {
            if (jsonObject.isNull("statusDescription")) {
                obj.realmSet$statusDescription(null);
            } else {
                obj.realmSet$statusDescription(jsonObject.getString("statusDescription"));
            }
        }
        if (jsonObject.has("percentDownloaded")) {
            if (jsonObject.isNull("percentDownloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentDownloaded' to null.");
            }
            // The JSON number is read as double and narrowed to float, matching the FLOAT column;
            // 0.1 becomes the nearest float value.
            obj.realmSet$percentDownloaded((float) jsonObject.getDouble("percentDownloaded"));
        }
        if (jsonObject.has("pausedReason")) {
            if (jsonObject.isNull("pausedReason")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pausedReason' to null.");
            }
            obj.realmSet$pausedReason(jsonObject.getInt("pausedReason"));
        }
        if (jsonObject.has("downloadUsingWifiOnly")) {
            if (jsonObject.isNull("downloadUsingWifiOnly")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadUsingWifiOnly' to null.");
            }
            // getBoolean throws JSONException if the value is not a boolean or a boolean-like
            // string.
            obj.realmSet$downloadUsingWifiOnly(jsonObject.getBoolean("downloadUsingWifiOnly"));
        }
        // The result is always a managed proxy, either for the reused row or for the newly created
        // one.
        return obj;
    }

    @TargetApi(11)
    public static OfflineMapItemDb createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Tracks whether mapId appeared; the check after the loop requires it.
        boolean jsonHasPrimaryKey = false;
        // A plain model object collects the values first; nothing touches the realm until the
        // whole object has been read.
        OfflineMapItemDb obj = new OfflineMapItemDb();
        reader.beginObject();
        // Keys may appear in any order; each name is matched against the 17 properties in turn.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mapId")) {
                // A null primary key is refused outright, unlike createOrUpdateUsingJsonObject
                // which passes a null key to createObjectInternal.
                if (reader.peek() == JsonToken.NULL) {
                    // The exception returned by b_2.i for this reader and message is what gets
                    // thrown.
                    throw b_2.i(reader, "Trying to set non-nullable field 'mapId' to null.");
                }
                obj.realmSet$mapId(reader.nextLong());
                // Set only after nextLong succeeds, so a failed read never counts as a present
                // key.
                jsonHasPrimaryKey = true;
            } else if (name.equals("nom")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$nom(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$nom(null);
                }
            } else if (name.equals("idDownloadManager")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'idDownloadManager' to null.");
                }
                obj.realmSet$idDownloadManager(reader.nextLong());
            } else if (name.equals("size")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'size' to null.");
                }
                obj.realmSet$size(reader.nextLong());
            } else if (name.equals("dataVersio")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'dataVersio' to null.");
                }
                obj.realmSet$dataVersio(reader.nextLong());
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'type' to null.");
                }
                // nextInt fails on values that do not fit into an int, so out-of-range type values
                // are rejected at parse time.
                obj.realmSet$type(reader.nextInt());
            } else if (name.equals("url")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$url(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$url(null);
                }
            } else if (name.equals("urlDetail")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$urlDetail(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$urlDetail(null);
                }
            } else if (name.equals("coords")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$coords(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$coords(null);
                }
            } else if (name.equals("nomFile")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$nomFile(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$nomFile(null);
                }
            } else if (name.equals("savedPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$savedPath(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$savedPath(null);
                }
            } else if (name.equals("previousPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$previousPath(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$previousPath(null);
                }
            } else if (name.equals("credit")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$credit(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$credit(null);
                }
            } else if (name.equals("statusDescription")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$statusDescription(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$statusDescription(null);
                }
            } else if (name.equals("percentDownloaded")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'percentDownloaded' to null.");
                }
                // Parsed as double and narrowed to float, like the JSONObject path.
                obj.realmSet$percentDownloaded((float) reader.nextDouble());
            } else if (name.equals("pausedReason")) {
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'pausedReason' to null.");
                }
                obj.realmSet$pausedReason(reader.nextInt());
            } else if (!name.equals("downloadUsingWifiOnly")) {
                reader.skipValue();
            } else if (reader.peek() == JsonToken.NULL) {
                throw b_2.i(reader, "Trying to set non-nullable field 'downloadUsingWifiOnly' to null.");
            } else {
                // Only reached when the name is downloadUsingWifiOnly and its value is not null.
                obj.realmSet$downloadUsingWifiOnly(reader.nextBoolean());
            }
        }
        // Closes the object so the reader is positioned after it for the caller.
        reader.endObject();
        if (jsonHasPrimaryKey) {
            // With a key present, the plain object is copied in, replacing any row that already
            // has the same mapId.
            return realm.copyToRealmOrUpdate(obj);
        }
        // Thrown only after the whole object has been consumed, so the reader is left after the
        // object.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mapId'.");
    }

    /**
     * Adds one object as a new row without building proxies and returns its object key; the cache
     * maps each processed object to its row key for the caller.
     */
    public static long insert(Realm realm, OfflineMapItemDb object, Map<RealmModel, Long> cache) {
        long objKey;
        // A live, non-frozen proxy from the same realm file is already stored, so its existing row
        // key is returned and nothing is written.
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // Paths are compared so that a proxy from a different realm file is copied like a
            // plain object; frozen proxies are always copied.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.getRowKey(objectProxy);
            }
        }
        Table table = realm.getTable(OfflineMapItemDb.class);
        // The native table pointer is used by the static native setters below, avoiding a Row
        // object per write.
        long tableNativePtr = table.getNativePtr();
        OfflineMapItemDbColumnInfo columnInfo = (OfflineMapItemDbColumnInfo) realm.getSchema().getColumnInfo(OfflineMapItemDb.class);
        long pkColumnKey = columnInfo.mapIdColKey;
        Long primaryKeyValue = Long.valueOf(object.realmGet$mapId());
        long findFirstNull = -1;
        if (primaryKeyValue != null) {
            // Searches the primary key column for this mapId; -1 means no row has it yet.
            findFirstNull = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$mapId());
        }
        if (findFirstNull == -1) {
            // New rows are created with the key in place, which is required because the primary
            // key cannot be set afterwards.
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$mapId());
        } else {
            // An existing row with this key goes to Table.throwDuplicatePrimaryKeyException; plain
            // insert never overwrites, unlike insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            objKey = findFirstNull;
        }
        // The object is recorded before its fields are written, so later lookups in the same batch
        // find its key.
        cache.put(object, Long.valueOf(objKey));
        String realmGet$nom = object.realmGet$nom();
        // Null strings are skipped because the row was just created and its string columns hold no
        // value yet; insertOrUpdate must instead write null explicitly.
        if (realmGet$nom != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nomColKey, objKey, realmGet$nom, false);
        }
        // Primitive fields are always written, including zero values; false as last argument marks
        // these as ordinary, not default, writes.
        Table.nativeSetLong(tableNativePtr, columnInfo.idDownloadManagerColKey, objKey, object.realmGet$idDownloadManager(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, objKey, object.realmGet$size(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dataVersioColKey, objKey, object.realmGet$dataVersio(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, objKey, object.realmGet$type(), false);
        String realmGet$url = object.realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, objKey, realmGet$url, false);
        }
        String realmGet$urlDetail = object.realmGet$urlDetail();
        if (realmGet$urlDetail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlDetailColKey, objKey, realmGet$urlDetail, false);
        }
        String realmGet$coords = object.realmGet$coords();
        if (realmGet$coords != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coordsColKey, objKey, realmGet$coords, false);
        }
        String realmGet$nomFile = object.realmGet$nomFile();
        if (realmGet$nomFile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nomFileColKey, objKey, realmGet$nomFile, false);
        }
        String realmGet$savedPath = object.realmGet$savedPath();
        if (realmGet$savedPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.savedPathColKey, objKey, realmGet$savedPath, false);
        }
        String realmGet$previousPath = object.realmGet$previousPath();
        if (realmGet$previousPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.previousPathColKey, objKey, realmGet$previousPath, false);
        }
        String realmGet$credit = object.realmGet$credit();
        if (realmGet$credit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.creditColKey, objKey, realmGet$credit, false);
        }
        String realmGet$statusDescription = object.realmGet$statusDescription();
        if (realmGet$statusDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusDescriptionColKey, objKey, realmGet$statusDescription, false);
        }
        // The float and boolean writes come last; their order among the columns does not matter
        // because each uses its own key.
        Table.nativeSetFloat(tableNativePtr, columnInfo.percentDownloadedColKey, objKey, object.realmGet$percentDownloaded(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pausedReasonColKey, objKey, object.realmGet$pausedReason(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadUsingWifiOnlyColKey, objKey, object.realmGet$downloadUsingWifiOnly(), false);
        // The returned key is the same value stored in the cache for this object.
        return objKey;
    }

    /**
     * Batch form of insert: table, pointer and column info are resolved once outside the loop and
     * reused for every element.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> cache) {
        long rowKey;
        Table table = realm.getTable(OfflineMapItemDb.class);
        long tableNativePtr = table.getNativePtr();
        OfflineMapItemDbColumnInfo columnInfo = (OfflineMapItemDbColumnInfo) realm.getSchema().getColumnInfo(OfflineMapItemDb.class);
        long pkColumnKey = columnInfo.mapIdColKey;
        while (iterator.hasNext()) {
            OfflineMapItemDb object = (OfflineMapItemDb) iterator.next();
            // Objects already in the cache are skipped, so an object listed twice is written only
            // once.
            if (!cache.containsKey(object)) {
                if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A same-realm managed object is only recorded with its row key; its
                        // fields are not rewritten.
                        cache.put(object, Long.valueOf(objectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                        continue;
                    }
                }
                Long primaryKeyValue = Long.valueOf(object.realmGet$mapId());
                long rowKey2 = -1;
                if (primaryKeyValue != null) {
                    // Each new element is looked up by its mapId; a match takes the duplicate-key
                    // path below.
                    rowKey2 = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$mapId());
                }
                if (rowKey2 == -1) {
                    rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$mapId());
                } else {
                    // The found key is assigned before the duplicate handler runs, following the
                    // same handling as the single-object insert.
                    rowKey = rowKey2;
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before field writes so the mapping exists even if a later write fails.
                cache.put(object, Long.valueOf(rowKey));
                String realmGet$nom = object.realmGet$nom();
                if (realmGet$nom != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nomColKey, rowKey, realmGet$nom, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.idDownloadManagerColKey, rowKey, object.realmGet$idDownloadManager(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, rowKey, object.realmGet$size(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dataVersioColKey, rowKey, object.realmGet$dataVersio(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowKey, object.realmGet$type(), false);
                String realmGet$url = object.realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowKey, realmGet$url, false);
                }
                String realmGet$urlDetail = object.realmGet$urlDetail();
                if (realmGet$urlDetail != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlDetailColKey, rowKey, realmGet$urlDetail, false);
                }
                String realmGet$coords = object.realmGet$coords();
                if (realmGet$coords != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coordsColKey, rowKey, realmGet$coords, false);
                }
                String realmGet$nomFile = object.realmGet$nomFile();
                if (realmGet$nomFile != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nomFileColKey, rowKey, realmGet$nomFile, false);
                }
                String realmGet$savedPath = object.realmGet$savedPath();
                if (realmGet$savedPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.savedPathColKey, rowKey, realmGet$savedPath, false);
                }
                String realmGet$previousPath = object.realmGet$previousPath();
                if (realmGet$previousPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.previousPathColKey, rowKey, realmGet$previousPath, false);
                }
                String realmGet$credit = object.realmGet$credit();
                if (realmGet$credit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.creditColKey, rowKey, realmGet$credit, false);
                }
                String realmGet$statusDescription = object.realmGet$statusDescription();
                if (realmGet$statusDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusDescriptionColKey, rowKey, realmGet$statusDescription, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.percentDownloadedColKey, rowKey, object.realmGet$percentDownloaded(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pausedReasonColKey, rowKey, object.realmGet$pausedReason(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadUsingWifiOnlyColKey, rowKey, object.realmGet$downloadUsingWifiOnly(), false);
            }
        }
    }

    /**
     * Writes one object to the row with its mapId, creating the row when none exists and
     * overwriting every column when one does, then returns the object key.
     */
    public static long insertOrUpdate(Realm realm, OfflineMapItemDb object, Map<RealmModel, Long> cache) {
        long objKey;
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // As in insert, a live proxy from this same realm is returned as is and nothing is
                // rewritten.
                return LogStrings.getRowKey(objectProxy);
            }
        }
        Table table = realm.getTable(OfflineMapItemDb.class);
        long tableNativePtr = table.getNativePtr();
        OfflineMapItemDbColumnInfo columnInfo = (OfflineMapItemDbColumnInfo) realm.getSchema().getColumnInfo(OfflineMapItemDb.class);
        long pkColumnKey = columnInfo.mapIdColKey;
        // -1 means no row carries this mapId yet; any other value is the existing row that gets
        // overwritten.
        long rowKey = Long.valueOf(object.realmGet$mapId()) != null ? Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$mapId()) : -1;
        if (rowKey == -1) {
            // A missing key creates the row with its primary key already set.
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, Long.valueOf(object.realmGet$mapId()));
        } else {
            // An existing row is reused as is; all columns below are overwritten with the object's
            // values.
            objKey = rowKey;
        }
        cache.put(object, Long.valueOf(objKey));
        String realmGet$nom = object.realmGet$nom();
        if (realmGet$nom != null) {
            // Every nullable column is written either way: an existing row may still hold an older
            // value, so null must be written explicitly to clear it.
            Table.nativeSetString(tableNativePtr, columnInfo.nomColKey, objKey, realmGet$nom, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nomColKey, objKey, false);
        }
        // Primitive columns are overwritten unconditionally with the object's values, including
        // zeros.
        Table.nativeSetLong(tableNativePtr, columnInfo.idDownloadManagerColKey, objKey, object.realmGet$idDownloadManager(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, objKey, object.realmGet$size(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dataVersioColKey, objKey, object.realmGet$dataVersio(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, objKey, object.realmGet$type(), false);
        String realmGet$url = object.realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, objKey, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, objKey, false);
        }
        String realmGet$urlDetail = object.realmGet$urlDetail();
        if (realmGet$urlDetail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlDetailColKey, objKey, realmGet$urlDetail, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlDetailColKey, objKey, false);
        }
        String realmGet$coords = object.realmGet$coords();
        if (realmGet$coords != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coordsColKey, objKey, realmGet$coords, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coordsColKey, objKey, false);
        }
        String realmGet$nomFile = object.realmGet$nomFile();
        if (realmGet$nomFile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nomFileColKey, objKey, realmGet$nomFile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nomFileColKey, objKey, false);
        }
        String realmGet$savedPath = object.realmGet$savedPath();
        if (realmGet$savedPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.savedPathColKey, objKey, realmGet$savedPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.savedPathColKey, objKey, false);
        }
        String realmGet$previousPath = object.realmGet$previousPath();
        if (realmGet$previousPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.previousPathColKey, objKey, realmGet$previousPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.previousPathColKey, objKey, false);
        }
        String realmGet$credit = object.realmGet$credit();
        if (realmGet$credit != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.creditColKey, objKey, realmGet$credit, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.creditColKey, objKey, false);
        }
        String realmGet$statusDescription = object.realmGet$statusDescription();
        if (realmGet$statusDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusDescriptionColKey, objKey, realmGet$statusDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusDescriptionColKey, objKey, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.percentDownloadedColKey, objKey, object.realmGet$percentDownloaded(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pausedReasonColKey, objKey, object.realmGet$pausedReason(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadUsingWifiOnlyColKey, objKey, object.realmGet$downloadUsingWifiOnly(), false);
        // Returns the key of either the reused or the newly created row.
        return objKey;
    }

    /**
     * Batch insert-or-update: objects in the cache are skipped, same-realm proxies are only
     * recorded, and every other object creates or overwrites the row that has its mapId.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> iterator, Map<RealmModel, Long> cache) {
        long rowKey;
        Table table = realm.getTable(OfflineMapItemDb.class);
        long tableNativePtr = table.getNativePtr();
        OfflineMapItemDbColumnInfo columnInfo = (OfflineMapItemDbColumnInfo) realm.getSchema().getColumnInfo(OfflineMapItemDb.class);
        long pkColumnKey = columnInfo.mapIdColKey;
        while (iterator.hasNext()) {
            OfflineMapItemDb object = (OfflineMapItemDb) iterator.next();
            if (!cache.containsKey(object)) {
                if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, Long.valueOf(objectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                        continue;
                    }
                }
                // Finds an existing row for this mapId; when two elements share a key, the later
                // one overwrites the earlier one's columns.
                if (Long.valueOf(object.realmGet$mapId()) != null) {
                    rowKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$mapId());
                } else {
                    rowKey = -1;
                }
                // Only a miss creates a row; a hit reuses rowKey directly.
                if (rowKey == -1) {
                    rowKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$mapId());
                }
                // Each processed object maps to its row key, which keeps repeated references from
                // being written twice.
                cache.put(object, Long.valueOf(rowKey));
                String realmGet$nom = object.realmGet$nom();
                if (realmGet$nom != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nomColKey, rowKey, realmGet$nom, false);
                } else {
                    // Explicit null clears any value left from an earlier write to this row.
                    Table.nativeSetNull(tableNativePtr, columnInfo.nomColKey, rowKey, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.idDownloadManagerColKey, rowKey, object.realmGet$idDownloadManager(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sizeColKey, rowKey, object.realmGet$size(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dataVersioColKey, rowKey, object.realmGet$dataVersio(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.typeColKey, rowKey, object.realmGet$type(), false);
                String realmGet$url = object.realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowKey, realmGet$url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, rowKey, false);
                }
                String realmGet$urlDetail = object.realmGet$urlDetail();
                if (realmGet$urlDetail != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlDetailColKey, rowKey, realmGet$urlDetail, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlDetailColKey, rowKey, false);
                }
                String realmGet$coords = object.realmGet$coords();
                if (realmGet$coords != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coordsColKey, rowKey, realmGet$coords, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coordsColKey, rowKey, false);
                }
                String realmGet$nomFile = object.realmGet$nomFile();
                if (realmGet$nomFile != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nomFileColKey, rowKey, realmGet$nomFile, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nomFileColKey, rowKey, false);
                }
                String realmGet$savedPath = object.realmGet$savedPath();
                if (realmGet$savedPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.savedPathColKey, rowKey, realmGet$savedPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.savedPathColKey, rowKey, false);
                }
                String realmGet$previousPath = object.realmGet$previousPath();
                if (realmGet$previousPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.previousPathColKey, rowKey, realmGet$previousPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.previousPathColKey, rowKey, false);
                }
                String realmGet$credit = object.realmGet$credit();
                if (realmGet$credit != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.creditColKey, rowKey, realmGet$credit, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.creditColKey, rowKey, false);
                }
                String realmGet$statusDescription = object.realmGet$statusDescription();
                if (realmGet$statusDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusDescriptionColKey, rowKey, realmGet$statusDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusDescriptionColKey, rowKey, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.percentDownloadedColKey, rowKey, object.realmGet$percentDownloaded(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pausedReasonColKey, rowKey, object.realmGet$pausedReason(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadUsingWifiOnlyColKey, rowKey, object.realmGet$downloadUsingWifiOnly(), false);
            }
        }
    }

    /**
     * Builds an unmanaged OfflineMapItemDb that holds the managed object's current values; the
     * cache ensures one copy per source object and tracks the shallowest depth at which it was
     * reached.
     */
    public static OfflineMapItemDb createDetachedCopy(OfflineMapItemDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        CacheData<RealmModel> cachedObject;
        // Beyond the requested depth, or for a null source, there is nothing to copy and null is
        // returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject2 = cache.get(realmObject);
        // First visit: the new plain object is cached before its fields are filled.
        if (cachedObject2 == null) {
            cachedObject = new CacheData<>(currentDepth, new OfflineMapItemDb());
            cache.put(realmObject, cachedObject);
        } else if (currentDepth >= cachedObject2.minDepth) {
            return (OfflineMapItemDb) cachedObject2.object;
        } else {
            cachedObject = cachedObject2;
            // Reached at a shallower depth than before, e.g. cached at 2 and now at 1; minDepth
            // drops to 1 and the fields are copied again.
            cachedObject.minDepth = currentDepth;
        }
        // The object to fill is the cached one, so the copy is shared across all references in
        // this call.
        OfflineMapItemDb unmanagedObject = (OfflineMapItemDb) cachedObject.object;
        // On a plain object mapId is a normal setter, so the primary key is copied like any other
        // field.
        unmanagedObject.realmSet$mapId(realmObject.realmGet$mapId());
        unmanagedObject.realmSet$nom(realmObject.realmGet$nom());
        unmanagedObject.realmSet$idDownloadManager(realmObject.realmGet$idDownloadManager());
        unmanagedObject.realmSet$size(realmObject.realmGet$size());
        unmanagedObject.realmSet$dataVersio(realmObject.realmGet$dataVersio());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        unmanagedObject.realmSet$urlDetail(realmObject.realmGet$urlDetail());
        unmanagedObject.realmSet$coords(realmObject.realmGet$coords());
        unmanagedObject.realmSet$nomFile(realmObject.realmGet$nomFile());
        unmanagedObject.realmSet$savedPath(realmObject.realmGet$savedPath());
        unmanagedObject.realmSet$previousPath(realmObject.realmGet$previousPath());
        unmanagedObject.realmSet$credit(realmObject.realmGet$credit());
        unmanagedObject.realmSet$statusDescription(realmObject.realmGet$statusDescription());
        unmanagedObject.realmSet$percentDownloaded(realmObject.realmGet$percentDownloaded());
        unmanagedObject.realmSet$pausedReason(realmObject.realmGet$pausedReason());
        // All 17 values are copied; the model has no links or lists, so depth only matters for the
        // cache rules above.
        unmanagedObject.realmSet$downloadUsingWifiOnly(realmObject.realmGet$downloadUsingWifiOnly());
        return unmanagedObject;
    }

    /**
     * Overwrites the existing row of realmObject with every value of newObject by building a full
     * column set and applying it to the top-level object; the proxy passed in is returned.
     */
    public static OfflineMapItemDb update(Realm realm, OfflineMapItemDbColumnInfo columnInfo, OfflineMapItemDb realmObject, OfflineMapItemDb newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OfflineMapItemDb offlineMapItemDb = realmObject;
        OfflineMapItemDb offlineMapItemDb2 = newObject;
        // The import flags passed in are handed to the builder and govern how it applies the
        // values.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(OfflineMapItemDb.class), flags);
        // The primary key is included so the builder can locate the existing row; it must equal
        // the row's current mapId.
        builder.addInteger(columnInfo.mapIdColKey, Long.valueOf(offlineMapItemDb2.realmGet$mapId()));
        // Null strings are passed as well, so a null in newObject clears the column on the
        // existing row.
        builder.addString(columnInfo.nomColKey, offlineMapItemDb2.realmGet$nom());
        builder.addInteger(columnInfo.idDownloadManagerColKey, Long.valueOf(offlineMapItemDb2.realmGet$idDownloadManager()));
        builder.addInteger(columnInfo.sizeColKey, Long.valueOf(offlineMapItemDb2.realmGet$size()));
        builder.addInteger(columnInfo.dataVersioColKey, Long.valueOf(offlineMapItemDb2.realmGet$dataVersio()));
        builder.addInteger(columnInfo.typeColKey, Integer.valueOf(offlineMapItemDb2.realmGet$type()));
        builder.addString(columnInfo.urlColKey, offlineMapItemDb2.realmGet$url());
        builder.addString(columnInfo.urlDetailColKey, offlineMapItemDb2.realmGet$urlDetail());
        builder.addString(columnInfo.coordsColKey, offlineMapItemDb2.realmGet$coords());
        builder.addString(columnInfo.nomFileColKey, offlineMapItemDb2.realmGet$nomFile());
        builder.addString(columnInfo.savedPathColKey, offlineMapItemDb2.realmGet$savedPath());
        builder.addString(columnInfo.previousPathColKey, offlineMapItemDb2.realmGet$previousPath());
        builder.addString(columnInfo.creditColKey, offlineMapItemDb2.realmGet$credit());
        builder.addString(columnInfo.statusDescriptionColKey, offlineMapItemDb2.realmGet$statusDescription());
        builder.addFloat(columnInfo.percentDownloadedColKey, Float.valueOf(offlineMapItemDb2.realmGet$percentDownloaded()));
        builder.addInteger(columnInfo.pausedReasonColKey, Integer.valueOf(offlineMapItemDb2.realmGet$pausedReason()));
        builder.addBoolean(columnInfo.downloadUsingWifiOnlyColKey, Boolean.valueOf(offlineMapItemDb2.realmGet$downloadUsingWifiOnly()));
        // Applies all collected values at once to the row that has this primary key.
        builder.updateExistingTopLevelObject();
        // The returned object is the managed proxy, not newObject.
        return offlineMapItemDb;
    }

    /**
     * Resolves an object into this realm: returns it unchanged if it already lives here, reuses a
     * proxy already made in this call, and otherwise either overwrites the row that has its mapId
     * or copies it in as a new row.
     */
    public static OfflineMapItemDb copyOrUpdate(Realm realm, OfflineMapItemDbColumnInfo columnInfo, OfflineMapItemDb object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Live objects of another thread are refused because their realm cannot be read
                // from here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A proxy already produced for this object earlier in the same operation is returned, so
        // shared references stay one row.
        OfflineMapItemDb realmObject = (OfflineMapItemDb) cache.get(object);
        if (realmObject != null) {
            return realmObject;
        }
        com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(OfflineMapItemDb.class);
            // In update mode the table is searched by mapId to decide between overwriting and
            // copying.
            long rowIndex = table.findFirstLong(columnInfo.mapIdColKey, object.realmGet$mapId());
            if (rowIndex == -1) {
                // No matching row: update mode is turned off so the object is copied in as a new
                // row.
                update = false;
            } else {
                try {
                    // The proxy is bound to the found row through the thread context, which is
                    // cleared in finally whatever the outcome.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    obj = new com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy();
                    // Cached before update runs, so any later reference to the same object in this
                    // operation maps to the same proxy.
                    cache.put(object, obj);
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (update) {
            // With a matching row the new values overwrite it and the existing proxy is returned.
            return update(realm, columnInfo, obj, object, cache, flags);
        }
        // Without a match, or without update mode, a fresh row is created from the object.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Wraps an existing row in a proxy by filling the thread context, constructing, and clearing
     * the context right after.
     */
    public static com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Column info comes from the realm's schema, so the proxy reads through the keys of that
        // particular realm file.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(OfflineMapItemDb.class), false, Collections.emptyList());
        com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy obj = new com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Creates a new row holding all values of newObject and returns a proxy for it; a cached proxy
     * for the same object is returned instead, so no second row is made.
     */
    public static OfflineMapItemDb copy(Realm realm, OfflineMapItemDbColumnInfo columnInfo, OfflineMapItemDb newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OfflineMapItemDb) cachedRealmObject;
        }
        OfflineMapItemDb realmObject = newObject;
        // The builder collects all 17 values, including nulls and the primary key, and creates the
        // row in one step.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(OfflineMapItemDb.class), flags);
        builder.addInteger(columnInfo.mapIdColKey, Long.valueOf(realmObject.realmGet$mapId()));
        builder.addString(columnInfo.nomColKey, realmObject.realmGet$nom());
        builder.addInteger(columnInfo.idDownloadManagerColKey, Long.valueOf(realmObject.realmGet$idDownloadManager()));
        builder.addInteger(columnInfo.sizeColKey, Long.valueOf(realmObject.realmGet$size()));
        builder.addInteger(columnInfo.dataVersioColKey, Long.valueOf(realmObject.realmGet$dataVersio()));
        builder.addInteger(columnInfo.typeColKey, Integer.valueOf(realmObject.realmGet$type()));
        builder.addString(columnInfo.urlColKey, realmObject.realmGet$url());
        builder.addString(columnInfo.urlDetailColKey, realmObject.realmGet$urlDetail());
        builder.addString(columnInfo.coordsColKey, realmObject.realmGet$coords());
        builder.addString(columnInfo.nomFileColKey, realmObject.realmGet$nomFile());
        builder.addString(columnInfo.savedPathColKey, realmObject.realmGet$savedPath());
        builder.addString(columnInfo.previousPathColKey, realmObject.realmGet$previousPath());
        builder.addString(columnInfo.creditColKey, realmObject.realmGet$credit());
        builder.addString(columnInfo.statusDescriptionColKey, realmObject.realmGet$statusDescription());
        builder.addFloat(columnInfo.percentDownloadedColKey, Float.valueOf(realmObject.realmGet$percentDownloaded()));
        builder.addInteger(columnInfo.pausedReasonColKey, Integer.valueOf(realmObject.realmGet$pausedReason()));
        builder.addBoolean(columnInfo.downloadUsingWifiOnlyColKey, Boolean.valueOf(realmObject.realmGet$downloadUsingWifiOnly()));
        // createNewObject yields the new row, which newProxyInstance wraps in a managed proxy.
        com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy realmObject2 = newProxyInstance(realm, builder.createNewObject());
        // Caching links the source object to its new proxy for the rest of the operation.
        cache.put(newObject, realmObject2);
        return realmObject2;
    }

    /**
     * Two proxies are equal only if they point at the same object key in the same table of the
     * same realm file at the same version and frozen state.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass equality means a plain OfflineMapItemDb never equals a proxy, even with
        // identical values.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy aOfflineMapItemDb = (com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxy) obj;
        BaseRealm otherRealm = this.proxyState.getRealm$realm();
        BaseRealm myRealm = aOfflineMapItemDb.proxyState.getRealm$realm();
        String path = otherRealm.getPath();
        String path2 = myRealm.getPath();
        // Paths are compared null-aware: two null paths pass, one null and one non-null fail.
        if (path != null) {
            if (!path.equals(path2)) {
                return false;
            }
        } else if (path2 != null) {
            return false;
        }
        // Proxies on a frozen and a live realm, or on two different versions, are unequal even
        // when they point at the same row.
        if (otherRealm.isFrozen() != myRealm.isFrozen() || !otherRealm.sharedRealm.getVersionID().equals(myRealm.sharedRealm.getVersionID())) {
            return false;
        }
        // These strings are compared null-aware below as part of equality, and hashCode uses the
        // same value.
        String tableName = android.support.v4.media.session.b_2.f(this.proxyState);
        String tableName2 = android.support.v4.media.session.b_2.f(aOfflineMapItemDb.proxyState);
        if (tableName == null ? tableName2 != null : !tableName.equals(tableName2)) {
            return false;
        }
        // The last check compares the row's object key; all earlier ones must have passed.
        return this.proxyState.getRow$realm().getObjectKey() == aOfflineMapItemDb.proxyState.getRow$realm().getObjectKey();
    }

    @Override
    public int hashCode() {
        // Built from the same path, table string and object key as equals, so equal proxies
        // produce the same hash.
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = android.support.v4.media.session.b_2.f(this.proxyState);
        long objKey = this.proxyState.getRow$realm().getObjectKey();
        int tableHash = 0;
        // Null path or table string contributes 0 instead of failing.
        int realmHash = realmName != null ? realmName.hashCode() : 0;
        if (tableName != null) {
            tableHash = tableName.hashCode();
        }
        // Folds the 64-bit key into 32 bits with a shift and XOR; example: key 5 with both hashes
        // 0 gives (527*31)*31+5 = 506452, and key 4294967299 folds to 1^4294967299 = 4294967298,
        // whose low 32 bits give 2.
        return (((((527 + realmHash) * 31) + tableHash) * 31) + ((int) ((objKey >>> 32) ^ objKey)));
    }
}
