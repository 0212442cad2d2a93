/*
 * Maps the LoggedUserDb model onto one row of a Realm table: each realmGet$/realmSet$ pair reads
 * or writes one column of the row held in proxyState, using the column indexes kept in columnInfo.
 * Static helpers describe the expected ten-property schema, with idDummy as the primary key.
 * copyOrUpdate either rewrites the existing row whose idDummy matches (update) or creates a new
 * row (copy). createDetachedCopy builds an unmanaged copy down to a maximum depth. Each copy path
 * threads an identity-map cache through the nested proxies, so an object reached twice is
 * converted once and cycles end. A proxy must have its context injected by
 * realm$injectObjectContext before any accessor runs, and its setters behave differently while
 * construction is unfinished.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.ActivityId;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.GarminDevice;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.LoggedUserDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.ProductDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LoggedUserDbRealmProxy extends LoggedUserDb
    implements RealmObjectProxy, LoggedUserDbRealmProxyInterface {

    /**
     * Built once when the class loads. createExpectedObjectSchemaInfo does not read FIELD_NAMES,
     * so declaring it before that static block causes no ordering problem.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for each property, as resolved against the opened schema; assigned only in
     * realm$injectObjectContext and read by every accessor.
     */
    private LoggedUserDbColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Holds the Realm, the backing row, the
     * construction flag, whether default values are accepted and the set of excluded field names;
     * every accessor dereferences it.
     */
    private ProxyState<LoggedUserDb> proxyState;
    /**
     * Lazily created wrappers over the row's link lists, kept so that repeated getter calls return
     * the same RealmList instance instead of wrapping the native list again.
     */
    private RealmList<ProductDb> productsRealmList;
    private RealmList<ActivityId> activityIdsRealmList;
    private RealmList<GarminDevice> gpsDevicesRealmList;

    /**
     * Property names in the same order the schema builder adds them; wrapped as unmodifiable so
     * callers cannot alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Capacity 10 matches the ten names added below; adding a property means updating this
        // list, the schema builder, the accessors and the copy methods together.
        List<String> fieldNames = new ArrayList<>(10);
        fieldNames.add("idDummy");
        fieldNames.add("userName");
        fieldNames.add("hashPwd");
        fieldNames.add("token");
        fieldNames.add("products");
        fieldNames.add("activityIds");
        fieldNames.add("user");
        fieldNames.add("promo");
        fieldNames.add("gpsDevices");
        fieldNames.add("trials");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private and argument-free. proxyState must already be set, through
     * realm$injectObjectContext reading the thread-local context, before this line runs; otherwise
     * the call throws NullPointerException. Marking construction finished switches the setters
     * from their construction-time path to their normal path.
     */
    LoggedUserDbRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Makes injection idempotent: once a proxy is bound to a row, later calls cannot swap its
        // Realm, row or column info.
        if (proxyState != null) {
            return;
        }
        // The thread-local context must be filled by the caller before the proxy is constructed.
        // copyOrUpdate does this with objectContext.set and clears it again in a finally block.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (LoggedUserDbColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<LoggedUserDb>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$idDummy() {
        // The Realm is validated, and throws if it cannot be used, before the row is touched.
        // Every getter in this class starts the same way.
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.idDummyIndex);
    }

    @Override
    public void realmSet$idDummy(long value) {
        // While under construction the primary key has already been written when the row was
        // created, so the value passed in is dropped. After construction every call throws, even
        // one passing the current value; that is why update never touches idDummy.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs before the exception, so a closed or invalid Realm reports that
        // problem rather than the primary-key message.
        proxyState.getRealm().checkIfValid();
        // Primary key field 'idDummy' cannot be changed after object was created.
        throw new RealmException("Primary key field 'idDummy' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userName() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.userNameIndex);
    }

    @Override
    public void realmSet$userName(String value) {
        // During construction the write happens only if default values are accepted. It goes
        // through the Table with the trailing true flag marking it as a default-value write, and
        // then returns early so the normal Row path below is skipped.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            // Null is routed to setNull because setString takes only a value. The schema declares
            // userName as not required, so the column accepts null.
            if (value == null) {
                row.getTable().setNull(columnInfo.userNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.userNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // The normal path, after construction, writes straight through the Row with no
        // default-value flag.
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.userNameIndex);
        } else {
            proxyState.getRow().setString(columnInfo.userNameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$hashPwd() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.hashPwdIndex);
    }

    @Override
    public void realmSet$hashPwd(String value) {
        // Same construction-time and null handling as realmSet$userName, applied to the hashPwd
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.hashPwdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.hashPwdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.hashPwdIndex);
        } else {
            proxyState.getRow().setString(columnInfo.hashPwdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$token() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.tokenIndex);
    }

    @Override
    public void realmSet$token(String value) {
        // Same construction-time and null handling as realmSet$userName, applied to the token
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.tokenIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.tokenIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.tokenIndex);
        } else {
            proxyState.getRow().setString(columnInfo.tokenIndex, value);
        }
    }

    @Override
    public RealmList<ProductDb> realmGet$products() {
        proxyState.getRealm().checkIfValid();
        // use the cached value if available
        if (productsRealmList != null) {
            return productsRealmList;
        } else {
            // The RealmList is bound to the native OsList of this row, so later changes to the
            // stored list show through the cached instance without wrapping it again.
            OsList osList = proxyState.getRow().getModelList(columnInfo.productsIndex);
            productsRealmList = new RealmList<ProductDb>(ProductDb.class, osList, proxyState.getRealm());
            return productsRealmList;
        }
    }

    @Override
    public void realmSet$products(RealmList<ProductDb> value) {
        // The construction branch does not return after its checks. Unless defaults are refused or
        // the field is excluded, it converts an unmanaged list and then falls through to the same
        // write code as a normal set.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) return;
            if (proxyState.getExcludeFields().contains("products")) {
                return;
            }
            // An unmanaged input list is rebuilt element by element. Items already managed are
            // kept as they are, and unmanaged ones are copied into the Realm with copyToRealm. For
            // example, [managed A, unmanaged B] becomes [A, managed copy of B], so every element
            // has a row index the loop below can store.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm();
                final RealmList<ProductDb> original = value;
                value = new RealmList<ProductDb>();
                for (ProductDb item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm().checkIfValid();
        OsList osList = proxyState.getRow().getModelList(columnInfo.productsIndex);
        // When the sizes match, each slot is overwritten in place. Example: stored size 2 and new
        // size 2 gives two setRow calls and no removal. Stored size 2 and new size 3 takes the
        // else branch: removeAll, then three addRow calls.
        if ((value != null) && (value.size() == osList.size())) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                // Registers the linked object with this proxy's state before its row index is
                // stored, so an object from another Realm is rejected before the link is written.
                proxyState.addDependency(linkedObject);
                // Only the row index is stored, so each element must be a managed proxy; an
                // unmanaged object would fail the cast to RealmObjectProxy.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow().getIndex());
            }
        } else {
            osList.removeAll();
            // A null list is treated like an empty one: the stored list has already been cleared,
            // and nothing is added.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.addDependency(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow().getIndex());
            }
        }
    }

    @Override
    public RealmList<ActivityId> realmGet$activityIds() {
        proxyState.getRealm().checkIfValid();
        // use the cached value if available
        if (activityIdsRealmList != null) {
            return activityIdsRealmList;
        } else {
            // Same lazy caching as realmGet$products, over the activityIds link list.
            OsList osList = proxyState.getRow().getModelList(columnInfo.activityIdsIndex);
            activityIdsRealmList = new RealmList<ActivityId>(ActivityId.class, osList, proxyState.getRealm());
            return activityIdsRealmList;
        }
    }

    @Override
    public void realmSet$activityIds(RealmList<ActivityId> value) {
        // Same construction handling and in-place or rebuild write as realmSet$products, applied
        // to the activityIds list.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) return;
            if (proxyState.getExcludeFields().contains("activityIds")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm();
                final RealmList<ActivityId> original = value;
                value = new RealmList<ActivityId>();
                for (ActivityId item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm().checkIfValid();
        OsList osList = proxyState.getRow().getModelList(columnInfo.activityIdsIndex);
        if ((value != null) && (value.size() == osList.size())) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.addDependency(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.addDependency(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow().getIndex());
            }
        }
    }

    @Override
    public UserDb realmGet$user() {
        proxyState.getRealm().checkIfValid();
        // An empty link yields null rather than an object over a missing row.
        if (proxyState.getRow().isNullLink(columnInfo.userIndex)) {
            return null;
        }
        // Unlike the list fields, the linked UserDb is not cached here. Each call asks the Realm
        // for an object over the linked row, and equals on the result compares by Realm path,
        // table and row, not by reference.
        return proxyState.getRealm().get(UserDb.class, proxyState.getRow().getLink(columnInfo.userIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$user(UserDb value) {
        // During construction an unmanaged UserDb is first copied into the Realm, so a link to it
        // can be stored. The normal path below does no such copy, so the value passed there must
        // already be managed.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            if (proxyState.getExcludeFields().contains("user")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow();
            if (value == null) {
                row.nullifyLink(columnInfo.userIndex);
                return;
            }
            proxyState.addDependency(value);
            // Link written through the Table with the default-value flag, mirroring the
            // construction-time string setters.
            row.getTable().setLink(columnInfo.userIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow().getIndex(), true);
            return;
        }

        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().nullifyLink(columnInfo.userIndex);
            return;
        }
        // The dependency check runs before the link is set, so a UserDb from another Realm is
        // rejected before the row changes.
        proxyState.addDependency(value);
        proxyState.getRow().setLink(columnInfo.userIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow().getIndex());
    }

    @Override
    public Boolean realmGet$promo() {
        proxyState.getRealm().checkIfValid();
        // isNull is checked first because getBoolean returns a primitive; without the check a null
        // column could not be told apart from false.
        if (proxyState.getRow().isNull(columnInfo.promoIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.getRow().getBoolean(columnInfo.promoIndex);
    }

    @Override
    public void realmSet$promo(Boolean value) {
        // Same construction-time and null handling as the string setters; promo is declared as not
        // required, so null is stored as null.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.promoIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.promoIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.promoIndex);
        } else {
            proxyState.getRow().setBoolean(columnInfo.promoIndex, value);
        }
    }

    @Override
    public RealmList<GarminDevice> realmGet$gpsDevices() {
        proxyState.getRealm().checkIfValid();
        // use the cached value if available
        if (gpsDevicesRealmList != null) {
            return gpsDevicesRealmList;
        } else {
            // Same lazy caching as realmGet$products, over the gpsDevices link list.
            OsList osList = proxyState.getRow().getModelList(columnInfo.gpsDevicesIndex);
            gpsDevicesRealmList = new RealmList<GarminDevice>(GarminDevice.class, osList, proxyState.getRealm());
            return gpsDevicesRealmList;
        }
    }

    @Override
    public void realmSet$gpsDevices(RealmList<GarminDevice> value) {
        // Same construction handling and in-place or rebuild write as realmSet$products, applied
        // to the gpsDevices list.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) return;
            if (proxyState.getExcludeFields().contains("gpsDevices")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm();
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

        proxyState.getRealm().checkIfValid();
        OsList osList = proxyState.getRow().getModelList(columnInfo.gpsDevicesIndex);
        if ((value != null) && (value.size() == osList.size())) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.addDependency(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.addDependency(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow().getIndex());
            }
        }
    }

    @Override
    public Trials realmGet$trials() {
        proxyState.getRealm().checkIfValid();
        // Mirrors realmGet$user: an empty link returns null, and nothing is cached.
        if (proxyState.getRow().isNullLink(columnInfo.trialsIndex)) {
            return null;
        }
        return proxyState.getRealm().get(Trials.class, proxyState.getRow().getLink(columnInfo.trialsIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$trials(Trials value) {
        // Mirrors realmSet$user for the trials link: during construction an unmanaged Trials is
        // copied in first; afterwards the value must already be managed.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            if (proxyState.getExcludeFields().contains("trials")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow();
            if (value == null) {
                row.nullifyLink(columnInfo.trialsIndex);
                return;
            }
            proxyState.addDependency(value);
            row.getTable().setLink(columnInfo.trialsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow().getIndex(), true);
            return;
        }

        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().nullifyLink(columnInfo.trialsIndex);
            return;
        }
        proxyState.addDependency(value);
        proxyState.getRow().setLink(columnInfo.trialsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow().getIndex());
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 10 is the count of persisted properties and the 0 the count of computed ones. For
        // idDummy the three true flags mark it as primary key, indexed and required. Each string
        // and the Boolean pass false for all three, so those columns are nullable and unindexed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LoggedUserDb", 10, 0);
        builder.addPersistedProperty("idDummy", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("userName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("hashPwd", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("token", RealmFieldType.STRING, false, false, false);
        // Link properties name their target class; LIST builds a many-link column and OBJECT a
        // single link, matching the RealmList and single-object accessors above.
        builder.addPersistedLinkProperty("products", RealmFieldType.LIST, "ProductDb");
        builder.addPersistedLinkProperty("activityIds", RealmFieldType.LIST, "ActivityId");
        builder.addPersistedLinkProperty("user", RealmFieldType.OBJECT, "UserDb");
        builder.addPersistedProperty("promo", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedLinkProperty("gpsDevices", RealmFieldType.LIST, "GarminDevice");
        builder.addPersistedLinkProperty("trials", RealmFieldType.OBJECT, "Trials");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds the column-index lookup that realm$injectObjectContext later casts from the context.
     */
    public static LoggedUserDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LoggedUserDbColumnInfo(schemaInfo);
    }

    /**
     * Returns an object already managed by a Realm with the same path on the same thread
     * unchanged. It throws for an object owned by another thread. Otherwise, with update true it
     * looks for an existing row with the same idDummy and rewrites it; if none is found, or update
     * is false, it creates a new row through copy.
     */
    public static LoggedUserDb copyOrUpdate(Realm realm, LoggedUserDb object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm();
                // Managed objects are tied to their thread, so an object from a Realm on another
                // thread is refused outright rather than read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path on the same thread means the object already lives in this Realm and
                // nothing needs copying. A different path falls through and is copied like an
                // unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation the cache maps each source object to its managed counterpart,
        // so an object reached again returns the first result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LoggedUserDb) cachedRealmObject;
        }

        LoggedUserDb realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(LoggedUserDb.class);
            long pkColumnIndex = ((LoggedUserDbColumnInfo) realm.getSchema().getColumnInfo(LoggedUserDb.class)).idDummyIndex;
            // Looks up the primary key. Example: source idDummy 1 with a matching row at index 0
            // leads to update on that row; NO_MATCH turns canUpdate off and falls back to copy.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((LoggedUserDbRealmProxyInterface) object).realmGet$idDummy());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The false argument refuses default values, so any setter called while this
                    // proxy is being constructed returns early and leaves the existing row's
                    // stored values alone.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(LoggedUserDb.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.LoggedUserDbRealmProxy();
                    // Cached before update runs, so nested objects that link back to this source
                    // resolve to this proxy instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // The thread-local context is cleared even if construction throws, so a later
                    // construction on this thread cannot pick up a stale row.
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static LoggedUserDb copy(Realm realm, LoggedUserDb newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LoggedUserDb) cachedRealmObject;
        }

        // Creates the row with the source's primary key and caches it before any field is copied,
        // so a cycle leading back to newObject finds the new managed object instead of creating
        // another.
        LoggedUserDb realmObject = realm.createObjectInternal(LoggedUserDb.class, ((LoggedUserDbRealmProxyInterface) newObject).realmGet$idDummy(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        LoggedUserDbRealmProxyInterface realmObjectSource = (LoggedUserDbRealmProxyInterface) newObject;
        LoggedUserDbRealmProxyInterface realmObjectCopy = (LoggedUserDbRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$userName(realmObjectSource.realmGet$userName());
        realmObjectCopy.realmSet$hashPwd(realmObjectSource.realmGet$hashPwd());
        realmObjectCopy.realmSet$token(realmObjectSource.realmGet$token());

        // A null source list leaves the new object's list as created. Otherwise the target is
        // cleared and refilled: each element reuses its cached managed copy or is passed to its
        // own copyOrUpdate with the same update flag.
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
                    productsRealmList.add(ProductDbRealmProxy.copyOrUpdate(realm, productsItem, update, cache));
                }
            }
        }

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
                    activityIdsRealmList.add(ActivityIdRealmProxy.copyOrUpdate(realm, activityIdsItem, update, cache));
                }
            }
        }

        // A null link is written explicitly as null. A non-null one goes through the cache or
        // UserDbRealmProxy.copyOrUpdate, so realmSet$user always receives a managed object.
        UserDb userObj = realmObjectSource.realmGet$user();
        if (userObj == null) {
            realmObjectCopy.realmSet$user(null);
        } else {
            UserDb cacheuser = (UserDb) cache.get(userObj);
            if (cacheuser != null) {
                realmObjectCopy.realmSet$user(cacheuser);
            } else {
                realmObjectCopy.realmSet$user(UserDbRealmProxy.copyOrUpdate(realm, userObj, update, cache));
            }
        }

        // Copied as is, so a null promo stays null.
        realmObjectCopy.realmSet$promo(realmObjectSource.realmGet$promo());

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
                    gpsDevicesRealmList.add(GarminDeviceRealmProxy.copyOrUpdate(realm, gpsDevicesItem, update, cache));
                }
            }
        }

        Trials trialsObj = realmObjectSource.realmGet$trials();
        if (trialsObj == null) {
            realmObjectCopy.realmSet$trials(null);
        } else {
            Trials cachetrials = (Trials) cache.get(trialsObj);
            if (cachetrials != null) {
                realmObjectCopy.realmSet$trials(cachetrials);
            } else {
                realmObjectCopy.realmSet$trials(TrialsRealmProxy.copyOrUpdate(realm, trialsObj, update, cache));
            }
        }

        return realmObject;
    }

    /**
     * Each level of links adds one to currentDepth. Example with maxDepth 1: the root at depth 0
     * copies its lists, and the children at depth 1 equal maxDepth, so their lists are set to
     * null. Single links requested at depth 2 exceed maxDepth and return null. A null realmObject
     * also returns null.
     */
    public static LoggedUserDb createDetachedCopy(LoggedUserDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LoggedUserDb unmanagedObject;
        // The cache records the shallowest depth at which each object was copied. Example: first
        // reached at depth 3, so minDepth is 3; reached again at depth 1, it is refilled below and
        // minDepth becomes 1, letting more of its links fit under maxDepth. Reached again at depth
        // 3 or deeper, the existing copy is returned.
        if (cachedObject == null) {
            // If not create it, add it to cache and update it
            unmanagedObject = new LoggedUserDb();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
        	// If it is the same or deeper, just return it
            return (LoggedUserDb) cachedObject.object;
        } else {
            // If it was cached at a lower depth, update the object
            unmanagedObject = (LoggedUserDb) cachedObject.object;
            // Reset the "cached" object to the new depth
            cachedObject.minDepth = currentDepth;
        }

        LoggedUserDbRealmProxyInterface unmanagedCopy = (LoggedUserDbRealmProxyInterface) unmanagedObject;
        LoggedUserDbRealmProxyInterface realmSource = (LoggedUserDbRealmProxyInterface) realmObject;

        // Deep copy of idDummy
        unmanagedCopy.realmSet$idDummy(realmSource.realmGet$idDummy());

        // Deep copy of userName
        unmanagedCopy.realmSet$userName(realmSource.realmGet$userName());

        // Deep copy of hashPwd
        unmanagedCopy.realmSet$hashPwd(realmSource.realmGet$hashPwd());

        // Deep copy of token
        unmanagedCopy.realmSet$token(realmSource.realmGet$token());

        // Deep copy of products
        if (currentDepth == maxDepth) {
            // At the depth limit the list is left null rather than empty, which distinguishes
            // cut-off data from a stored empty list.
            unmanagedCopy.realmSet$products(null);
        } else {
            RealmList<ProductDb> managedproductsList = realmSource.realmGet$products();
            RealmList<ProductDb> unmanagedproductsList = new RealmList<ProductDb>();
            // The new list is attached before it is filled, so the copy already holds it when
            // recursive calls return to this object through the cache.
            unmanagedCopy.realmSet$products(unmanagedproductsList);
            int nextDepth = currentDepth + 1;
            // A list read from a managed row is never null here, so its size can be taken
            // directly.
            int size = managedproductsList.size();
            for (int i = 0; i < size; i++) {
                ProductDb item = ProductDbRealmProxy.createDetachedCopy(managedproductsList.get(i), nextDepth, maxDepth, cache);
                unmanagedproductsList.add(item);
            }
        }

        // Deep copy of activityIds
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$activityIds(null);
        } else {
            RealmList<ActivityId> manageractivityIdsList = realmSource.realmGet$activityIds();
            RealmList<ActivityId> unmanagedactivityIdsList = new RealmList<ActivityId>();
            unmanagedCopy.realmSet$activityIds(unmanagedactivityIdsList);
            int nextDepth = currentDepth + 1;
            int size = manageractivityIdsList.size();
            for (int i = 0; i < size; i++) {
                ActivityId item = ActivityIdRealmProxy.createDetachedCopy(manageractivityIdsList.get(i), nextDepth, maxDepth, cache);
                unmanagedactivityIdsList.add(item);
            }
        }

        // Deep copy of user
        unmanagedCopy.realmSet$user(UserDbRealmProxy.createDetachedCopy(realmSource.realmGet$user(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of promo
        unmanagedCopy.realmSet$promo(realmSource.realmGet$promo());

        // Deep copy of gpsDevices
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$gpsDevices(null);
        } else {
            RealmList<GarminDevice> managedgpsDevicesList = realmSource.realmGet$gpsDevices();
            RealmList<GarminDevice> unmanagedgpsDevicesList = new RealmList<GarminDevice>();
            unmanagedCopy.realmSet$gpsDevices(unmanagedgpsDevicesList);
            int nextDepth = currentDepth + 1;
            int size = managedgpsDevicesList.size();
            for (int i = 0; i < size; i++) {
                GarminDevice item = GarminDeviceRealmProxy.createDetachedCopy(managedgpsDevicesList.get(i), nextDepth, maxDepth, cache);
                unmanagedgpsDevicesList.add(item);
            }
        }

        // Deep copy of trials
        unmanagedCopy.realmSet$trials(TrialsRealmProxy.createDetachedCopy(realmSource.realmGet$trials(), (currentDepth + 1), maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites every field except the primary key on an existing managed row with values from
     * newObject. Nested objects are always passed on with update true, so matching linked rows are
     * rewritten rather than duplicated. The result is the same managed object that was passed in.
     */
    static LoggedUserDb update(Realm realm, LoggedUserDb realmObject, LoggedUserDb newObject, Map<RealmModel, RealmObjectProxy> cache) {
        LoggedUserDbRealmProxyInterface realmObjectTarget = (LoggedUserDbRealmProxyInterface) realmObject;
        LoggedUserDbRealmProxyInterface realmObjectSource = (LoggedUserDbRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$userName(realmObjectSource.realmGet$userName());
        realmObjectTarget.realmSet$hashPwd(realmObjectSource.realmGet$hashPwd());
        realmObjectTarget.realmSet$token(realmObjectSource.realmGet$token());
        RealmList<ProductDb> productsList = realmObjectSource.realmGet$products();
        RealmList<ProductDb> productsRealmList = realmObjectTarget.realmGet$products();
        // Equal sizes are overwritten slot by slot with set. Unequal sizes, or a null source, take
        // the else branch, which clears the target. A null source therefore empties the stored
        // list.
        if (productsList != null && productsList.size() == productsRealmList.size()) {
            int objects = productsList.size();
            for (int i = 0; i < objects; i++) {
                ProductDb productsItem = productsList.get(i);
                ProductDb cacheproducts = (ProductDb) cache.get(productsItem);
                if (cacheproducts != null) {
                    productsRealmList.set(i, cacheproducts);
                } else {
                    // Either the cached managed copy or the result of copyOrUpdate is stored at
                    // index i, so the slot always holds a managed object.
                    productsRealmList.set(i, ProductDbRealmProxy.copyOrUpdate(realm, productsItem, true, cache));
                }
            }
        } else {
            productsRealmList.clear();
            if (productsList != null) {
                for (int i = 0; i < productsList.size(); i++) {
                    ProductDb productsItem = productsList.get(i);
                    ProductDb cacheproducts = (ProductDb) cache.get(productsItem);
                    if (cacheproducts != null) {
                        productsRealmList.add(cacheproducts);
                    } else {
                        productsRealmList.add(ProductDbRealmProxy.copyOrUpdate(realm, productsItem, true, cache));
                    }
                }
            }
        }
        RealmList<ActivityId> activityIdsList = realmObjectSource.realmGet$activityIds();
        RealmList<ActivityId> activityIdsRealmList = realmObjectTarget.realmGet$activityIds();
        // Same in-place or rebuild rule as products, applied to activityIds.
        if (activityIdsList != null && activityIdsList.size() == activityIdsRealmList.size()) {
            int objects = activityIdsList.size();
            for (int i = 0; i < objects; i++) {
                ActivityId activityIdsItem = activityIdsList.get(i);
                ActivityId cacheactivityIds = (ActivityId) cache.get(activityIdsItem);
                if (cacheactivityIds != null) {
                    activityIdsRealmList.set(i, cacheactivityIds);
                } else {
                    activityIdsRealmList.set(i, ActivityIdRealmProxy.copyOrUpdate(realm, activityIdsItem, true, cache));
                }
            }
        } else {
            activityIdsRealmList.clear();
            if (activityIdsList != null) {
                for (int i = 0; i < activityIdsList.size(); i++) {
                    ActivityId activityIdsItem = activityIdsList.get(i);
                    ActivityId cacheactivityIds = (ActivityId) cache.get(activityIdsItem);
                    if (cacheactivityIds != null) {
                        activityIdsRealmList.add(cacheactivityIds);
                    } else {
                        activityIdsRealmList.add(ActivityIdRealmProxy.copyOrUpdate(realm, activityIdsItem, true, cache));
                    }
                }
            }
        }
        UserDb userObj = realmObjectSource.realmGet$user();
        // A null source link clears the stored link instead of keeping the old one.
        if (userObj == null) {
            realmObjectTarget.realmSet$user(null);
        } else {
            UserDb cacheuser = (UserDb) cache.get(userObj);
            if (cacheuser != null) {
                realmObjectTarget.realmSet$user(cacheuser);
            } else {
                realmObjectTarget.realmSet$user(UserDbRealmProxy.copyOrUpdate(realm, userObj, true, cache));
            }
        }
        realmObjectTarget.realmSet$promo(realmObjectSource.realmGet$promo());
        RealmList<GarminDevice> gpsDevicesList = realmObjectSource.realmGet$gpsDevices();
        RealmList<GarminDevice> gpsDevicesRealmList = realmObjectTarget.realmGet$gpsDevices();
        // Same in-place or rebuild rule as products, applied to gpsDevices.
        if (gpsDevicesList != null && gpsDevicesList.size() == gpsDevicesRealmList.size()) {
            int objects = gpsDevicesList.size();
            for (int i = 0; i < objects; i++) {
                GarminDevice gpsDevicesItem = gpsDevicesList.get(i);
                GarminDevice cachegpsDevices = (GarminDevice) cache.get(gpsDevicesItem);
                if (cachegpsDevices != null) {
                    gpsDevicesRealmList.set(i, cachegpsDevices);
                } else {
                    gpsDevicesRealmList.set(i, GarminDeviceRealmProxy.copyOrUpdate(realm, gpsDevicesItem, true, cache));
                }
            }
        } else {
            gpsDevicesRealmList.clear();
            if (gpsDevicesList != null) {
                for (int i = 0; i < gpsDevicesList.size(); i++) {
                    GarminDevice gpsDevicesItem = gpsDevicesList.get(i);
                    GarminDevice cachegpsDevices = (GarminDevice) cache.get(gpsDevicesItem);
                    if (cachegpsDevices != null) {
                        gpsDevicesRealmList.add(cachegpsDevices);
                    } else {
                        gpsDevicesRealmList.add(GarminDeviceRealmProxy.copyOrUpdate(realm, gpsDevicesItem, true, cache));
                    }
                }
            }
        }
        Trials trialsObj = realmObjectSource.realmGet$trials();
        // Same null-clears rule as user, applied to the trials link.
        if (trialsObj == null) {
            realmObjectTarget.realmSet$trials(null);
        } else {
            Trials cachetrials = (Trials) cache.get(trialsObj);
            if (cachetrials != null) {
                realmObjectTarget.realmSet$trials(cachetrials);
            } else {
                realmObjectTarget.realmSet$trials(TrialsRealmProxy.copyOrUpdate(realm, trialsObj, true, cache));
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object, for example one whose row was deleted, returns a fixed marker instead
        // of reading columns that would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Lists are printed only as their sizes and links only as their type name or null. Example
        // output begins "LoggedUserDb = proxy[{idDummy:1},{userName:null},".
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
        stringBuilder.append("{promo:");
        stringBuilder.append(realmGet$promo() != null ? realmGet$promo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gpsDevices:");
        stringBuilder.append("RealmList<GarminDevice>[").append(realmGet$gpsDevices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trials:");
        stringBuilder.append(realmGet$trials() != null ? "Trials" : "null");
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
        // The hash is built from where the object is stored, not from its field values, so it
        // agrees with equals: the same Realm path, table name and row index give the same hash.
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long rowIndex = proxyState.getRow().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its high half into its low half.
        // Example: rowIndex 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point to the same row index in the
     * same table of the same Realm path. Field values are never compared, so two objects read
     * separately from one row are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so only other LoggedUserDbRealmProxy instances
        // can compare equal; a plain unmanaged LoggedUserDb never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        LoggedUserDbRealmProxy aLoggedUserDb = (LoggedUserDbRealmProxy)o;

        String path = proxyState.getRealm().getPath();
        String otherPath = aLoggedUserDb.proxyState.getRealm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;;

        String tableName = proxyState.getRow().getTable().getName();
        String otherTableName = aLoggedUserDb.proxyState.getRow().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow().getIndex() != aLoggedUserDb.proxyState.getRow().getIndex()) return false;

        return true;
    }

    /**
     * Returns the same class name the schema builder registers.
     */
    public static String getSimpleClassName() {
        return "LoggedUserDb";
    }

}
