/*
 * Backs a LoggedUserDb with one row of a Realm table. Each getter and setter reads or writes that
 * row's columns through proxyState, using column keys that LoggedUserDbColumnInfo looks up once
 * from the schema. A proxy is only built after a thread-local object context has been filled with
 * realm, row and column info, which realm$injectObjectContext copies into proxyState. The static
 * methods move data in from JSON, from other objects through copyOrUpdate, copy and update, or as
 * raw rows through insert and insertOrUpdate, and back out through createDetachedCopy. All of them
 * key rows by the idDummy primary key and pass a cache map down into the sibling proxies for
 * ProductDb, ActivityId, UserDb and the gpsDevices element type, so an object met twice maps to
 * one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.ActivityId;
import com.veldanix.wikilocandroid.data.model.GarminDevice;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.ProductDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model, so code that holds a LoggedUserDb reference reads and writes the database
 * without knowing it. Implementing RealmObjectProxy exposes proxyState, which the static helpers
 * below reach by casting a model to RealmObjectProxy in order to get its realm and its row's
 * object key.
 */
public class com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy extends LoggedUserDb
    implements RealmObjectProxy {

    /**
     * Built once when the class loads, before any instance exists. getExpectedObjectSchemaInfo
     * hands out this same object, so every caller shares one description of the 17 columns.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static final String NO_ALIAS = "";

    /**
     * Holds a column key for each of the 17 persisted fields, so proxies read a stored key on each
     * access instead of looking columns up by name. An instance can be copied with a mutable flag
     * passed through to ColumnInfo, which lets one set of keys be snapshotted or refilled without
     * rebuilding it from the schema.
     */
    public static final class LoggedUserDbColumnInfo extends ColumnInfo {
        /**
         * Each long is a column key returned by addColumnDetails. It only has meaning for the
         * schema it was read from, and this class only stores, copies and passes these keys, never
         * computes with them.
         */
        public long idDummyColKey;
        public long userNameColKey;
        public long hashPwdColKey;
        public long tokenColKey;
        public long productsColKey;
        public long activityIdsColKey;
        public long userColKey;
        public long forceUpgradeColKey;
        public long lastAuthVersionColKey;
        public long expireFavoriteListColKey;
        public long gpsDevicesColKey;
        public long refreshNameColKey;
        public long refreshKeyColKey;
        public long suuntoLinkedColKey;
        public long emailColKey;
        public long signupColKey;
        public long garminCourseLinkedColKey;

        /**
         * Looks up every column key in the LoggedUserDb object schema. super(17) sizes the base
         * for exactly the 17 addColumnDetails calls that follow, so adding a persisted field means
         * raising this count together with the 17 in createExpectedObjectSchemaInfo. Both name
         * arguments are identical for every field, so each Java field maps to a column of the same
         * name.
         */
        public LoggedUserDbColumnInfo(OsSchemaInfo schemaInfo) {
            super(17);
            // Finds this model's object schema by its internal name, the same string as
            // ClassNameHelper.INTERNAL_CLASS_NAME and getSimpleClassName.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LoggedUserDb");
            this.idDummyColKey = addColumnDetails("idDummy", "idDummy", objectSchemaInfo);
            this.userNameColKey = addColumnDetails("userName", "userName", objectSchemaInfo);
            this.hashPwdColKey = addColumnDetails("hashPwd", "hashPwd", objectSchemaInfo);
            this.tokenColKey = addColumnDetails("token", "token", objectSchemaInfo);
            this.productsColKey = addColumnDetails("products", "products", objectSchemaInfo);
            this.activityIdsColKey = addColumnDetails("activityIds", "activityIds", objectSchemaInfo);
            this.userColKey = addColumnDetails("user", "user", objectSchemaInfo);
            this.forceUpgradeColKey = addColumnDetails("forceUpgrade", "forceUpgrade", objectSchemaInfo);
            this.lastAuthVersionColKey = addColumnDetails("lastAuthVersion", "lastAuthVersion", objectSchemaInfo);
            this.expireFavoriteListColKey = addColumnDetails("expireFavoriteList", "expireFavoriteList", objectSchemaInfo);
            this.gpsDevicesColKey = addColumnDetails("gpsDevices", "gpsDevices", objectSchemaInfo);
            this.refreshNameColKey = addColumnDetails("refreshName", "refreshName", objectSchemaInfo);
            this.refreshKeyColKey = addColumnDetails("refreshKey", "refreshKey", objectSchemaInfo);
            this.suuntoLinkedColKey = addColumnDetails("suuntoLinked", "suuntoLinked", objectSchemaInfo);
            this.emailColKey = addColumnDetails("email", "email", objectSchemaInfo);
            this.signupColKey = addColumnDetails("signup", "signup", objectSchemaInfo);
            this.garminCourseLinkedColKey = addColumnDetails("garminCourseLinked", "garminCourseLinked", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean). The base constructor copies its own bookkeeping,
         * then copy(src, this) moves the 17 keys across, so the new instance matches src field for
         * field.
         */
        public LoggedUserDbColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a separate instance holding the same keys, so later changes to this instance's
         * keys do not reach the copy.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new LoggedUserDbColumnInfo(this, mutable);
        }

        /**
         * Assigns every key from src to dst. Both casts throw ClassCastException if either
         * argument belongs to another model, so only LoggedUserDb infos may be paired here. A
         * field missing from this list would leave a stale key in dst without any error.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LoggedUserDbColumnInfo src = (LoggedUserDbColumnInfo) rawSrc;
            final LoggedUserDbColumnInfo dst = (LoggedUserDbColumnInfo) rawDst;
            dst.idDummyColKey = src.idDummyColKey;
            dst.userNameColKey = src.userNameColKey;
            dst.hashPwdColKey = src.hashPwdColKey;
            dst.tokenColKey = src.tokenColKey;
            dst.productsColKey = src.productsColKey;
            dst.activityIdsColKey = src.activityIdsColKey;
            dst.userColKey = src.userColKey;
            dst.forceUpgradeColKey = src.forceUpgradeColKey;
            dst.lastAuthVersionColKey = src.lastAuthVersionColKey;
            dst.expireFavoriteListColKey = src.expireFavoriteListColKey;
            dst.gpsDevicesColKey = src.gpsDevicesColKey;
            dst.refreshNameColKey = src.refreshNameColKey;
            dst.refreshKeyColKey = src.refreshKeyColKey;
            dst.suuntoLinkedColKey = src.suuntoLinkedColKey;
            dst.emailColKey = src.emailColKey;
            dst.signupColKey = src.signupColKey;
            dst.garminCourseLinkedColKey = src.garminCourseLinkedColKey;
        }
    }

    /**
     * Column keys for the Realm this proxy is bound to. Set once in realm$injectObjectContext and
     * read by every accessor.
     */
    private LoggedUserDbColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the default-value flag and the excluded field names for this
     * object. It stays null until realm$injectObjectContext runs, and that method tests it to
     * avoid binding twice.
     */
    private ProxyState<LoggedUserDb> proxyState;
    /**
     * Wrappers around the three list columns. Each is built on the first getter call and kept, so
     * repeated calls return the same RealmList instead of a new wrapper each time.
     */
    private RealmList<ProductDb> productsRealmList;
    private RealmList<ActivityId> activityIdsRealmList;
    private RealmList<GarminDevice> gpsDevicesRealmList;

    /**
     * proxyState must already be non-null when this body runs, or the call below throws. Within
     * this class every new of the proxy comes right after BaseRealm.objectContext.set and is
     * followed by clear. Ending construction here is what moves later setter calls out of their
     * isUnderConstruction branches and onto the normal write paths.
     */
    public com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Reads the context that the creating code set on this thread just before calling the
        // constructor.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LoggedUserDbColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<LoggedUserDb>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded fields only steer the setters while the object
        // is under construction. See the isUnderConstruction branches below.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$idDummy() {
        // Every getter calls checkIfValid first, so misuse of the realm is reported before the row
        // is read. idDummy is a required primary key column, so there is no null check and the
        // long comes back as stored.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idDummyColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userName() {
        proxyState.getRealm$realm().checkIfValid();
        // String columns are optional in the schema. Unlike the boxed Boolean and number getters,
        // no isNull check comes before this read.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userNameColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$hashPwd() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hashPwdColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$token() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tokenColKey);
    }

    @Override
    public RealmList<ProductDb> realmGet$products() {
        // Returns a live wrapper, not a snapshot. The RealmList sits on the row's OsList, so adds
        // and removes made through it go straight to the table, and the cached instance keeps any
        // state held in the wrapper stable across calls.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (productsRealmList != null) {
            return productsRealmList;
        } else {
            // getModelList gives the native list of links stored in this column. Pairing it with
            // ProductDb.class and the realm makes its elements come back as ProductDb objects.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.productsColKey);
            productsRealmList = new RealmList<ProductDb>(ProductDb.class, osList, proxyState.getRealm$realm());
            return productsRealmList;
        }
    }

    @Override
    public RealmList<ActivityId> realmGet$activityIds() {
        // Same lazy, cached wrapper as realmGet$products, over the activityIds link list with
        // ActivityId elements.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (activityIdsRealmList != null) {
            return activityIdsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activityIdsColKey);
            activityIdsRealmList = new RealmList<ActivityId>(ActivityId.class, osList, proxyState.getRealm$realm());
            return activityIdsRealmList;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public UserDb realmGet$user() {
        proxyState.getRealm$realm().checkIfValid();
        // A single-object link column is null when no UserDb is attached. isNullLink is tested
        // first so getLink is only called when there is a target row.
        if (proxyState.getRow$realm().isNullLink(columnInfo.userColKey)) {
            return null;
        }
        // Turns the linked row into a UserDb through the realm, with defaults off and no excluded
        // fields, because the row already exists and its stored values must stand. Unlike the list
        // getters, nothing is cached here.
        return (UserDb) proxyState.getRealm$realm().get(UserDb.class, proxyState.getRow$realm().getLink(columnInfo.userColKey), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$forceUpgrade() {
        proxyState.getRealm$realm().checkIfValid();
        // Nullable Boolean. getBoolean on its own cannot express "no value", so isNull is tested
        // first and an empty cell gives null. The Integer and Long getters and the other nullable
        // Boolean getters follow the same rule.
        if (proxyState.getRow$realm().isNull(columnInfo.forceUpgradeColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.forceUpgradeColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$lastAuthVersion() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastAuthVersionColKey)) {
            return null;
        }
        // The column is a 64-bit INTEGER read with getLong and then narrowed to int. The cast
        // keeps only the low 32 bits, so a stored 4294967303 would read back as 7. Values written
        // through realmSet$lastAuthVersion come from an Integer and always fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo.lastAuthVersionColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$expireFavoriteList() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.expireFavoriteListColKey)) {
            return null;
        }
        // Stored and returned as a full 64-bit value, so nothing is narrowed.
        return (long) proxyState.getRow$realm().getLong(columnInfo.expireFavoriteListColKey);
    }

    @Override
    public RealmList<GarminDevice> realmGet$gpsDevices() {
        // Lazy, cached wrapper over the gpsDevices link list, built the same way as the other two
        // list getters.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (gpsDevicesRealmList != null) {
            return gpsDevicesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.gpsDevicesColKey);
            gpsDevicesRealmList = new RealmList<GarminDevice>(GarminDevice.class, osList, proxyState.getRealm$realm());
            return gpsDevicesRealmList;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$refreshName() {
        // Optional string column, read like userName.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.refreshNameColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$refreshKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.refreshKeyColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$suuntoLinked() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.suuntoLinkedColKey)) {
            return null;
        }
        // Returned only after the isNull test above, so unboxing never meets an empty cell.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.suuntoLinkedColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.emailColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$signup() {
        // signup is a required Boolean column, the last schema flag being true, so it is read as a
        // primitive with no null check and is never null.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.signupColKey);
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$garminCourseLinked() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.garminCourseLinkedColKey)) {
            return null;
        }
        // Last of the nullable Boolean getters, which all share the isNull-then-getBoolean order.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.garminCourseLinkedColKey);
    }

    @Override
    public void realmSet$idDummy(long value) {
        // The key was fixed when the row was created with it, so while the object is under
        // construction any default the model assigns is dropped here instead of written.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field.
            return;
        }
        // This is the primary key field. Once it is set, it cannot be changed.
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction every call fails, even when the value equals the current key.
        // checkIfValid runs first, so a realm problem is reported before the key-change error.
        throw new RealmException("Primary key field 'idDummy' cannot be changed after object was created.");
    }

    @Override
    public void realmSet$userName(String value) {
        // Under construction the value is written as a column default, the last true argument, but
        // only when the context accepts defaults. Otherwise the assignment is dropped and the cell
        // keeps what it has. A null value goes to setNull and any other value to setString.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userNameColKey, row.getObjectKey(), value, true);
            return;
        }
        // After construction this is a plain write: validity is checked, then null clears the cell
        // and any other string replaces it. The hashPwd, token, refreshName, refreshKey and email
        // setters repeat this pattern for their own columns.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userNameColKey, value);
    }

    @Override
    public void realmSet$hashPwd(String value) {
        // Same default-or-write pattern as realmSet$userName, on the hashPwd column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hashPwdColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.hashPwdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hashPwdColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.hashPwdColKey, value);
    }

    @Override
    public void realmSet$token(String value) {
        // Same default-or-write pattern as realmSet$userName, on the token column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tokenColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.tokenColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tokenColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tokenColKey, value);
    }

    @Override
    public void realmSet$products(RealmList<ProductDb> value) {
        // During construction a list value is screened first. It is ignored when defaults are off
        // or when "products" is in the excluded set, which createOrUpdateUsingJsonObject fills
        // when its JSON has that key, so the JSON handling alone decides the list. This block has
        // no closing return, so an accepted value falls through to the normal write below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("products")) {
                return;
            }
            // An unmanaged list cannot be linked as it is, so it is rebuilt. Null items and items
            // that are already managed are kept as they are, and every other item is stored with
            // copyToRealmOrUpdate, so the rebuilt list holds only objects that have rows.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ProductDb> original = value;
                value = new RealmList<ProductDb>();
                for (ProductDb item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.productsColKey);
        // objects is 0 for a null value, so neither loop runs on null.
        int objects = (value != null) ? value.size() : 0;
        // When the new list has as many elements as the stored one, each slot is overwritten in
        // place with setRow. Otherwise the stored list is emptied and refilled with addRow. For
        // example, stored size 3 and new size 3 gives three setRow calls; new size 2 gives
        // removeAll and two addRow calls; null gives removeAll and nothing else.
        if (value != null && value.size() == modelList.size()) {
            // For lists of equal lengths, set each element directly
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // checkValidObject vets each element before the cast, because only a managed proxy
                // has a row and an object key that can go into the link list.
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise, delete the existing LinkView and recreate it from the unmanaged list.
            modelList.removeAll();
            // Null means "clear". The list was just emptied, so returning leaves an empty link
            // list rather than a null column.
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$activityIds(RealmList<ActivityId> value) {
        // Same construction screening, item copying and in-place-versus-rebuild rule as
        // realmSet$products, using the "activityIds" exclusion name and the activityIds column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("activityIds")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ActivityId> original = value;
                value = new RealmList<ActivityId>();
                for (ActivityId item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.activityIdsColKey);
        int objects = (value != null) ? value.size() : 0;
        if (value != null && value.size() == modelList.size()) {
            // For lists of equal lengths, set each element directly
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise, delete the existing LinkView and recreate it from the unmanaged list.
            modelList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$user(UserDb value) {
        // The realm is cast to Realm before any branch, so the cast runs on every call, not only
        // when copyToRealmOrUpdate is needed.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("user")) {
                return;
            }
            // An unmanaged UserDb is first stored with copyToRealmOrUpdate so there is a row key
            // to link to. A managed one is linked as it is.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null clears the link instead of writing a key.
                row.nullifyLink(columnInfo.userColKey);
                return;
            }
            proxyState.checkValidObject(value);
            // The final true writes the link as a default value, as the scalar setters do during
            // construction.
            row.getTable().setLink(columnInfo.userColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // Outside construction: check the realm, clear the link for null, otherwise vet the object
        // and point the column at its row key. Unlike the construction path, an unmanaged UserDb
        // is not copied in here; it goes to checkValidObject as it is.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.userColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.userColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    public void realmSet$forceUpgrade(Boolean value) {
        // Nullable Boolean setter with the same construction rule as the string setters: defaults
        // only when accepted, null through setNull, any other value through setBoolean. The other
        // two nullable Boolean setters below follow it as well.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.forceUpgradeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.forceUpgradeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.forceUpgradeColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.forceUpgradeColKey, value);
    }

    @Override
    public void realmSet$lastAuthVersion(Integer value) {
        // setLong widens the Integer to a long, so every int read back through
        // realmGet$lastAuthVersion comes back unchanged.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastAuthVersionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.lastAuthVersionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastAuthVersionColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.lastAuthVersionColKey, value);
    }

    @Override
    public void realmSet$expireFavoriteList(Long value) {
        // Same nullable pattern for a 64-bit column. The Long is stored without narrowing.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.expireFavoriteListColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setLong(columnInfo.expireFavoriteListColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.expireFavoriteListColKey);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.expireFavoriteListColKey, value);
    }

    @Override
    public void realmSet$gpsDevices(RealmList<GarminDevice> value) {
        // Same construction screening and in-place-versus-rebuild rule as realmSet$products,
        // except that unmanaged items are stored with copyToRealm rather than copyToRealmOrUpdate.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("gpsDevices")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<GarminDevice> original = value;
                value = new RealmList<GarminDevice>();
                for (GarminDevice item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.gpsDevicesColKey);
        int objects = (value != null) ? value.size() : 0;
        if (value != null && value.size() == modelList.size()) {
            // For lists of equal lengths, set each element directly
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise, delete the existing LinkView and recreate it from the unmanaged list.
            modelList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public void realmSet$refreshName(String value) {
        // Same default-or-write pattern as realmSet$userName, on the refreshName column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.refreshNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.refreshNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.refreshNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.refreshNameColKey, value);
    }

    @Override
    public void realmSet$refreshKey(String value) {
        // Same default-or-write pattern as realmSet$userName, on the refreshKey column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.refreshKeyColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.refreshKeyColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.refreshKeyColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.refreshKeyColKey, value);
    }

    @Override
    public void realmSet$suuntoLinked(Boolean value) {
        // Nullable Boolean, handled exactly like realmSet$forceUpgrade.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.suuntoLinkedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.suuntoLinkedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.suuntoLinkedColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.suuntoLinkedColKey, value);
    }

    @Override
    public void realmSet$email(String value) {
        // Same default-or-write pattern as realmSet$userName, on the email column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.emailColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.emailColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.emailColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.emailColKey, value);
    }

    @Override
    public void realmSet$signup(boolean value) {
        // signup is required, so there is no null branch. The primitive is written as a default
        // during construction when defaults are accepted, and written plainly afterwards.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.signupColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.signupColKey, value);
    }

    @Override
    public void realmSet$garminCourseLinked(Boolean value) {
        // Nullable Boolean, handled exactly like realmSet$forceUpgrade.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.garminCourseLinkedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.garminCourseLinkedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.garminCourseLinkedColKey);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.garminCourseLinkedColKey, value);
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes the expected LoggedUserDb table, with the builder sized for 17 persisted and 0
     * computed properties, the same 17 as in LoggedUserDbColumnInfo. Plain columns pass three
     * flags; link columns instead name their target class, which has to match that class's
     * internal name.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "LoggedUserDb", false, 17, 0);
        // arguments after the type: primary key, indexed, required
        builder.addPersistedProperty(NO_ALIAS, "idDummy", RealmFieldType.INTEGER, true, false, true);
        // Every plain field except idDummy and signup passes false as the required flag, which is
        // why their getters and setters deal with null.
        builder.addPersistedProperty(NO_ALIAS, "userName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "hashPwd", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "token", RealmFieldType.STRING, false, false, false);
        // A LIST link column holds an ordered list of references to ProductDb rows.
        builder.addPersistedLinkProperty(NO_ALIAS, "products", RealmFieldType.LIST, "ProductDb");
        builder.addPersistedLinkProperty(NO_ALIAS, "activityIds", RealmFieldType.LIST, "ActivityId");
        // OBJECT is a single, optional link, read through isNullLink and getLink in realmGet$user.
        builder.addPersistedLinkProperty(NO_ALIAS, "user", RealmFieldType.OBJECT, "UserDb");
        builder.addPersistedProperty(NO_ALIAS, "forceUpgrade", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "lastAuthVersion", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "expireFavoriteList", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedLinkProperty(NO_ALIAS, "gpsDevices", RealmFieldType.LIST, "GarminDevice");
        builder.addPersistedProperty(NO_ALIAS, "refreshName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "refreshKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "suuntoLinked", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "email", RealmFieldType.STRING, false, false, false);
        // signup is the only field other than the primary key marked required. This matches its
        // primitive getter and the JSON readers that reject null for it.
        builder.addPersistedProperty(NO_ALIAS, "signup", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "garminCourseLinked", RealmFieldType.BOOLEAN, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built when the class loaded, rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Looks up fresh column keys in the given schema. Each schema gets its own
     * LoggedUserDbColumnInfo because the keys are read from that schema.
     */
    public static LoggedUserDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LoggedUserDbColumnInfo(schemaInfo);
    }

    /**
     * The same string as the internal class name used in the schema calls above.
     */
    public static String getSimpleClassName() {
        return "LoggedUserDb";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "LoggedUserDb";
    }

    /**
     * Builds or updates a managed LoggedUserDb from a JSONObject and returns it. With update set,
     * a row whose idDummy equals the JSON key is reused; otherwise a new row is created with that
     * key, and a missing key throws. Each JSON key present then drives its setter, and keys absent
     * from the JSON leave the row's current values alone. Nested arrays and the user object go to
     * the sibling proxies with the same update flag.
     */
    @SuppressWarnings("cast")
    public static LoggedUserDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity 4 matches the four link fields that may be excluded below.
        final List<String> excludeFields = new ArrayList<String>(4);
        LoggedUserDb obj = null;
        if (update) {
            Table table = realm.getTable(LoggedUserDb.class);
            LoggedUserDbColumnInfo columnInfo = (LoggedUserDbColumnInfo) realm.getSchema().getColumnInfo(LoggedUserDb.class);
            long pkColumnKey = columnInfo.idDummyColKey;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true for a missing key, so both a null and an absent
            // idDummy leave rowIndex at NO_MATCH and fall through to the creation branch.
            if (!json.isNull("idDummy")) {
                rowIndex = table.findFirstLong(pkColumnKey, json.getLong("idDummy"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context is filled just long enough for the new proxy to bind to
                // the found row, with defaults off so construction does not overwrite stored
                // values. The finally clears it even if construction throws, so the context left
                // on this thread never carries this row into the next object built there.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(LoggedUserDb.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. A JSON key for any link field marks that
        // field as excluded, so the construction-time setters skip it and the code below alone
        // fills it from the JSON.
        if (obj == null) {
            if (json.has("products")) {
                excludeFields.add("products");
            }
            if (json.has("activityIds")) {
                excludeFields.add("activityIds");
            }
            if (json.has("user")) {
                excludeFields.add("user");
            }
            if (json.has("gpsDevices")) {
                excludeFields.add("gpsDevices");
            }
            // has() tells an absent key, which throws below, apart from an explicit null, which is
            // passed to createObjectInternal as a null primary key. For input {"idDummy": 5} the
            // row is created with key 5L.
            if (json.has("idDummy")) {
                if (json.isNull("idDummy")) {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy) realm.createObjectInternal(LoggedUserDb.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy) realm.createObjectInternal(LoggedUserDb.class, json.getLong("idDummy"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'idDummy'.");
            }
        }

        // Both a found and a new object are proxies whose construction has finished, so the
        // setters below take their normal write paths, not the default-value branches.
        final com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface objProxy = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) obj;
        // For scalar keys, an explicit JSON null clears the column and any other value replaces
        // it. The pattern repeats for each nullable field below.
        if (json.has("userName")) {
            if (json.isNull("userName")) {
                objProxy.realmSet$userName(null);
            } else {
                objProxy.realmSet$userName((String) json.getString("userName"));
            }
        }
        if (json.has("hashPwd")) {
            if (json.isNull("hashPwd")) {
                objProxy.realmSet$hashPwd(null);
            } else {
                objProxy.realmSet$hashPwd((String) json.getString("hashPwd"));
            }
        }
        if (json.has("token")) {
            if (json.isNull("token")) {
                objProxy.realmSet$token(null);
            } else {
                objProxy.realmSet$token((String) json.getString("token"));
            }
        }
        // A non-null array replaces the list contents. The live list is cleared, then each element
        // is built or updated by the ProductDb proxy's own JSON method and appended. For example,
        // an array of two objects leaves exactly two links whatever the list held before, while a
        // JSON null goes to the setter, which empties the list.
        if (json.has("products")) {
            if (json.isNull("products")) {
                objProxy.realmSet$products(null);
            } else {
                objProxy.realmGet$products().clear();
                JSONArray array = json.getJSONArray("products");
                for (int i = 0; i < array.length(); i++) {
                    ProductDb item = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$products().add(item);
                }
            }
        }
        // Same clear-and-refill handling for activityIds, through the ActivityId proxy.
        if (json.has("activityIds")) {
            if (json.isNull("activityIds")) {
                objProxy.realmSet$activityIds(null);
            } else {
                objProxy.realmGet$activityIds().clear();
                JSONArray array = json.getJSONArray("activityIds");
                for (int i = 0; i < array.length(); i++) {
                    ActivityId item = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$activityIds().add(item);
                }
            }
        }
        if (json.has("user")) {
            if (json.isNull("user")) {
                objProxy.realmSet$user(null);
            } else {
                // A nested JSON object is turned into a managed UserDb first, so the setter only
                // has to link it.
                UserDb userObj = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("user"), update);
                objProxy.realmSet$user(userObj);
            }
        }
        if (json.has("forceUpgrade")) {
            if (json.isNull("forceUpgrade")) {
                objProxy.realmSet$forceUpgrade(null);
            } else {
                objProxy.realmSet$forceUpgrade((boolean) json.getBoolean("forceUpgrade"));
            }
        }
        if (json.has("lastAuthVersion")) {
            if (json.isNull("lastAuthVersion")) {
                objProxy.realmSet$lastAuthVersion(null);
            } else {
                // Read as an int to match the Integer setter.
                objProxy.realmSet$lastAuthVersion((int) json.getInt("lastAuthVersion"));
            }
        }
        if (json.has("expireFavoriteList")) {
            if (json.isNull("expireFavoriteList")) {
                objProxy.realmSet$expireFavoriteList(null);
            } else {
                objProxy.realmSet$expireFavoriteList((long) json.getLong("expireFavoriteList"));
            }
        }
        // Same clear-and-refill handling for gpsDevices, through its element proxy.
        if (json.has("gpsDevices")) {
            if (json.isNull("gpsDevices")) {
                objProxy.realmSet$gpsDevices(null);
            } else {
                objProxy.realmGet$gpsDevices().clear();
                JSONArray array = json.getJSONArray("gpsDevices");
                for (int i = 0; i < array.length(); i++) {
                    GarminDevice item = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$gpsDevices().add(item);
                }
            }
        }
        if (json.has("refreshName")) {
            if (json.isNull("refreshName")) {
                objProxy.realmSet$refreshName(null);
            } else {
                objProxy.realmSet$refreshName((String) json.getString("refreshName"));
            }
        }
        if (json.has("refreshKey")) {
            if (json.isNull("refreshKey")) {
                objProxy.realmSet$refreshKey(null);
            } else {
                objProxy.realmSet$refreshKey((String) json.getString("refreshKey"));
            }
        }
        if (json.has("suuntoLinked")) {
            if (json.isNull("suuntoLinked")) {
                objProxy.realmSet$suuntoLinked(null);
            } else {
                objProxy.realmSet$suuntoLinked((boolean) json.getBoolean("suuntoLinked"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                objProxy.realmSet$email(null);
            } else {
                objProxy.realmSet$email((String) json.getString("email"));
            }
        }
        // signup is required, so an explicit JSON null is rejected with IllegalArgumentException,
        // while an absent key leaves the stored value alone. By the time this throws, the fields
        // handled above have already been written to the row.
        if (json.has("signup")) {
            if (json.isNull("signup")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'signup' to null.");
            } else {
                objProxy.realmSet$signup((boolean) json.getBoolean("signup"));
            }
        }
        if (json.has("garminCourseLinked")) {
            if (json.isNull("garminCourseLinked")) {
                objProxy.realmSet$garminCourseLinked(null);
            } else {
                objProxy.realmSet$garminCourseLinked((boolean) json.getBoolean("garminCourseLinked"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged LoggedUserDb, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same idDummy is updated rather than
     * duplicated. The annotation marks that android.util.JsonReader needs API level 11. Unknown
     * keys are skipped, JSON null clears optional fields, and a null idDummy or signup throws the
     * result of b_2.i at once.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static LoggedUserDb createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // obj is a plain model instance, so the interface setters act on its fields, not on a row.
        // Nothing reaches the database until the final copy.
        LoggedUserDb obj = new LoggedUserDb();
        final com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface objProxy = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) obj;
        reader.beginObject();
        // Records whether the required primary key showed up, since keys may come in any order.
        boolean idDummyFound = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idDummy")) {
                // A null primary key is rejected as soon as it is seen rather than after the loop.
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'idDummy' to null.");
                } else {
                    objProxy.realmSet$idDummy((long) reader.nextLong());
                }
                idDummyFound = true;
            } else if (name.equals("userName")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the JSON null token so the reader moves on to the next
                    // name.
                    reader.skipValue();
                    objProxy.realmSet$userName(null);
                } else {
                    objProxy.realmSet$userName((String) reader.nextString());
                }
            } else if (name.equals("hashPwd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$hashPwd(null);
                } else {
                    objProxy.realmSet$hashPwd((String) reader.nextString());
                }
            } else if (name.equals("token")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$token(null);
                } else {
                    objProxy.realmSet$token((String) reader.nextString());
                }
            } else if (name.equals("products")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$products(null);
                } else {
                    // The list is set to a fresh empty RealmList before the array is read, so the
                    // getter has a list to append each streamed element to. Elements are parsed by
                    // the ProductDb proxy's stream method, reading from this same reader.
                    objProxy.realmSet$products(new RealmList<ProductDb>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ProductDb item = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$products().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("activityIds")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$activityIds(null);
                } else {
                    objProxy.realmSet$activityIds(new RealmList<ActivityId>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ActivityId item = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$activityIds().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("user")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$user(null);
                } else {
                    // The nested user object is parsed by the UserDb proxy from the same reader
                    // and then attached.
                    UserDb userObj = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$user(userObj);
                }
            } else if (name.equals("forceUpgrade")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$forceUpgrade(null);
                } else {
                    objProxy.realmSet$forceUpgrade((boolean) reader.nextBoolean());
                }
            } else if (name.equals("lastAuthVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastAuthVersion(null);
                } else {
                    objProxy.realmSet$lastAuthVersion((int) reader.nextInt());
                }
            } else if (name.equals("expireFavoriteList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$expireFavoriteList(null);
                } else {
                    objProxy.realmSet$expireFavoriteList((long) reader.nextLong());
                }
            } else if (name.equals("gpsDevices")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$gpsDevices(null);
                } else {
                    objProxy.realmSet$gpsDevices(new RealmList<GarminDevice>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        GarminDevice item = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$gpsDevices().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("refreshName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$refreshName(null);
                } else {
                    objProxy.realmSet$refreshName((String) reader.nextString());
                }
            } else if (name.equals("refreshKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$refreshKey(null);
                } else {
                    objProxy.realmSet$refreshKey((String) reader.nextString());
                }
            } else if (name.equals("suuntoLinked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$suuntoLinked(null);
                } else {
                    objProxy.realmSet$suuntoLinked((boolean) reader.nextBoolean());
                }
            } else if (name.equals("email")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$email(null);
                } else {
                    objProxy.realmSet$email((String) reader.nextString());
                }
            } else if (name.equals("signup")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null signup is refused like a null key, since the column is required.
                    throw b_2.i(reader, "Trying to set non-nullable field 'signup' to null.");
                } else {
                    objProxy.realmSet$signup((boolean) reader.nextBoolean());
                }
            } else if (name.equals("garminCourseLinked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$garminCourseLinked(null);
                } else {
                    objProxy.realmSet$garminCourseLinked((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped whole, including any nested objects or arrays, so extra
                // fields in the input do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs after endObject, so an object lacking idDummy has been read to its end
        // before the IllegalArgumentException.
        if (!idDummyFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'idDummy'.");
        }
        // Everything read goes into the Realm in this one call. The managed object it returns, not
        // the unmanaged obj, is what callers get.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns a managed LoggedUserDb that matches object. An object already managed by a Realm at
     * the same path is returned unchanged, and one from another thread is refused. Otherwise the
     * cache, shared across one whole copy operation, is checked so an object reached twice is
     * copied once. With update set and a row that already holds the same idDummy, that row is
     * bound and overwritten through update; in every other case copy creates a new row.
     */
    @SuppressWarnings("cast")
    public static LoggedUserDb copyOrUpdate(Realm realm, LoggedUserDbColumnInfo columnInfo, LoggedUserDb object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Frozen objects and unmanaged ones skip these checks and are copied as plain data.
            if (!RealmObject.isFrozen(object) && realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Managed objects are tied to their thread, so an object whose realm has another
                // thread id is refused instead of read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file path means the object already lives in this Realm, so
                // nothing is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LoggedUserDb) cachedRealmObject;
        }

        LoggedUserDb realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LoggedUserDb.class);
            long pkColumnKey = columnInfo.idDummyColKey;
            // The lookup uses the source object's idDummy. For example, source key 42 with an
            // existing row 42 takes the update path; with no row 42, canUpdate turns false and a
            // new row is made even though update was requested.
            long rowIndex = table.findFirstLong(pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // A new proxy is bound to the found row with defaults off and cached before
                    // update runs, so children that link back to this object while being copied
                    // resolve to this proxy instead of recursing.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // clear runs in finally so an exception during construction still leaves the
                    // thread's context empty.
                    objectContext.clear();
                }
            }
        }

        // The update flag is passed on to copy as well, so child objects may still be matched and
        // updated even when this row is new.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding the values of newObject. Plain columns are gathered in an
     * OsObjectBuilder and written as one new object; links and lists are filled afterwards through
     * the new proxy, because they may point back to objects still being copied. If this object was
     * already handled in the current operation, the cached copy is returned instead.
     */
    public static LoggedUserDb copy(Realm realm, LoggedUserDbColumnInfo columnInfo, LoggedUserDb newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LoggedUserDb) cachedRealmObject;
        }

        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface realmObjectSource = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) newObject;

        Table table = realm.getTable(LoggedUserDb.class);
        // The caller's import flags go to the builder unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Plain fields go through the builder
        builder.addInteger(columnInfo.idDummyColKey, realmObjectSource.realmGet$idDummy());
        builder.addString(columnInfo.userNameColKey, realmObjectSource.realmGet$userName());
        builder.addString(columnInfo.hashPwdColKey, realmObjectSource.realmGet$hashPwd());
        builder.addString(columnInfo.tokenColKey, realmObjectSource.realmGet$token());
        builder.addBoolean(columnInfo.forceUpgradeColKey, realmObjectSource.realmGet$forceUpgrade());
        builder.addInteger(columnInfo.lastAuthVersionColKey, realmObjectSource.realmGet$lastAuthVersion());
        builder.addInteger(columnInfo.expireFavoriteListColKey, realmObjectSource.realmGet$expireFavoriteList());
        builder.addString(columnInfo.refreshNameColKey, realmObjectSource.realmGet$refreshName());
        builder.addString(columnInfo.refreshKeyColKey, realmObjectSource.realmGet$refreshKey());
        builder.addBoolean(columnInfo.suuntoLinkedColKey, realmObjectSource.realmGet$suuntoLinked());
        builder.addString(columnInfo.emailColKey, realmObjectSource.realmGet$email());
        // signup is a primitive and is always given, unlike the boxed optional columns around it,
        // whose getters may return null.
        builder.addBoolean(columnInfo.signupColKey, realmObjectSource.realmGet$signup());
        builder.addBoolean(columnInfo.garminCourseLinkedColKey, realmObjectSource.realmGet$garminCourseLinked());

        // The new object is cached before the references to other objects are set
        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching here, before any child is visited, stops a cycle such as a child that links back
        // to this LoggedUserDb from starting a second copy; the child finds this copy instead.
        cache.put(newObject, realmObjectCopy);

        // A null source list leaves the new row's list as it is. A non-null one is cleared and
        // refilled in source order, each element taken from the cache when it was already copied,
        // or else passed to the ProductDb proxy's copyOrUpdate with the same update flag and
        // cache.
        RealmList<ProductDb> productsList = realmObjectSource.realmGet$products();
        if (productsList != null) {
            RealmList<ProductDb> productsRealmList = realmObjectCopy.realmGet$products();
            productsRealmList.clear();
            for (int i = 0; i < productsList.size(); i++) {
                ProductDb productsItem = productsList.get(i);
                ProductDb cacheproducts = (ProductDb) cache.get(productsItem);
                if (cacheproducts != null) {
                    productsRealmList.add(cacheproducts);
                } else {
                    productsRealmList.add(com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.ProductDbColumnInfo) realm.getSchema().getColumnInfo(ProductDb.class), productsItem, update, cache, flags));
                }
            }
        }

        // Same element-by-element copy for activityIds, through the ActivityId proxy.
        RealmList<ActivityId> activityIdsList = realmObjectSource.realmGet$activityIds();
        if (activityIdsList != null) {
            RealmList<ActivityId> activityIdsRealmList = realmObjectCopy.realmGet$activityIds();
            activityIdsRealmList.clear();
            for (int i = 0; i < activityIdsList.size(); i++) {
                ActivityId activityIdsItem = activityIdsList.get(i);
                ActivityId cacheactivityIds = (ActivityId) cache.get(activityIdsItem);
                if (cacheactivityIds != null) {
                    activityIdsRealmList.add(cacheactivityIds);
                } else {
                    activityIdsRealmList.add(com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class), activityIdsItem, update, cache, flags));
                }
            }
        }

        // A null user leaves the link empty. Otherwise the cached copy, or a fresh copyOrUpdate
        // result, is linked, using the same cache-first rule as the lists.
        UserDb userObj = realmObjectSource.realmGet$user();
        if (userObj == null) {
            realmObjectCopy.realmSet$user(null);
        } else {
            UserDb cacheuser = (UserDb) cache.get(userObj);
            if (cacheuser != null) {
                realmObjectCopy.realmSet$user(cacheuser);
            } else {
                realmObjectCopy.realmSet$user(com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class), userObj, update, cache, flags));
            }
        }

        // Same element-by-element copy for gpsDevices, through its element proxy.
        RealmList<GarminDevice> gpsDevicesList = realmObjectSource.realmGet$gpsDevices();
        if (gpsDevicesList != null) {
            RealmList<GarminDevice> gpsDevicesRealmList = realmObjectCopy.realmGet$gpsDevices();
            gpsDevicesRealmList.clear();
            for (int i = 0; i < gpsDevicesList.size(); i++) {
                GarminDevice gpsDevicesItem = gpsDevicesList.get(i);
                GarminDevice cachegpsDevices = (GarminDevice) cache.get(gpsDevicesItem);
                if (cachegpsDevices != null) {
                    gpsDevicesRealmList.add(cachegpsDevices);
                } else {
                    gpsDevicesRealmList.add(com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.GarminDeviceColumnInfo) realm.getSchema().getColumnInfo(GarminDevice.class), gpsDevicesItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Creates a proxy bound to an existing row. The thread-local context is set, the new proxy
     * picks it up while binding, and clear empties it again. Defaults are off and nothing is
     * excluded because the row's stored values are kept.
     */
    public static com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(otherRealm, row, otherRealm.getSchema().getColumnInfo(LoggedUserDb.class), false, Collections.<String>emptyList());
        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy obj = new com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the row already bound to realmObject with every field of newObject. Unlike copy,
     * all columns including links are staged in one OsObjectBuilder and written together at the
     * end. Children are always copied with update forced to true, so nested objects with matching
     * keys are overwritten too. A null source list or user writes an empty list or a null link,
     * clearing the stored value instead of keeping it.
     */
    public static LoggedUserDb update(Realm realm, LoggedUserDbColumnInfo columnInfo, LoggedUserDb realmObject, LoggedUserDb newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface realmObjectSource = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) newObject;
        Table table = realm.getTable(LoggedUserDb.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idDummyColKey, realmObjectSource.realmGet$idDummy());
        builder.addString(columnInfo.userNameColKey, realmObjectSource.realmGet$userName());
        builder.addString(columnInfo.hashPwdColKey, realmObjectSource.realmGet$hashPwd());
        builder.addString(columnInfo.tokenColKey, realmObjectSource.realmGet$token());

        RealmList<ProductDb> productsUnmanagedList = realmObjectSource.realmGet$products();
        if (productsUnmanagedList != null) {
            RealmList<ProductDb> productsManagedCopy = new RealmList<ProductDb>();
            for (int i = 0; i < productsUnmanagedList.size(); i++) {
                ProductDb productsItem = productsUnmanagedList.get(i);
                ProductDb cacheproducts = (ProductDb) cache.get(productsItem);
                if (cacheproducts != null) {
                    productsManagedCopy.add(cacheproducts);
                } else {
                    productsManagedCopy.add(com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.ProductDbColumnInfo) realm.getSchema().getColumnInfo(ProductDb.class), productsItem, true, cache, flags));
                }
            }
            // The list of managed copies replaces the whole stored list in one builder entry.
            builder.addObjectList(columnInfo.productsColKey, productsManagedCopy);
        } else {
            // A null list is written as an empty one, so the stored products are dropped.
            builder.addObjectList(columnInfo.productsColKey, new RealmList<ProductDb>());
        }

        RealmList<ActivityId> activityIdsUnmanagedList = realmObjectSource.realmGet$activityIds();
        if (activityIdsUnmanagedList != null) {
            RealmList<ActivityId> activityIdsManagedCopy = new RealmList<ActivityId>();
            for (int i = 0; i < activityIdsUnmanagedList.size(); i++) {
                ActivityId activityIdsItem = activityIdsUnmanagedList.get(i);
                ActivityId cacheactivityIds = (ActivityId) cache.get(activityIdsItem);
                if (cacheactivityIds != null) {
                    activityIdsManagedCopy.add(cacheactivityIds);
                } else {
                    activityIdsManagedCopy.add(com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class), activityIdsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.activityIdsColKey, activityIdsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.activityIdsColKey, new RealmList<ActivityId>());
        }

        // A null user is staged as a null link, clearing any link the row had.
        UserDb userObj = realmObjectSource.realmGet$user();
        if (userObj == null) {
            builder.addNull(columnInfo.userColKey);
        } else {
            UserDb cacheuser = (UserDb) cache.get(userObj);
            if (cacheuser != null) {
                builder.addObject(columnInfo.userColKey, cacheuser);
            } else {
                builder.addObject(columnInfo.userColKey, com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class), userObj, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.forceUpgradeColKey, realmObjectSource.realmGet$forceUpgrade());
        builder.addInteger(columnInfo.lastAuthVersionColKey, realmObjectSource.realmGet$lastAuthVersion());
        builder.addInteger(columnInfo.expireFavoriteListColKey, realmObjectSource.realmGet$expireFavoriteList());

        RealmList<GarminDevice> gpsDevicesUnmanagedList = realmObjectSource.realmGet$gpsDevices();
        if (gpsDevicesUnmanagedList != null) {
            RealmList<GarminDevice> gpsDevicesManagedCopy = new RealmList<GarminDevice>();
            for (int i = 0; i < gpsDevicesUnmanagedList.size(); i++) {
                GarminDevice gpsDevicesItem = gpsDevicesUnmanagedList.get(i);
                GarminDevice cachegpsDevices = (GarminDevice) cache.get(gpsDevicesItem);
                if (cachegpsDevices != null) {
                    gpsDevicesManagedCopy.add(cachegpsDevices);
                } else {
                    gpsDevicesManagedCopy.add(com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.GarminDeviceColumnInfo) realm.getSchema().getColumnInfo(GarminDevice.class), gpsDevicesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.gpsDevicesColKey, gpsDevicesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.gpsDevicesColKey, new RealmList<GarminDevice>());
        }
        builder.addString(columnInfo.refreshNameColKey, realmObjectSource.realmGet$refreshName());
        builder.addString(columnInfo.refreshKeyColKey, realmObjectSource.realmGet$refreshKey());
        builder.addBoolean(columnInfo.suuntoLinkedColKey, realmObjectSource.realmGet$suuntoLinked());
        builder.addString(columnInfo.emailColKey, realmObjectSource.realmGet$email());
        builder.addBoolean(columnInfo.signupColKey, realmObjectSource.realmGet$signup());
        builder.addBoolean(columnInfo.garminCourseLinkedColKey, realmObjectSource.realmGet$garminCourseLinked());

        // Nothing above touched the row. This one call applies every staged column to the existing
        // object, and realmObject, already bound to that row, is returned.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Writes one object's values straight into the table and returns its row's object key, without
     * creating proxies. A managed object at the same path is not written again; its key is
     * returned. A new idDummy gets a new row, while an existing one raises a duplicate primary key
     * exception, so insert never overwrites. Linked objects are inserted recursively through the
     * shared cache, which maps each model to its row key.
     */
    public static long insert(Realm realm, LoggedUserDb object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(LoggedUserDb.class);
        long tableNativePtr = table.getNativePtr();
        LoggedUserDbColumnInfo columnInfo = (LoggedUserDbColumnInfo) realm.getSchema().getColumnInfo(LoggedUserDb.class);
        long pkColumnKey = columnInfo.idDummyColKey;
        Long primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            // Searches the key column for an equal value, giving NO_MATCH when there is none.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
        } else {
            // insert never reuses a row with the same key. For example, inserting idDummy 7 twice
            // into one Realm fails on the second call.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row key is cached before children are inserted, so a child that links back to this
        // object reuses this row instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$userName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$userName();
        // Null optional fields are skipped: the row is new, so its cells still hold their column
        // defaults. Every nullable field below is skipped the same way.
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        }
        String realmGet$hashPwd = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$hashPwd();
        if (realmGet$hashPwd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hashPwdColKey, rowIndex, realmGet$hashPwd, false);
        }
        String realmGet$token = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$token();
        if (realmGet$token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
        }

        RealmList<ProductDb> productsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$products();
        if (productsList != null) {
            // A new row's list starts empty, so elements are appended with addRow and no
            // removeAll. Each comes from the cache or from the ProductDb proxy's insert.
            OsList productsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.productsColKey);
            for (ProductDb productsItem : productsList) {
                Long cacheItemIndexproducts = cache.get(productsItem);
                if (cacheItemIndexproducts == null) {
                    cacheItemIndexproducts = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.insert(realm, productsItem, cache);
                }
                productsOsList.addRow(cacheItemIndexproducts);
            }
        }

        RealmList<ActivityId> activityIdsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$activityIds();
        if (activityIdsList != null) {
            OsList activityIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.activityIdsColKey);
            for (ActivityId activityIdsItem : activityIdsList) {
                Long cacheItemIndexactivityIds = cache.get(activityIdsItem);
                if (cacheItemIndexactivityIds == null) {
                    cacheItemIndexactivityIds = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.insert(realm, activityIdsItem, cache);
                }
                activityIdsOsList.addRow(cacheItemIndexactivityIds);
            }
        }

        UserDb userObj = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$user();
        if (userObj != null) {
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                cacheuser = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insert(realm, userObj, cache);
            }
            // Points the user column at the row key of the inserted or cached UserDb.
            Table.nativeSetLink(tableNativePtr, columnInfo.userColKey, rowIndex, cacheuser, false);
        }

        Boolean realmGet$forceUpgrade = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$forceUpgrade();
        if (realmGet$forceUpgrade != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.forceUpgradeColKey, rowIndex, realmGet$forceUpgrade, false);
        }
        Integer realmGet$lastAuthVersion = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$lastAuthVersion();
        if (realmGet$lastAuthVersion != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastAuthVersionColKey, rowIndex, realmGet$lastAuthVersion, false);
        }
        Long realmGet$expireFavoriteList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$expireFavoriteList();
        if (realmGet$expireFavoriteList != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.expireFavoriteListColKey, rowIndex, realmGet$expireFavoriteList, false);
        }

        RealmList<GarminDevice> gpsDevicesList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$gpsDevices();
        if (gpsDevicesList != null) {
            OsList gpsDevicesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.gpsDevicesColKey);
            for (GarminDevice gpsDevicesItem : gpsDevicesList) {
                Long cacheItemIndexgpsDevices = cache.get(gpsDevicesItem);
                if (cacheItemIndexgpsDevices == null) {
                    cacheItemIndexgpsDevices = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.insert(realm, gpsDevicesItem, cache);
                }
                gpsDevicesOsList.addRow(cacheItemIndexgpsDevices);
            }
        }

        String realmGet$refreshName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshName();
        if (realmGet$refreshName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.refreshNameColKey, rowIndex, realmGet$refreshName, false);
        }
        String realmGet$refreshKey = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshKey();
        if (realmGet$refreshKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.refreshKeyColKey, rowIndex, realmGet$refreshKey, false);
        }
        Boolean realmGet$suuntoLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$suuntoLinked();
        if (realmGet$suuntoLinked != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.suuntoLinkedColKey, rowIndex, realmGet$suuntoLinked, false);
        }
        String realmGet$email = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
        }
        // signup is a primitive, so it is always written.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.signupColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$signup(), false);
        Boolean realmGet$garminCourseLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$garminCourseLinked();
        if (realmGet$garminCourseLinked != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.garminCourseLinkedColKey, rowIndex, realmGet$garminCourseLinked, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert over an iterator. The table, column info and key column are looked up
     * once for the whole batch. Objects already in the cache are skipped, so an iterator yielding
     * A, B, A writes A once. Managed objects at the same Realm path are only recorded in the
     * cache, and a key already in the table throws, as in the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LoggedUserDb.class);
        long tableNativePtr = table.getNativePtr();
        LoggedUserDbColumnInfo columnInfo = (LoggedUserDbColumnInfo) realm.getSchema().getColumnInfo(LoggedUserDb.class);
        long pkColumnKey = columnInfo.idDummyColKey;
        LoggedUserDb object = null;
        while (objects.hasNext()) {
            // Every element must be a LoggedUserDb; any other model type fails this cast.
            object = (LoggedUserDb) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                Long primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before the fields are written so children linking back reach this row.
                cache.put(object, rowIndex);
                String realmGet$userName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$userName();
                if (realmGet$userName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
                }
                String realmGet$hashPwd = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$hashPwd();
                if (realmGet$hashPwd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hashPwdColKey, rowIndex, realmGet$hashPwd, false);
                }
                String realmGet$token = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$token();
                if (realmGet$token != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
                }

                RealmList<ProductDb> productsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$products();
                if (productsList != null) {
                    OsList productsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.productsColKey);
                    for (ProductDb productsItem : productsList) {
                        Long cacheItemIndexproducts = cache.get(productsItem);
                        if (cacheItemIndexproducts == null) {
                            cacheItemIndexproducts = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.insert(realm, productsItem, cache);
                        }
                        productsOsList.addRow(cacheItemIndexproducts);
                    }
                }

                RealmList<ActivityId> activityIdsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$activityIds();
                if (activityIdsList != null) {
                    OsList activityIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.activityIdsColKey);
                    for (ActivityId activityIdsItem : activityIdsList) {
                        Long cacheItemIndexactivityIds = cache.get(activityIdsItem);
                        if (cacheItemIndexactivityIds == null) {
                            cacheItemIndexactivityIds = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.insert(realm, activityIdsItem, cache);
                        }
                        activityIdsOsList.addRow(cacheItemIndexactivityIds);
                    }
                }

                UserDb userObj = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$user();
                if (userObj != null) {
                    Long cacheuser = cache.get(userObj);
                    if (cacheuser == null) {
                        cacheuser = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insert(realm, userObj, cache);
                    }
                    // This bulk path links through table.setLink where the single-object insert
                    // calls Table.nativeSetLink; both pass false for the default flag.
                    table.setLink(columnInfo.userColKey, rowIndex, cacheuser, false);
                }

                Boolean realmGet$forceUpgrade = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$forceUpgrade();
                if (realmGet$forceUpgrade != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.forceUpgradeColKey, rowIndex, realmGet$forceUpgrade, false);
                }
                Integer realmGet$lastAuthVersion = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$lastAuthVersion();
                if (realmGet$lastAuthVersion != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lastAuthVersionColKey, rowIndex, realmGet$lastAuthVersion, false);
                }
                Long realmGet$expireFavoriteList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$expireFavoriteList();
                if (realmGet$expireFavoriteList != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.expireFavoriteListColKey, rowIndex, realmGet$expireFavoriteList, false);
                }

                RealmList<GarminDevice> gpsDevicesList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$gpsDevices();
                if (gpsDevicesList != null) {
                    OsList gpsDevicesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.gpsDevicesColKey);
                    for (GarminDevice gpsDevicesItem : gpsDevicesList) {
                        Long cacheItemIndexgpsDevices = cache.get(gpsDevicesItem);
                        if (cacheItemIndexgpsDevices == null) {
                            cacheItemIndexgpsDevices = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.insert(realm, gpsDevicesItem, cache);
                        }
                        gpsDevicesOsList.addRow(cacheItemIndexgpsDevices);
                    }
                }

                String realmGet$refreshName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshName();
                if (realmGet$refreshName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.refreshNameColKey, rowIndex, realmGet$refreshName, false);
                }
                String realmGet$refreshKey = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshKey();
                if (realmGet$refreshKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.refreshKeyColKey, rowIndex, realmGet$refreshKey, false);
                }
                Boolean realmGet$suuntoLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$suuntoLinked();
                if (realmGet$suuntoLinked != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.suuntoLinkedColKey, rowIndex, realmGet$suuntoLinked, false);
                }
                String realmGet$email = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.signupColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$signup(), false);
                Boolean realmGet$garminCourseLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$garminCourseLinked();
                if (realmGet$garminCourseLinked != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.garminCourseLinkedColKey, rowIndex, realmGet$garminCourseLinked, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same idDummy is reused and fully overwritten
     * instead of raising an error. Because that row may hold old data, every optional field that
     * is null in the object is set to null, the user link is cleared when absent, and each list is
     * reconciled with the stored one. Returns the row's object key, which is also cached for the
     * object.
     */
    public static long insertOrUpdate(Realm realm, LoggedUserDb object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(LoggedUserDb.class);
        long tableNativePtr = table.getNativePtr();
        LoggedUserDbColumnInfo columnInfo = (LoggedUserDbColumnInfo) realm.getSchema().getColumnInfo(LoggedUserDb.class);
        long pkColumnKey = columnInfo.idDummyColKey;
        long rowIndex = Table.NO_MATCH;
        if (Long.valueOf(((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
        }
        // With no matching row one is created with the key; otherwise the found row is overwritten
        // below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
        }
        cache.put(object, rowIndex);
        String realmGet$userName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        } else {
            // Clearing is needed here, unlike in insert, because a reused row may still hold an
            // earlier value. Every optional field below does the same.
            Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
        }
        String realmGet$hashPwd = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$hashPwd();
        if (realmGet$hashPwd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hashPwdColKey, rowIndex, realmGet$hashPwd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hashPwdColKey, rowIndex, false);
        }
        String realmGet$token = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$token();
        if (realmGet$token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tokenColKey, rowIndex, false);
        }

        // Each list is reconciled like in the list setters: equal length means each slot is
        // overwritten with setRow, any other length means removeAll and re-append. For example, 2
        // stored links and 2 products gives two setRow calls; 2 stored and 0 or null gives
        // removeAll only; 0 stored and 0 given changes nothing.
        OsList productsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.productsColKey);
        RealmList<ProductDb> productsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$products();
        if (productsList != null && productsList.size() == productsOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = productsList.size();
            for (int i = 0; i < objectCount; i++) {
                ProductDb productsItem = productsList.get(i);
                Long cacheItemIndexproducts = cache.get(productsItem);
                if (cacheItemIndexproducts == null) {
                    // Elements go through the ProductDb proxy's insertOrUpdate, so existing
                    // product rows are updated as well.
                    cacheItemIndexproducts = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.insertOrUpdate(realm, productsItem, cache);
                }
                productsOsList.setRow(i, cacheItemIndexproducts);
            }
        } else {
            // Otherwise, delete everything and update
            productsOsList.removeAll();
            if (productsList != null) {
                for (ProductDb productsItem : productsList) {
                    Long cacheItemIndexproducts = cache.get(productsItem);
                    if (cacheItemIndexproducts == null) {
                        cacheItemIndexproducts = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.insertOrUpdate(realm, productsItem, cache);
                    }
                    productsOsList.addRow(cacheItemIndexproducts);
                }
            }
        }

        OsList activityIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.activityIdsColKey);
        RealmList<ActivityId> activityIdsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$activityIds();
        if (activityIdsList != null && activityIdsList.size() == activityIdsOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = activityIdsList.size();
            for (int i = 0; i < objectCount; i++) {
                ActivityId activityIdsItem = activityIdsList.get(i);
                Long cacheItemIndexactivityIds = cache.get(activityIdsItem);
                if (cacheItemIndexactivityIds == null) {
                    cacheItemIndexactivityIds = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.insertOrUpdate(realm, activityIdsItem, cache);
                }
                activityIdsOsList.setRow(i, cacheItemIndexactivityIds);
            }
        } else {
            // Otherwise, delete everything and update
            activityIdsOsList.removeAll();
            if (activityIdsList != null) {
                for (ActivityId activityIdsItem : activityIdsList) {
                    Long cacheItemIndexactivityIds = cache.get(activityIdsItem);
                    if (cacheItemIndexactivityIds == null) {
                        cacheItemIndexactivityIds = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.insertOrUpdate(realm, activityIdsItem, cache);
                    }
                    activityIdsOsList.addRow(cacheItemIndexactivityIds);
                }
            }
        }

        UserDb userObj = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$user();
        if (userObj != null) {
            Long cacheuser = cache.get(userObj);
            if (cacheuser == null) {
                cacheuser = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insertOrUpdate(realm, userObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.userColKey, rowIndex, cacheuser, false);
        } else {
            // Without this, a reused row would keep its old user link when the object has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.userColKey, rowIndex);
        }
        Boolean realmGet$forceUpgrade = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$forceUpgrade();
        if (realmGet$forceUpgrade != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.forceUpgradeColKey, rowIndex, realmGet$forceUpgrade, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.forceUpgradeColKey, rowIndex, false);
        }
        Integer realmGet$lastAuthVersion = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$lastAuthVersion();
        if (realmGet$lastAuthVersion != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lastAuthVersionColKey, rowIndex, realmGet$lastAuthVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastAuthVersionColKey, rowIndex, false);
        }
        Long realmGet$expireFavoriteList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$expireFavoriteList();
        if (realmGet$expireFavoriteList != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.expireFavoriteListColKey, rowIndex, realmGet$expireFavoriteList, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expireFavoriteListColKey, rowIndex, false);
        }

        // Same reconciliation for gpsDevices, through its element proxy's insertOrUpdate.
        OsList gpsDevicesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.gpsDevicesColKey);
        RealmList<GarminDevice> gpsDevicesList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$gpsDevices();
        if (gpsDevicesList != null && gpsDevicesList.size() == gpsDevicesOsList.size()) {
            // For lists of equal lengths, set each element directly
            int objectCount = gpsDevicesList.size();
            for (int i = 0; i < objectCount; i++) {
                GarminDevice gpsDevicesItem = gpsDevicesList.get(i);
                Long cacheItemIndexgpsDevices = cache.get(gpsDevicesItem);
                if (cacheItemIndexgpsDevices == null) {
                    cacheItemIndexgpsDevices = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.insertOrUpdate(realm, gpsDevicesItem, cache);
                }
                gpsDevicesOsList.setRow(i, cacheItemIndexgpsDevices);
            }
        } else {
            // Otherwise, delete everything and update
            gpsDevicesOsList.removeAll();
            if (gpsDevicesList != null) {
                for (GarminDevice gpsDevicesItem : gpsDevicesList) {
                    Long cacheItemIndexgpsDevices = cache.get(gpsDevicesItem);
                    if (cacheItemIndexgpsDevices == null) {
                        cacheItemIndexgpsDevices = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.insertOrUpdate(realm, gpsDevicesItem, cache);
                    }
                    gpsDevicesOsList.addRow(cacheItemIndexgpsDevices);
                }
            }
        }

        String realmGet$refreshName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshName();
        if (realmGet$refreshName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.refreshNameColKey, rowIndex, realmGet$refreshName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.refreshNameColKey, rowIndex, false);
        }
        String realmGet$refreshKey = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshKey();
        if (realmGet$refreshKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.refreshKeyColKey, rowIndex, realmGet$refreshKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.refreshKeyColKey, rowIndex, false);
        }
        Boolean realmGet$suuntoLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$suuntoLinked();
        if (realmGet$suuntoLinked != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.suuntoLinkedColKey, rowIndex, realmGet$suuntoLinked, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.suuntoLinkedColKey, rowIndex, false);
        }
        String realmGet$email = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, rowIndex, false);
        }
        // signup is a primitive, so it is always overwritten.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.signupColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$signup(), false);
        Boolean realmGet$garminCourseLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$garminCourseLinked();
        if (realmGet$garminCourseLinked != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.garminCourseLinkedColKey, rowIndex, realmGet$garminCourseLinked, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.garminCourseLinkedColKey, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate, with the same per-object overwrite as the single form. Lookups are
     * shared for the whole batch, and managed objects at the same path are only cached. Any object
     * already in the cache is skipped, so if it appears twice in the iterator it is written only
     * the first time and later entries do not override it.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LoggedUserDb.class);
        long tableNativePtr = table.getNativePtr();
        LoggedUserDbColumnInfo columnInfo = (LoggedUserDbColumnInfo) realm.getSchema().getColumnInfo(LoggedUserDb.class);
        long pkColumnKey = columnInfo.idDummyColKey;
        LoggedUserDb object = null;
        while (objects.hasNext()) {
            object = (LoggedUserDb) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                if (Long.valueOf(((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy()) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
                }
                // Cached before the lists so children linking back reuse this row.
                cache.put(object, rowIndex);
                String realmGet$userName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$userName();
                if (realmGet$userName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
                }
                String realmGet$hashPwd = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$hashPwd();
                if (realmGet$hashPwd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hashPwdColKey, rowIndex, realmGet$hashPwd, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hashPwdColKey, rowIndex, false);
                }
                String realmGet$token = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$token();
                if (realmGet$token != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tokenColKey, rowIndex, realmGet$token, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tokenColKey, rowIndex, false);
                }

                // Each object's three lists are reconciled in turn, exactly as in the
                // single-object method.
                OsList productsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.productsColKey);
                RealmList<ProductDb> productsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$products();
                if (productsList != null && productsList.size() == productsOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = productsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        ProductDb productsItem = productsList.get(i);
                        Long cacheItemIndexproducts = cache.get(productsItem);
                        if (cacheItemIndexproducts == null) {
                            cacheItemIndexproducts = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.insertOrUpdate(realm, productsItem, cache);
                        }
                        productsOsList.setRow(i, cacheItemIndexproducts);
                    }
                } else {
                    // Otherwise, delete everything and update
                    productsOsList.removeAll();
                    if (productsList != null) {
                        for (ProductDb productsItem : productsList) {
                            Long cacheItemIndexproducts = cache.get(productsItem);
                            if (cacheItemIndexproducts == null) {
                                cacheItemIndexproducts = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.insertOrUpdate(realm, productsItem, cache);
                            }
                            productsOsList.addRow(cacheItemIndexproducts);
                        }
                    }
                }

                OsList activityIdsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.activityIdsColKey);
                RealmList<ActivityId> activityIdsList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$activityIds();
                if (activityIdsList != null && activityIdsList.size() == activityIdsOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = activityIdsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        ActivityId activityIdsItem = activityIdsList.get(i);
                        Long cacheItemIndexactivityIds = cache.get(activityIdsItem);
                        if (cacheItemIndexactivityIds == null) {
                            cacheItemIndexactivityIds = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.insertOrUpdate(realm, activityIdsItem, cache);
                        }
                        activityIdsOsList.setRow(i, cacheItemIndexactivityIds);
                    }
                } else {
                    // Otherwise, delete everything and update
                    activityIdsOsList.removeAll();
                    if (activityIdsList != null) {
                        for (ActivityId activityIdsItem : activityIdsList) {
                            Long cacheItemIndexactivityIds = cache.get(activityIdsItem);
                            if (cacheItemIndexactivityIds == null) {
                                cacheItemIndexactivityIds = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.insertOrUpdate(realm, activityIdsItem, cache);
                            }
                            activityIdsOsList.addRow(cacheItemIndexactivityIds);
                        }
                    }
                }

                // The link is set or cleared on every object, since the row may be a reused one.
                UserDb userObj = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$user();
                if (userObj != null) {
                    Long cacheuser = cache.get(userObj);
                    if (cacheuser == null) {
                        cacheuser = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insertOrUpdate(realm, userObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.userColKey, rowIndex, cacheuser, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.userColKey, rowIndex);
                }
                Boolean realmGet$forceUpgrade = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$forceUpgrade();
                if (realmGet$forceUpgrade != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.forceUpgradeColKey, rowIndex, realmGet$forceUpgrade, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.forceUpgradeColKey, rowIndex, false);
                }
                Integer realmGet$lastAuthVersion = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$lastAuthVersion();
                if (realmGet$lastAuthVersion != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lastAuthVersionColKey, rowIndex, realmGet$lastAuthVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastAuthVersionColKey, rowIndex, false);
                }
                Long realmGet$expireFavoriteList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$expireFavoriteList();
                if (realmGet$expireFavoriteList != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.expireFavoriteListColKey, rowIndex, realmGet$expireFavoriteList, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.expireFavoriteListColKey, rowIndex, false);
                }

                OsList gpsDevicesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.gpsDevicesColKey);
                RealmList<GarminDevice> gpsDevicesList = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$gpsDevices();
                if (gpsDevicesList != null && gpsDevicesList.size() == gpsDevicesOsList.size()) {
                    // For lists of equal lengths, set each element directly
                    int objectCount = gpsDevicesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        GarminDevice gpsDevicesItem = gpsDevicesList.get(i);
                        Long cacheItemIndexgpsDevices = cache.get(gpsDevicesItem);
                        if (cacheItemIndexgpsDevices == null) {
                            cacheItemIndexgpsDevices = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.insertOrUpdate(realm, gpsDevicesItem, cache);
                        }
                        gpsDevicesOsList.setRow(i, cacheItemIndexgpsDevices);
                    }
                } else {
                    // Otherwise, delete everything and update
                    gpsDevicesOsList.removeAll();
                    if (gpsDevicesList != null) {
                        for (GarminDevice gpsDevicesItem : gpsDevicesList) {
                            Long cacheItemIndexgpsDevices = cache.get(gpsDevicesItem);
                            if (cacheItemIndexgpsDevices == null) {
                                cacheItemIndexgpsDevices = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.insertOrUpdate(realm, gpsDevicesItem, cache);
                            }
                            gpsDevicesOsList.addRow(cacheItemIndexgpsDevices);
                        }
                    }
                }

                String realmGet$refreshName = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshName();
                if (realmGet$refreshName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.refreshNameColKey, rowIndex, realmGet$refreshName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.refreshNameColKey, rowIndex, false);
                }
                String realmGet$refreshKey = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$refreshKey();
                if (realmGet$refreshKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.refreshKeyColKey, rowIndex, realmGet$refreshKey, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.refreshKeyColKey, rowIndex, false);
                }
                Boolean realmGet$suuntoLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$suuntoLinked();
                if (realmGet$suuntoLinked != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.suuntoLinkedColKey, rowIndex, realmGet$suuntoLinked, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.suuntoLinkedColKey, rowIndex, false);
                }
                String realmGet$email = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, rowIndex, realmGet$email, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.signupColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$signup(), false);
                Boolean realmGet$garminCourseLinked = ((com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) object).realmGet$garminCourseLinked();
                if (realmGet$garminCourseLinked != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.garminCourseLinkedColKey, rowIndex, realmGet$garminCourseLinked, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.garminCourseLinkedColKey, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed LoggedUserDb into a new unmanaged instance, following links down to
     * maxDepth. Plain fields are always copied. At currentDepth == maxDepth the lists become null,
     * and the user, requested at currentDepth + 1, comes back null. For example, with maxDepth 0
     * the top object keeps its scalars while its three lists and user are null. The cache maps
     * each managed object to its copy and the lowest depth it was seen at.
     */
    public static LoggedUserDb createDetachedCopy(LoggedUserDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a missing link, the result is null; this is how user ends
        // up null at the last level.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LoggedUserDb unmanagedObject;
        // First visit: a new unmanaged object is cached with its depth before its fields are
        // filled, so cycles get back this same instance.
        if (cachedObject == null) {
            unmanagedObject = new LoggedUserDb();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, which followed at least as many
                // levels, so the cached copy is returned as it is. For example, an object copied
                // at depth 1 and met again at depth 2 reuses the depth-1 copy.
                return (LoggedUserDb)cachedObject.object;
            }
            // Met again closer to the root than before, so the same instance is refilled from the
            // smaller depth and links cut off earlier are now followed further. For example, an
            // object first reached at depth 3 with maxDepth 3 has null lists; met again at depth
            // 1, it gets real lists.
            unmanagedObject = (LoggedUserDb)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface unmanagedCopy = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) unmanagedObject;
        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface realmSource = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxyInterface) realmObject;
        // Children are copied one level deeper, and the same cache is passed down so shared
        // children keep one copy.
        int nextDepth = currentDepth + 1;
        // The key is set through the unmanaged object's own accessor, not through this proxy's
        // setter, which would reject it.
        unmanagedCopy.realmSet$idDummy(realmSource.realmGet$idDummy());
        unmanagedCopy.realmSet$userName(realmSource.realmGet$userName());
        unmanagedCopy.realmSet$hashPwd(realmSource.realmGet$hashPwd());
        unmanagedCopy.realmSet$token(realmSource.realmGet$token());

        // Deep copy of products
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$products(null);
        } else {
            // Each list gets a fresh RealmList attached before it is filled, and each element goes
            // through the ProductDb proxy's detached copy at nextDepth. Since currentDepth is
            // below maxDepth here, nextDepth stays within the limit.
            RealmList<ProductDb> managedproductsList = realmSource.realmGet$products();
            RealmList<ProductDb> unmanagedproductsList = new RealmList<ProductDb>();
            unmanagedCopy.realmSet$products(unmanagedproductsList);
            int size1 = managedproductsList.size();
            for (int i1 = 0; i1 < size1; i1++) {
                ProductDb item = com_veldanix_wikilocandroid_data_model_ProductDbRealmProxy.createDetachedCopy(managedproductsList.get(i1), nextDepth, maxDepth, cache);
                unmanagedproductsList.add(item);
            }
        }

        // Deep copy of activityIds
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$activityIds(null);
        } else {
            // Same detached list copy for activityIds, through the ActivityId proxy.
            RealmList<ActivityId> managedactivityIdsList = realmSource.realmGet$activityIds();
            RealmList<ActivityId> unmanagedactivityIdsList = new RealmList<ActivityId>();
            unmanagedCopy.realmSet$activityIds(unmanagedactivityIdsList);
            int size1 = managedactivityIdsList.size();
            for (int i1 = 0; i1 < size1; i1++) {
                ActivityId item = com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy.createDetachedCopy(managedactivityIdsList.get(i1), nextDepth, maxDepth, cache);
                unmanagedactivityIdsList.add(item);
            }
        }

        // Deep copy of user
        unmanagedCopy.realmSet$user(com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.createDetachedCopy(realmSource.realmGet$user(), nextDepth, maxDepth, cache));
        unmanagedCopy.realmSet$forceUpgrade(realmSource.realmGet$forceUpgrade());
        unmanagedCopy.realmSet$lastAuthVersion(realmSource.realmGet$lastAuthVersion());
        unmanagedCopy.realmSet$expireFavoriteList(realmSource.realmGet$expireFavoriteList());

        // Deep copy of gpsDevices
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$gpsDevices(null);
        } else {
            // Same detached list copy for gpsDevices, through its element proxy.
            RealmList<GarminDevice> managedgpsDevicesList = realmSource.realmGet$gpsDevices();
            RealmList<GarminDevice> unmanagedgpsDevicesList = new RealmList<GarminDevice>();
            unmanagedCopy.realmSet$gpsDevices(unmanagedgpsDevicesList);
            int size1 = managedgpsDevicesList.size();
            for (int i1 = 0; i1 < size1; i1++) {
                GarminDevice item = com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxy.createDetachedCopy(managedgpsDevicesList.get(i1), nextDepth, maxDepth, cache);
                unmanagedgpsDevicesList.add(item);
            }
        }

        unmanagedCopy.realmSet$refreshName(realmSource.realmGet$refreshName());
        unmanagedCopy.realmSet$refreshKey(realmSource.realmGet$refreshKey());
        unmanagedCopy.realmSet$suuntoLinked(realmSource.realmGet$suuntoLinked());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$signup(realmSource.realmGet$signup());
        unmanagedCopy.realmSet$garminCourseLinked(realmSource.realmGet$garminCourseLinked());

        return unmanagedObject;
    }

    /**
     * Shows each field as {name:value} inside "LoggedUserDb = proxy[...]", separated by commas.
     * Lists show only their size, such as RealmList<ProductDb>[2], and user shows "UserDb" or
     * "null" instead of its contents, so linked objects are never walked. An invalid object gives
     * "Invalid object" before any getter could throw.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For key 1 with no userName the text starts: LoggedUserDb =
        // proxy[{idDummy:1},{userName:null},
        StringBuilder stringBuilder = new StringBuilder("LoggedUserDb = proxy[");
        stringBuilder.append("{idDummy:");
        stringBuilder.append(realmGet$idDummy());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hashPwd:");
        stringBuilder.append(realmGet$hashPwd() != null ? realmGet$hashPwd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{token:");
        stringBuilder.append(realmGet$token() != null ? realmGet$token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{products:");
        // Only the list size is shown, read from the live list.
        stringBuilder.append("RealmList<ProductDb>[").append(realmGet$products().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityIds:");
        stringBuilder.append("RealmList<ActivityId>[").append(realmGet$activityIds().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        stringBuilder.append(realmGet$user() != null ? "UserDb" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{forceUpgrade:");
        stringBuilder.append(realmGet$forceUpgrade() != null ? realmGet$forceUpgrade() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastAuthVersion:");
        stringBuilder.append(realmGet$lastAuthVersion() != null ? realmGet$lastAuthVersion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expireFavoriteList:");
        stringBuilder.append(realmGet$expireFavoriteList() != null ? realmGet$expireFavoriteList() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gpsDevices:");
        stringBuilder.append("RealmList<GarminDevice>[").append(realmGet$gpsDevices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{refreshName:");
        stringBuilder.append(realmGet$refreshName() != null ? realmGet$refreshName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{refreshKey:");
        stringBuilder.append(realmGet$refreshKey() != null ? realmGet$refreshKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{suuntoLinked:");
        stringBuilder.append(realmGet$suuntoLinked() != null ? realmGet$suuntoLinked() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{signup:");
        stringBuilder.append(realmGet$signup());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{garminCourseLinked:");
        stringBuilder.append(realmGet$garminCourseLinked() != null ? realmGet$garminCourseLinked() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines three parts with the usual 17 and 31 multipliers: the Realm file path, the string
     * in tableName, and the row's object key folded to 32 bits. Folding XORs the high half into
     * the low half; for objKey 4294967298 (2^32 + 2) the high half is 1, so the folded value is 3.
     * Objects that are equal under equals share path, tableName and key, so they hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        // The result of b_2.f on proxyState is used only as a string, with null counting as 0.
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
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy aLoggedUserDb = (com_veldanix_wikilocandroid_data_model_LoggedUserDbRealmProxy)o;

        BaseRealm otherRealm = aLoggedUserDb.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path = thisRealm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe path comparison: two null paths count as equal, a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // The version ID is compared so that snapshots of one row at different points in time stay
        // distinct, even though hashCode ignores the version.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        String otherTableName = android.support.v4.media.session.b_2.f(aLoggedUserDb.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys identify a row within its table, so they are compared last, once realm and
        // table are known to match.
        return proxyState.getRow$realm().getObjectKey() == aLoggedUserDb.proxyState.getRow$realm().getObjectKey();
    }
}
