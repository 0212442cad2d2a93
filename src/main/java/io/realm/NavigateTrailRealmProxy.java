/*
 * Maps NavigateTrail objects onto rows of the "NavigateTrail" table, with one proxy instance
 * standing in for one row. Instance getters read columns through the Row that proxyState.b()
 * returns, at the indexes held in columnInfo. Setters either write that row directly or, when
 * proxyState.f() is true, take a second path that screens the value first. Static methods declare
 * the ten-field schema and copy whole object graphs. copyOrUpdate chooses between insert and
 * updateFrom, and createDetachedCopy builds plain NavigateTrail copies. A cache map is passed
 * through all nested copies so that each source object is copied only once.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.FollowedPart;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.SegmentBuffer;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;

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

/**
 * Accessors assume a() has already filled columnInfo and proxyState. copyOrUpdate builds instances
 * between objectContext.a(...) and objectContext.f(), and a() reads what it needs from the
 * BaseRealm.f_3 context.
 */
public class NavigateTrailRealmProxy extends NavigateTrail implements RealmObjectProxy, NavigateTrailRealmInterface {

    /**
     * Built once when the class loads and returned as is by getExpectedObjectSchemaInfo, so every
     * caller shares the same schema object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Supplies every column index the accessors use, such as idIndex and trailIndex. a() sets it
     * by casting context.c() to NavigateTrailColumnInfo.
     */
    private NavigateTrailColumnInfo columnInfo;
    /**
     * Stays null until a() runs, and a() uses that null test so its setup happens at most once.
     */
    private ProxyState<NavigateTrail> proxyState;
    /**
     * Filled by the first realmGet$segmentBuffers call and returned by every later call.
     * realmSet$segmentBuffers writes to the OsList column and never changes this field.
     */
    private RealmList<SegmentBuffer> segmentBuffersCache;
    /**
     * Works the same way as segmentBuffersCache, but for the followedParts column.
     */
    private RealmList<FollowedPart> followedPartsCache;

    NavigateTrailRealmProxy() {
        proxyState.g();
    }

    /**
     * Returns at once when proxyState is already set, so later calls keep the first context.
     * Otherwise it reads the thread's context from BaseRealm.f_3 and casts context.c() to this
     * class's column info, which throws ClassCastException if it holds another type. It then
     * passes context.a(), b(), d() and e() to the new ProxyState in that order.
     */
    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.f_3.get();
        this.columnInfo = (NavigateTrailColumnInfo) context.c();
        this.proxyState = new ProxyState<NavigateTrail>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Like every accessor here, it calls e() on proxyState.a() before touching the row. It then
     * reads the id column as a long.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.a().e();
        return (long) proxyState.b().getLong(columnInfo.idIndex);
    }

    /**
     * id is the primary key. When proxyState.f() is false, the method calls e() and then always
     * throws RealmException. When f() is true, the call does nothing and the value is dropped.
     */
    @Override
    public void realmSet$id(long value) {
        if (!proxyState.f()) {
            proxyState.a().e();
            // Primary Key
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * A null link yields null. Otherwise the linked row index goes to the realm's a(TrailDb.class,
     * index, false, empty list), and its result is returned.
     */
    @Override
    public TrailDb realmGet$trail() {
        proxyState.a().e();
        if (proxyState.b().isNullLink(columnInfo.trailIndex)) {
            return null;
        }
        return proxyState.a().a(TrailDb.class, proxyState.b().getLink(columnInfo.trailIndex), false, Collections.<String>emptyList());
    }

    /**
     * On the f() path the call changes nothing if c() is false or if "trail" appears in the d()
     * list. An unmanaged value is first replaced by the Realm's a(value). The link is then written
     * through the table's b(column, row, target row, true). On the other path the value is linked
     * directly after e(). That path does no conversion, so a non-null value must already be a
     * RealmObjectProxy or the cast throws.
     */
    @Override
    public void realmSet$trail(TrailDb value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("trail")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.a()).a(value);
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.nullifyLink(columnInfo.trailIndex);
            } else {
                // value goes to proxyState.a before its row index is read. The direct path below
                // does the same at its own linking step.
                proxyState.a(value);
                row.getTable().b(columnInfo.trailIndex, row.getIndex(), ((RealmObjectProxy) value).d().b().getIndex(), true);
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().nullifyLink(columnInfo.trailIndex);
            return;
        }
        proxyState.a(value);
        proxyState.b().setLink(columnInfo.trailIndex, ((RealmObjectProxy) value).d().b().getIndex());
    }

    /**
     * The column is read as a long and narrowed to int. The setter only ever stores int values, so
     * a value written here reads back unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$representationTypeOrdinal() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.representationTypeOrdinalIndex);
    }

    /**
     * Unlike the link setters, the f() path has no field-name check through d(); it only requires
     * c(). The int is widened to long on the direct path.
     */
    @Override
    public void realmSet$representationTypeOrdinal(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.representationTypeOrdinalIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.representationTypeOrdinalIndex, (long) value);
    }

    /**
     * e() runs on every call, cached or not. The first call wraps the row's OsList in a RealmList
     * bound to SegmentBuffer and the realm, and later calls return that same instance.
     */
    @Override
    public RealmList<SegmentBuffer> realmGet$segmentBuffers() {
        proxyState.a().e();
        if (segmentBuffersCache != null) {
            return segmentBuffersCache;
        } 
        else {
            OsList osList = proxyState.b().getModelList(columnInfo.segmentBuffersIndex);
            segmentBuffersCache = new RealmList<SegmentBuffer>(SegmentBuffer.class, osList, proxyState.a());
            return segmentBuffersCache;
        }

    }

    /**
     * The f() path does not return, so both paths end in the shared write below. On that path, a
     * list whose b() is false is rebuilt as a new RealmList. Null items and managed items are kept
     * as they are; any other item is replaced by realm.a(item), and the order is preserved.
     */
    @Override
    public void realmSet$segmentBuffers(RealmList<SegmentBuffer> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            // A field name listed in proxyState.d() makes the whole call a no-op on this path.
            if (proxyState.d().contains("segmentBuffers")) {
                return;
            }
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.a();
                RealmList<SegmentBuffer> originalList = value;
                value = new RealmList<SegmentBuffer>();
                for (SegmentBuffer item : originalList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item));
                    }
                }
            }
        }

        // Each element is passed to proxyState.a before its row index is written, in both branches
        // below.
        proxyState.a().e();
        OsList links = proxyState.b().getModelList(columnInfo.segmentBuffersIndex);
        if (value != null && value.size() == links.c()) {
            // Same size: replace the rows one by one instead of clearing the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SegmentBuffer linkedObject = value.get(i);
                proxyState.a(linkedObject);
                links.b(i, ((RealmObjectProxy) linkedObject).d().b().getIndex());
            }
        } else {
            // In this branch links.b() runs first with no arguments. A null value then returns,
            // and any other value appends each element's row index in order. For example, if
            // links.c() gives 3 and value holds 2 items, the result is b() followed by two
            // appends, while 3 items would take the in-place branch above.
            links.b();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SegmentBuffer linkedObject = value.get(i);
                proxyState.a(linkedObject);
                links.b(((RealmObjectProxy) linkedObject).d().b().getIndex());
            }
        }
    }

    /**
     * Reads a link into the SegmentBuffer table, the same target table as the segmentBuffers list.
     * A null link yields null, just as in realmGet$trail.
     */
    @Override
    public SegmentBuffer realmGet$trailBuffer() {
        proxyState.a().e();
        if (proxyState.b().isNullLink(columnInfo.trailBufferIndex)) {
            return null;
        }
        return proxyState.a().a(SegmentBuffer.class, proxyState.b().getLink(columnInfo.trailBufferIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$trail step for step. Only the excluded field name ("trailBuffer") and the
     * target type differ.
     */
    @Override
    public void realmSet$trailBuffer(SegmentBuffer value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("trailBuffer")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.a()).a(value);
            }
            final Row row = proxyState.b();
            if (value == null) {
                row.nullifyLink(columnInfo.trailBufferIndex);
            } else {
                proxyState.a(value);
                row.getTable().b(columnInfo.trailBufferIndex, row.getIndex(), ((RealmObjectProxy) value).d().b().getIndex(), true);
            }
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().nullifyLink(columnInfo.trailBufferIndex);
            return;
        }
        proxyState.a(value);
        proxyState.b().setLink(columnInfo.trailBufferIndex, ((RealmObjectProxy) value).d().b().getIndex());
    }

    /**
     * Same caching scheme as realmGet$segmentBuffers, using followedPartsCache and the
     * FollowedPart class.
     */
    @Override
    public RealmList<FollowedPart> realmGet$followedParts() {
        proxyState.a().e();
        if (followedPartsCache != null) {
            return followedPartsCache;
        } 
        else {
            OsList osList = proxyState.b().getModelList(columnInfo.followedPartsIndex);
            followedPartsCache = new RealmList<FollowedPart>(FollowedPart.class, osList, proxyState.a());
            return followedPartsCache;
        }

    }

    /**
     * Same two-path flow as realmSet$segmentBuffers, with the "followedParts" exclusion. On the
     * f() path unmanaged items go through realm.a, and both paths finish in the shared list write.
     */
    @Override
    public void realmSet$followedParts(RealmList<FollowedPart> value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            if (proxyState.d().contains("followedParts")) {
                return;
            }
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.a();
                RealmList<FollowedPart> originalList = value;
                value = new RealmList<FollowedPart>();
                for (FollowedPart item : originalList) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item));
                    }
                }
            }
        }

        proxyState.a().e();
        OsList links = proxyState.b().getModelList(columnInfo.followedPartsIndex);
        if (value != null && value.size() == links.c()) {
            // Same size: replace the rows one by one instead of clearing the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                FollowedPart linkedObject = value.get(i);
                proxyState.a(linkedObject);
                links.b(i, ((RealmObjectProxy) linkedObject).d().b().getIndex());
            }
        } else {
            // Here links.b() runs before the null check, so a null value stops right after it.
            // Otherwise each row index is appended in the list's order.
            links.b();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                FollowedPart linkedObject = value.get(i);
                proxyState.a(linkedObject);
                links.b(((RealmObjectProxy) linkedObject).d().b().getIndex());
            }
        }
    }

    /**
     * Stored as a long column and narrowed to int, matching the int-only setter below.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$lastFollowingDirection() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.lastFollowingDirectionIndex);
    }

    /**
     * Same write pattern as realmSet$representationTypeOrdinal, using lastFollowingDirectionIndex.
     */
    @Override
    public void realmSet$lastFollowingDirection(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.lastFollowingDirectionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.lastFollowingDirectionIndex, (long) value);
    }

    /**
     * Reads the boolean column directly, with no narrowing.
     */
    @Override
    public boolean realmGet$endReached() {
        proxyState.a().e();
        return (boolean) proxyState.b().getBoolean(columnInfo.endReachedIndex);
    }

    /**
     * The f() path writes through the table's a(column, row, value, true) overload for booleans.
     * The direct path uses setBoolean.
     */
    @Override
    public void realmSet$endReached(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.endReachedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setBoolean(columnInfo.endReachedIndex, value);
    }

    /**
     * Read as a long and narrowed to int, like the other int fields.
     */
    @Override
    public int realmGet$firstFollowedIndex() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.firstFollowedIndexIndex);
    }

    /**
     * Same write pattern as the other int setters, using firstFollowedIndexIndex.
     */
    @Override
    public void realmSet$firstFollowedIndex(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.firstFollowedIndexIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.firstFollowedIndexIndex, (long) value);
    }

    /**
     * Read as a long and narrowed to int, like the other int fields.
     */
    @Override
    public int realmGet$lastFollowedIndex() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.lastFollowedIndexIndex);
    }

    /**
     * Same write pattern as the other int setters, using lastFollowedIndexIndex.
     */
    @Override
    public void realmSet$lastFollowedIndex(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final Row row = proxyState.b();
            row.getTable().a(columnInfo.lastFollowedIndexIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.lastFollowedIndexIndex, (long) value);
    }

    /**
     * The 10 passed to the Builder matches the ten builder.a calls that follow. Only "id" passes
     * true in the first two flags. Every scalar field passes true as its last flag. Link and list
     * fields use the overload that names the target class instead of flags. The field order is the
     * same as in fieldNames.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("NavigateTrail", 10, 0);
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("trail", RealmFieldType.OBJECT, "TrailDb");
        builder.a("representationTypeOrdinal", RealmFieldType.INTEGER, false, false, true);
        builder.a("segmentBuffers", RealmFieldType.LIST, "SegmentBuffer");
        builder.a("trailBuffer", RealmFieldType.OBJECT, "SegmentBuffer");
        builder.a("followedParts", RealmFieldType.LIST, "FollowedPart");
        builder.a("lastFollowingDirection", RealmFieldType.INTEGER, false, false, true);
        builder.a("endReached", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("firstFollowedIndex", RealmFieldType.INTEGER, false, false, true);
        builder.a("lastFollowedIndex", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    /**
     * Returns the single instance built at class load rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Every call builds a new NavigateTrailColumnInfo from the given schema.
     */
    public static NavigateTrailColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new NavigateTrailColumnInfo(schemaInfo);
    }

    /**
     * Must match the name given to the Builder in createExpectedObjectSchemaInfo.
     */
    public static String getTableName() {
        return "NavigateTrail";
    }

    /**
     * Holds the same ten names as the schema, in schema order, and is wrapped so callers cannot
     * change it.
     */
    private static final List<String> fieldNames;

    static {
        List<String> fieldNamesList = new ArrayList<String>(10);
        fieldNamesList.add("id");
        fieldNamesList.add("trail");
        fieldNamesList.add("representationTypeOrdinal");
        fieldNamesList.add("segmentBuffers");
        fieldNamesList.add("trailBuffer");
        fieldNamesList.add("followedParts");
        fieldNamesList.add("lastFollowingDirection");
        fieldNamesList.add("endReached");
        fieldNamesList.add("firstFollowedIndex");
        fieldNamesList.add("lastFollowedIndex");
        fieldNames = Collections.unmodifiableList(fieldNamesList);
    }

    /**
     * A proxy with a non-null realm from a realm whose c differs throws IllegalArgumentException.
     * If the c values match and both g() strings are equal, the object is returned unchanged.
     * Next, a cache hit is returned. When update is true, the source's id is looked up in the
     * primary key column. A hit builds a proxy for that row and hands it to updateFrom. A miss, or
     * update false, goes to insert. For example, with update true and no row for id 42, rowIndex
     * is -1, canUpdate becomes false, and insert runs with update still true.
     */
    public static NavigateTrail copyOrUpdate(Realm realm, NavigateTrail newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (newObject instanceof RealmObjectProxy && ((RealmObjectProxy) newObject).d().a() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) newObject).d().a();
            if (otherRealm.c != realm.c) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.g().equals(realm.g())) {
                return newObject;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.f_3.get();
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (NavigateTrail) cachedRealmObject;
        }

        NavigateTrail realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(NavigateTrail.class);
            long pkColumnIndex = ((NavigateTrailColumnInfo) realm.k().c(NavigateTrail.class)).idIndex;
            long rowIndex = table.a(pkColumnIndex, ((NavigateTrailRealmInterface) newObject).realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy is constructed between objectContext.a(...) and the f() in
                    // finally, so f() follows a(...) even if construction throws.
                    objectContext.a(realm, table.f(rowIndex), realm.k().c(NavigateTrail.class), false, Collections.<String> emptyList());
                    realmObject = new NavigateTrailRealmProxy();
                    // The new proxy is cached before updateFrom copies any links. A nested copy
                    // that leads back to newObject then gets this proxy from the cache instead of
                    // copying again.
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }

        return canUpdate ? updateFrom(realm, realmObject, newObject, cache) : insert(realm, newObject, update, cache);
    }

    /**
     * The managed object is created from the source id through realm.a and cached before any link
     * is copied. Cycles back to object then resolve to realmObject. Each link and list element
     * comes from the cache if present; otherwise it is copied with copyOrUpdate, passing the
     * caller's update flag on. Scalar fields are copied as plain values.
     */
    public static NavigateTrail insert(Realm realm, NavigateTrail object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (NavigateTrail) cachedRealmObject;
        }

        NavigateTrail realmObject = realm.a(NavigateTrail.class,
            ((NavigateTrailRealmInterface) object).realmGet$id(),
            false, Collections.<String>emptyList());
        cache.put(object, (RealmObjectProxy) realmObject);

        TrailDb trailObj = ((NavigateTrailRealmInterface) object).realmGet$trail();
        if (trailObj != null) {
            TrailDb cachetrail = (TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trail(cachetrail);
            } else {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trail(TrailDbRealmProxy.copyOrUpdate(realm, trailObj, update, cache));
            }
        } else {
            ((NavigateTrailRealmInterface) realmObject).realmSet$trail(null);
        }

        ((NavigateTrailRealmInterface) realmObject).realmSet$representationTypeOrdinal(((NavigateTrailRealmInterface) object).realmGet$representationTypeOrdinal());

        // A null source list leaves the managed list untouched. A non-null one is cleared and
        // rebuilt in the same order, so an empty source list empties it.
        RealmList<SegmentBuffer> segmentBuffersList = ((NavigateTrailRealmInterface) object).realmGet$segmentBuffers();
        if (segmentBuffersList != null) {
            RealmList<SegmentBuffer> segmentBuffersRealmList = ((NavigateTrailRealmInterface) realmObject).realmGet$segmentBuffers();
            segmentBuffersRealmList.clear();
            for (int i = 0; i < segmentBuffersList.size(); i++) {
                SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                SegmentBuffer cacheSegmentBuffers = (SegmentBuffer) cache.get(segmentBuffersItem);
                if (cacheSegmentBuffers != null) {
                    segmentBuffersRealmList.add(cacheSegmentBuffers);
                } else {
                    segmentBuffersRealmList.add(SegmentBufferRealmProxy.copyOrUpdate(realm, segmentBuffersItem, update, cache));
                }
            }
        }

        // A null source link is written as null, clearing any existing link, unlike a null source
        // list above.
        SegmentBuffer trailBufferObj = ((NavigateTrailRealmInterface) object).realmGet$trailBuffer();
        if (trailBufferObj != null) {
            SegmentBuffer cachetrailBuffer = (SegmentBuffer) cache.get(trailBufferObj);
            if (cachetrailBuffer != null) {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trailBuffer(cachetrailBuffer);
            } else {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trailBuffer(SegmentBufferRealmProxy.copyOrUpdate(realm, trailBufferObj, update, cache));
            }
        } else {
            ((NavigateTrailRealmInterface) realmObject).realmSet$trailBuffer(null);
        }

        // Same clear-and-rebuild as segmentBuffers, and a null source list again leaves the
        // managed list as it was.
        RealmList<FollowedPart> followedPartsList = ((NavigateTrailRealmInterface) object).realmGet$followedParts();
        if (followedPartsList != null) {
            RealmList<FollowedPart> followedPartsRealmList = ((NavigateTrailRealmInterface) realmObject).realmGet$followedParts();
            followedPartsRealmList.clear();
            for (int i = 0; i < followedPartsList.size(); i++) {
                FollowedPart followedPartsItem = followedPartsList.get(i);
                FollowedPart cachefollowedParts = (FollowedPart) cache.get(followedPartsItem);
                if (cachefollowedParts != null) {
                    followedPartsRealmList.add(cachefollowedParts);
                } else {
                    followedPartsRealmList.add(FollowedPartRealmProxy.copyOrUpdate(realm, followedPartsItem, update, cache));
                }
            }
        }

        ((NavigateTrailRealmInterface) realmObject).realmSet$lastFollowingDirection(((NavigateTrailRealmInterface) object).realmGet$lastFollowingDirection());
        ((NavigateTrailRealmInterface) realmObject).realmSet$endReached(((NavigateTrailRealmInterface) object).realmGet$endReached());
        ((NavigateTrailRealmInterface) realmObject).realmSet$firstFollowedIndex(((NavigateTrailRealmInterface) object).realmGet$firstFollowedIndex());
        ((NavigateTrailRealmInterface) realmObject).realmSet$lastFollowedIndex(((NavigateTrailRealmInterface) object).realmGet$lastFollowedIndex());
        // The returned object is the cached managed proxy, which may differ from the object passed
        // in.
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for a null input. The cache maps each managed object to a
     * CacheData holding the depth it was copied at (a) and its copy (b). A cached copy made at the
     * same or a shallower depth is returned as is. A copy first made deeper is reused, its depth
     * lowered, and its fields filled again. For example, with maxDepth 2, an object first reached
     * at depth 2 has null lists; reached later at depth 1, it is refilled with its lists copied.
     */
    public static NavigateTrail createDetachedCopy(NavigateTrail realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        NavigateTrail unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new NavigateTrail();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (NavigateTrail) cachedObject.b;
            }
            unmanagedObject = (NavigateTrail) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$id(((NavigateTrailRealmInterface) realmObject).realmGet$id());

        // Deep copy of trail
        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$trail(
            TrailDbRealmProxy.createDetachedCopy(((NavigateTrailRealmInterface)realmObject).realmGet$trail(), currentDepth + 1, maxDepth, cache));

        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$representationTypeOrdinal(((NavigateTrailRealmInterface) realmObject).realmGet$representationTypeOrdinal());

        // Deep copy of segmentBuffers
        if (currentDepth == maxDepth) {
            ((NavigateTrailRealmInterface) unmanagedObject).realmSet$segmentBuffers(null);
        } else {
            // At the depth limit a list is set to null rather than to an empty list, which
            // separates an uncopied list from an empty one. Below the limit, the unmanaged list is
            // attached first and each element is copied at nextDepth.
            RealmList<SegmentBuffer> managedsegmentBuffersList = ((NavigateTrailRealmInterface) realmObject).realmGet$segmentBuffers();
            RealmList<SegmentBuffer> unmanagedsegmentBuffersList = new RealmList<SegmentBuffer>();
            ((NavigateTrailRealmInterface) unmanagedObject).realmSet$segmentBuffers(unmanagedsegmentBuffersList);
            int nextDepth = currentDepth + 1;
            int size = managedsegmentBuffersList.size();
            for (int i = 0; i < size; i++) {
                SegmentBuffer item = SegmentBufferRealmProxy.createDetachedCopy(managedsegmentBuffersList.get(i), nextDepth, maxDepth, cache);
                unmanagedsegmentBuffersList.add(item);
            }
        }

        // Deep copy of trailBuffer
        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$trailBuffer(
            SegmentBufferRealmProxy.createDetachedCopy(((NavigateTrailRealmInterface)realmObject).realmGet$trailBuffer(), currentDepth + 1, maxDepth, cache));

        // Deep copy of followedParts
        if (currentDepth == maxDepth) {
            ((NavigateTrailRealmInterface) unmanagedObject).realmSet$followedParts(null);
        } else {
            // Same depth rule as segmentBuffers, copying each element through
            // FollowedPartRealmProxy.createDetachedCopy.
            RealmList<FollowedPart> managedfollowedPartsList = ((NavigateTrailRealmInterface) realmObject).realmGet$followedParts();
            RealmList<FollowedPart> unmanagedfollowedPartsList = new RealmList<FollowedPart>();
            ((NavigateTrailRealmInterface) unmanagedObject).realmSet$followedParts(unmanagedfollowedPartsList);
            int nextDepth = currentDepth + 1;
            int size = managedfollowedPartsList.size();
            for (int i = 0; i < size; i++) {
                FollowedPart item = FollowedPartRealmProxy.createDetachedCopy(managedfollowedPartsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfollowedPartsList.add(item);
            }
        }

        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$lastFollowingDirection(((NavigateTrailRealmInterface) realmObject).realmGet$lastFollowingDirection());
        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$endReached(((NavigateTrailRealmInterface) realmObject).realmGet$endReached());
        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$firstFollowedIndex(((NavigateTrailRealmInterface) realmObject).realmGet$firstFollowedIndex());
        ((NavigateTrailRealmInterface) unmanagedObject).realmSet$lastFollowedIndex(((NavigateTrailRealmInterface) realmObject).realmGet$lastFollowedIndex());
        // The result is also stored in cache, so a caller can reuse the same map for later copies.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on the existing managed object, since id is what matched
     * the row. Nested copies always pass update as true, whatever flag the caller of copyOrUpdate
     * used. Cache hits are used in place of copying, as in insert.
     */
    static NavigateTrail updateFrom(Realm realm, NavigateTrail realmObject, NavigateTrail newObject, Map<RealmModel, RealmObjectProxy> cache) {

        TrailDb trailObj = ((NavigateTrailRealmInterface) newObject).realmGet$trail();
        if (trailObj != null) {
            TrailDb cachetrail = (TrailDb) cache.get(trailObj);
            if (cachetrail != null) {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trail(cachetrail);
            } else {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trail(TrailDbRealmProxy.copyOrUpdate(realm, trailObj, true, cache));
            }
        } else {
            ((NavigateTrailRealmInterface) realmObject).realmSet$trail(null);
        }
        ((NavigateTrailRealmInterface) realmObject).realmSet$representationTypeOrdinal(((NavigateTrailRealmInterface) newObject).realmGet$representationTypeOrdinal());
        // Unlike insert, both lists are read before the null check because the size test below
        // needs the managed list.
        RealmList<SegmentBuffer> segmentBuffersList = ((NavigateTrailRealmInterface) newObject).realmGet$segmentBuffers();
        RealmList<SegmentBuffer> segmentBuffersRealmList = ((NavigateTrailRealmInterface) realmObject).realmGet$segmentBuffers();
        if (segmentBuffersList != null && segmentBuffersList.size() == segmentBuffersRealmList.size()) {
            // Same size: replace the elements in place instead of clearing the list.
            int objects = segmentBuffersList.size();
            for (int i = 0; i < objects; i++) {
                SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                SegmentBuffer cacheSegmentBuffers = (SegmentBuffer) cache.get(segmentBuffersItem);
                if (cacheSegmentBuffers != null) {
                    segmentBuffersRealmList.set(i, cacheSegmentBuffers);
                } else {
                    segmentBuffersRealmList.set(i, SegmentBufferRealmProxy.copyOrUpdate(realm, segmentBuffersItem, true, cache));
                }
            }
        } else {
            // A null source list ends here with the managed list cleared. insert, by contrast,
            // leaves the list untouched when the source list is null.
            segmentBuffersRealmList.clear();
            if (segmentBuffersList != null) {
                for (int i = 0; i < segmentBuffersList.size(); i++) {
                    SegmentBuffer segmentBuffersItem = segmentBuffersList.get(i);
                    SegmentBuffer cacheSegmentBuffers = (SegmentBuffer) cache.get(segmentBuffersItem);
                    if (cacheSegmentBuffers != null) {
                        segmentBuffersRealmList.add(cacheSegmentBuffers);
                    } else {
                        segmentBuffersRealmList.add(SegmentBufferRealmProxy.copyOrUpdate(realm, segmentBuffersItem, true, cache));
                    }
                }
            }
        }
        // A null source link clears the managed link. Otherwise the link is taken from the cache
        // or copied with update true.
        SegmentBuffer trailBufferObj = ((NavigateTrailRealmInterface) newObject).realmGet$trailBuffer();
        if (trailBufferObj != null) {
            SegmentBuffer cachetrailBuffer = (SegmentBuffer) cache.get(trailBufferObj);
            if (cachetrailBuffer != null) {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trailBuffer(cachetrailBuffer);
            } else {
                ((NavigateTrailRealmInterface) realmObject).realmSet$trailBuffer(SegmentBufferRealmProxy.copyOrUpdate(realm, trailBufferObj, true, cache));
            }
        } else {
            ((NavigateTrailRealmInterface) realmObject).realmSet$trailBuffer(null);
        }
        // Same in-place or clear-and-append choice as segmentBuffers. For example, 3 source items
        // over 3 managed items are set by index, while 4 over 3 clear the list and append all
        // four.
        RealmList<FollowedPart> followedPartsList = ((NavigateTrailRealmInterface) newObject).realmGet$followedParts();
        RealmList<FollowedPart> followedPartsRealmList = ((NavigateTrailRealmInterface) realmObject).realmGet$followedParts();
        if (followedPartsList != null && followedPartsList.size() == followedPartsRealmList.size()) {
            // Same size: replace the elements in place instead of clearing the list.
            int objects = followedPartsList.size();
            for (int i = 0; i < objects; i++) {
                FollowedPart followedPartsItem = followedPartsList.get(i);
                FollowedPart cachefollowedParts = (FollowedPart) cache.get(followedPartsItem);
                if (cachefollowedParts != null) {
                    followedPartsRealmList.set(i, cachefollowedParts);
                } else {
                    followedPartsRealmList.set(i, FollowedPartRealmProxy.copyOrUpdate(realm, followedPartsItem, true, cache));
                }
            }
        } else {
            // A null source list also ends here with the managed followedParts list cleared.
            followedPartsRealmList.clear();
            if (followedPartsList != null) {
                for (int i = 0; i < followedPartsList.size(); i++) {
                    FollowedPart followedPartsItem = followedPartsList.get(i);
                    FollowedPart cachefollowedParts = (FollowedPart) cache.get(followedPartsItem);
                    if (cachefollowedParts != null) {
                        followedPartsRealmList.add(cachefollowedParts);
                    } else {
                        followedPartsRealmList.add(FollowedPartRealmProxy.copyOrUpdate(realm, followedPartsItem, true, cache));
                    }
                }
            }
        }
        ((NavigateTrailRealmInterface) realmObject).realmSet$lastFollowingDirection(((NavigateTrailRealmInterface) newObject).realmGet$lastFollowingDirection());
        ((NavigateTrailRealmInterface) realmObject).realmSet$endReached(((NavigateTrailRealmInterface) newObject).realmGet$endReached());
        ((NavigateTrailRealmInterface) realmObject).realmSet$firstFollowedIndex(((NavigateTrailRealmInterface) newObject).realmGet$firstFollowedIndex());
        ((NavigateTrailRealmInterface) realmObject).realmSet$lastFollowedIndex(((NavigateTrailRealmInterface) newObject).realmGet$lastFollowedIndex());
        // Returns the same managed object that was passed in, now holding the new values.
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid fails, before any getter runs. Links print
     * only their type name or null, and lists print only their size, for example
     * "{trail:TrailDb},{segmentBuffers:RealmList<SegmentBuffer>[3]}", so nested objects are never
     * walked.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("NavigateTrail = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("trail:");
        stringBuilder.append(realmGet$trail() != null ? "TrailDb" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("representationTypeOrdinal:");
        stringBuilder.append(realmGet$representationTypeOrdinal());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("segmentBuffers:");
        stringBuilder.append("RealmList<SegmentBuffer>[").append(realmGet$segmentBuffers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("trailBuffer:");
        stringBuilder.append(realmGet$trailBuffer() != null ? "SegmentBuffer" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("followedParts:");
        stringBuilder.append("RealmList<FollowedPart>[").append(realmGet$followedParts().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("lastFollowingDirection:");
        stringBuilder.append(realmGet$lastFollowingDirection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("endReached:");
        stringBuilder.append(realmGet$endReached());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("firstFollowedIndex:");
        stringBuilder.append(realmGet$firstFollowedIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("lastFollowedIndex:");
        stringBuilder.append(realmGet$lastFollowedIndex());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other code reaches a proxy's realm and row through this method, as in d().a() at the start
     * of copyOrUpdate and d().b().getIndex() when linking.
     */
    @Override
    public ProxyState<?> d() {
        return proxyState;
    }

    /**
     * Combines the realm's g() string, the table's g() string and the row index, the same three
     * values equals compares, so equal proxies hash equally. The long index is folded to an int by
     * XOR-ing its high and low halves; an index of 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().getTable().g();
        long rowIndex = proxyState.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Requires the exact same runtime class, so a plain NavigateTrail never equals a proxy. It
     * then compares the realm g() strings, the table names and the row indexes, and two nulls
     * count as equal strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NavigateTrailRealmProxy aNavigateTrail = (NavigateTrailRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aNavigateTrail.proxyState.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().getTable().g();
        String otherTableName = aNavigateTrail.proxyState.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.b().getIndex() != aNavigateTrail.proxyState.b().getIndex()) return false;

        return true;
    }

}
