/*
 * Maps the fifteen persisted fields of OfflineMapItemDb onto columns of a table named
 * OfflineMapItemDb, and reads and writes each one through the row object that proxyState.b()
 * returns. Every getter, and the normal branch of every setter, first calls e() on proxyState.a()
 * and then uses the column index held in the matching columnInfo field. a() must run before any
 * accessor, because it creates proxyState and columnInfo from the context in e.f_3. The static
 * methods copy, copyOrUpdate and update move values from a source object into a proxy keyed by
 * mapId. createDetachedCopy moves values the other way, into a plain OfflineMapItemDb, and equals
 * and hashCode compare row identity rather than field values.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.OfflineMapItemDb;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The static methods cast their arguments to au to reach the realmGet$ and realmSet$ accessors,
 * and copyOrUpdate tests for io.realm.internal.ak to find objects that already have a backing row.
 */
public class OfflineMapItemDbRealmProxy extends OfflineMapItemDb
    implements au, io.realm.internal.ak {

    /**
     * Built once when the class initializes, and returned unchanged by every call to
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Assigned only in a(). Its fields a through o are the column arguments for mapId through
     * percentDownloaded, in the same order as FIELD_NAMES.
     */
    private at columnInfo;
    /**
     * Stays null until a() runs. a() tests it and returns early, so a proxy keeps the first
     * context it was bound to.
     */
    private bf<OfflineMapItemDb> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // The capacity of 15 matches the fifteen names added below, and their order must match the
        // builder calls in createExpectedObjectSchemaInfo.
        List<String> fieldNames = new ArrayList<>(15);
        fieldNames.add("mapId");
        fieldNames.add("nom");
        fieldNames.add("idDownloadManager");
        fieldNames.add("size");
        fieldNames.add("dataVersio");
        fieldNames.add("type");
        fieldNames.add("url");
        fieldNames.add("urlDetail");
        fieldNames.add("coords");
        fieldNames.add("nomFile");
        fieldNames.add("savedPath");
        fieldNames.add("previousPath");
        fieldNames.add("credit");
        fieldNames.add("statusDescription");
        fieldNames.add("percentDownloaded");
        // Wrapped as unmodifiable so that no later code can reorder or extend the shared static
        // list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    OfflineMapItemDbRealmProxy() {
        proxyState.g();
    }

    // Binds this proxy to the object context prepared for the current thread.
    @Override
    public void a() {
        if (proxyState != null) return;
        // copyOrUpdate sets this context with objectContext.a(...) just before it constructs a
        // proxy, and calls f() on it in a finally block afterwards.
        final j context = (j) e.f_3.get();
        this.columnInfo = (at) context.c();
        this.proxyState = new bf<OfflineMapItemDb>(this);
        // The new state receives the context's a(), b(), d() and e() values in this order. c() was
        // already used for columnInfo above.
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    @Override
    public long realmGet$mapId() {
        proxyState.a().e();
        // mapId is read with getLong from column a and has no null case, because it is a primitive
        // long.
        return proxyState.b().getLong(columnInfo.a);
    }

    @Override
    public void realmSet$mapId(long value) {
        // Outside this branch any call throws, even one with the current value. mapId can
        // therefore only be given when the object is created, which copy does by passing it as the
        // key to realm.a.
        if (proxyState.f()) {
            // default value of the primary key is always ignored.
            return;
        }

        // e() runs before the throw, so any error it raises surfaces instead of the
        // RealmException.
        proxyState.a().e();
        throw new RealmException("Primary key field 'mapId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$nom() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.b);
    }

    @Override
    public void realmSet$nom(String value) {
        // When f() is true the write goes straight to the table, with a trailing true argument. If
        // c() is false the value is dropped silently, and no error is raised.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // Strings need a separate null branch because the null call and the string call on the
            // table take different arguments. The last schema flag for nom is false, which matches
            // this nullable handling.
            if (value == null) {
                row.getTable().a(columnInfo.b, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.b, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        // In the normal path, null goes through setNull rather than being stored as an empty
        // string.
        if (value == null) {
            proxyState.b().setNull(columnInfo.b);
            return;
        }
        proxyState.b().setString(columnInfo.b, value);
    }

    @Override
    public long realmGet$idDownloadManager() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.c);
    }

    @Override
    public void realmSet$idDownloadManager(long value) {
        // Primitive long fields have no null case, so both branches write the value as given.
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.c, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.c, value);
    }

    @Override
    public long realmGet$size() {
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.d);
    }

    @Override
    public void realmSet$size(long value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.d, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.d, value);
    }

    @Override
    public long realmGet$dataVersio() {
        // dataVersio is read as a plain long from column e, like size and idDownloadManager.
        proxyState.a().e();
        return proxyState.b().getLong(columnInfo.e);
    }

    @Override
    public void realmSet$dataVersio(long value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.e, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.e, value);
    }

    @Override
    public int realmGet$type() {
        proxyState.a().e();
        // type is stored as a long, and the cast keeps only the low 32 bits. For example, a stored
        // 4294967301 would read back as 5.
        return (int) proxyState.b().getLong(columnInfo.f);
    }

    @Override
    public void realmSet$type(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // The int widens to long for the table call, so any value written here reads back
            // unchanged through the cast in the getter.
            row.getTable().a(columnInfo.f, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setLong(columnInfo.f, value);
    }

    @Override
    public String realmGet$url() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.g);
    }

    @Override
    public void realmSet$url(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // url follows the same null rule as nom: the table's null call when f() is true, and
            // setNull otherwise.
            if (value == null) {
                row.getTable().a(columnInfo.g, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.g, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.g);
            return;
        }
        proxyState.b().setString(columnInfo.g, value);
    }

    @Override
    public String realmGet$urlDetail() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.h);
    }

    @Override
    public void realmSet$urlDetail(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.h, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.h, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.h);
            return;
        }
        proxyState.b().setString(columnInfo.h, value);
    }

    @Override
    public String realmGet$coords() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.i);
    }

    @Override
    public void realmSet$coords(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // coords is stored as one nullable string, so any structure inside it is left to the
            // callers.
            if (value == null) {
                row.getTable().a(columnInfo.i, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.i, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.i);
            return;
        }
        proxyState.b().setString(columnInfo.i, value);
    }

    @Override
    public String realmGet$nomFile() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.j);
    }

    @Override
    public void realmSet$nomFile(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.j, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.j, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.j);
            return;
        }
        proxyState.b().setString(columnInfo.j, value);
    }

    @Override
    public String realmGet$savedPath() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.k);
    }

    @Override
    public void realmSet$savedPath(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // savedPath and previousPath are separate nullable columns. Writing one never touches
            // the other.
            if (value == null) {
                row.getTable().a(columnInfo.k, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.k, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.k);
            return;
        }
        proxyState.b().setString(columnInfo.k, value);
    }

    @Override
    public String realmGet$previousPath() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.l);
    }

    @Override
    public void realmSet$previousPath(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.l, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.l, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.l);
            return;
        }
        proxyState.b().setString(columnInfo.l, value);
    }

    @Override
    public String realmGet$credit() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.m);
    }

    @Override
    public void realmSet$credit(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // credit follows the same deferred and normal null handling as the other string
            // fields.
            if (value == null) {
                row.getTable().a(columnInfo.m, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.m, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.m);
            return;
        }
        proxyState.b().setString(columnInfo.m, value);
    }

    @Override
    public String realmGet$statusDescription() {
        proxyState.a().e();
        return proxyState.b().getString(columnInfo.n);
    }

    @Override
    public void realmSet$statusDescription(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // statusDescription may be null in both branches, like every other string column in
            // this class.
            if (value == null) {
                row.getTable().a(columnInfo.n, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.n, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        if (value == null) {
            proxyState.b().setNull(columnInfo.n);
            return;
        }
        proxyState.b().setString(columnInfo.n, value);
    }

    @Override
    public float realmGet$percentDownloaded() {
        proxyState.a().e();
        // Read from column o with getFloat. Like the other primitive fields, its last builder flag
        // is true.
        return proxyState.b().getFloat(columnInfo.o);
    }

    @Override
    public void realmSet$percentDownloaded(float value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            // A float has no null case, so the deferred write passes the value straight through.
            row.getTable().a(columnInfo.o, row.getIndex(), value, true);
            return;
        }

        proxyState.a().e();
        proxyState.b().setFloat(columnInfo.o, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count 15 matches the builder.a calls below and the size of FIELD_NAMES. The name
        // must equal the value returned by getTableName.
        io.realm.internal.v builder = new io.realm.internal.v("OfflineMapItemDb", 15, 0);
        // mapId is the only field with both middle flags set to true. It is also the field that
        // copyOrUpdate looks up and that copy passes as the row key.
        builder.a("mapId", RealmFieldType.INTEGER, true, true, true);
        // The last flag is true for each long, int and float field and false for each String
        // field, whose setters accept null.
        builder.a("nom", RealmFieldType.STRING, false, false, false);
        builder.a("idDownloadManager", RealmFieldType.INTEGER, false, false, true);
        builder.a("size", RealmFieldType.INTEGER, false, false, true);
        builder.a("dataVersio", RealmFieldType.INTEGER, false, false, true);
        builder.a("type", RealmFieldType.INTEGER, false, false, true);
        builder.a("url", RealmFieldType.STRING, false, false, false);
        builder.a("urlDetail", RealmFieldType.STRING, false, false, false);
        builder.a("coords", RealmFieldType.STRING, false, false, false);
        builder.a("nomFile", RealmFieldType.STRING, false, false, false);
        builder.a("savedPath", RealmFieldType.STRING, false, false, false);
        builder.a("previousPath", RealmFieldType.STRING, false, false, false);
        builder.a("credit", RealmFieldType.STRING, false, false, false);
        builder.a("statusDescription", RealmFieldType.STRING, false, false, false);
        builder.a("percentDownloaded", RealmFieldType.FLOAT, false, false, true);
        return builder.a();
    }

    /**
     * Returns the instance built when the class initialized, so every call gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new at on each call. Nothing is cached here.
     */
    public static at createColumnInfo(OsSchemaInfo schemaInfo) {
        return new at(schemaInfo);
    }

    /**
     * Must stay equal to the name passed to the builder in createExpectedObjectSchemaInfo.
     */
    public static String getTableName() {
        return "OfflineMapItemDb";
    }

    public static OfflineMapItemDb copyOrUpdate(bj realm, OfflineMapItemDb object, boolean update, Map<by, io.realm.internal.ak> cache) {
        // Only objects that implement ak can already have a row. Plain objects skip straight to
        // the cache check.
        if (object instanceof io.realm.internal.ak) {
            io.realm.internal.ak objectProxy = (io.realm.internal.ak) object;
            // A null a() means the proxy has no realm yet, so it is handled like a plain object.
            if (objectProxy.d().a() != null) {
                e otherRealm = objectProxy.d().a();
                // If the c values differ, the method throws instead of copying, as the message
                // about other threads says.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An equal g() value means the object is already in this realm, so it is returned
                // with no copy or update.
                if (otherRealm.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        final j objectContext = (j) e.f_3.get();
        // A cache hit returns the proxy made earlier in the same operation, so a source object
        // reached twice maps to one result.
        io.realm.internal.ak cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OfflineMapItemDb) cachedRealmObject;
        }

        OfflineMapItemDbRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(OfflineMapItemDb.class);
            at columnInfo = (at) realm.k().c(OfflineMapItemDb.class);
            long pkColumnIndex = columnInfo.a;
            // Looks up the source's mapId in the primary key column, where -1 means no row has
            // that key. For example, with update true and mapId 42 present, the existing row is
            // updated; with 42 absent, canUpdate turns false and copy creates the row.
            long rowIndex = table.a(pkColumnIndex, ((au) object).realmGet$mapId());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is set just before the constructor so that the new proxy's a()
                    // picks up this realm and row. The f() call in finally runs even if
                    // construction throws.
                    objectContext.a(realm, table.f(rowIndex), realm.k().c(OfflineMapItemDb.class), false, Collections.emptyList());
                    realmObject = new OfflineMapItemDbRealmProxy();
                    // Cached before update copies the fields, so later lookups of the same source
                    // return this proxy.
                    cache.put(object, (io.realm.internal.ak) realmObject);
                } finally {
                    objectContext.f();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    public static OfflineMapItemDb copy(bj realm, OfflineMapItemDb newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OfflineMapItemDb) cachedRealmObject;
        }

        // mapId goes in as the key argument to realm.a, because realmSet$mapId throws on a proxy
        // outside the f() branch. The remaining fourteen fields are then copied one at a time.
        OfflineMapItemDb realmObject = (OfflineMapItemDb) realm.a(OfflineMapItemDb.class, Long.valueOf(((au) newObject).realmGet$mapId()), false, Collections.emptyList());
        // Registered before any field is set, so a later lookup of the same source finds this
        // object.
        cache.put(newObject, (io.realm.internal.ak) realmObject);
        ((au) realmObject).realmSet$nom(((au) newObject).realmGet$nom());
        ((au) realmObject).realmSet$idDownloadManager(((au) newObject).realmGet$idDownloadManager());
        ((au) realmObject).realmSet$size(((au) newObject).realmGet$size());
        ((au) realmObject).realmSet$dataVersio(((au) newObject).realmGet$dataVersio());
        ((au) realmObject).realmSet$type(((au) newObject).realmGet$type());
        ((au) realmObject).realmSet$url(((au) newObject).realmGet$url());
        ((au) realmObject).realmSet$urlDetail(((au) newObject).realmGet$urlDetail());
        ((au) realmObject).realmSet$coords(((au) newObject).realmGet$coords());
        ((au) realmObject).realmSet$nomFile(((au) newObject).realmGet$nomFile());
        ((au) realmObject).realmSet$savedPath(((au) newObject).realmGet$savedPath());
        ((au) realmObject).realmSet$previousPath(((au) newObject).realmGet$previousPath());
        ((au) realmObject).realmSet$credit(((au) newObject).realmGet$credit());
        ((au) realmObject).realmSet$statusDescription(((au) newObject).realmGet$statusDescription());
        ((au) realmObject).realmSet$percentDownloaded(((au) newObject).realmGet$percentDownloaded());
        return realmObject;
    }

    public static OfflineMapItemDb createDetachedCopy(OfflineMapItemDb realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        // Returns null past the depth limit, for example with currentDepth 2 and maxDepth 1, and
        // also for a null source.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        OfflineMapItemDb unmanagedObject;
        if (cachedObject == null) {
            // The object is a plain OfflineMapItemDb, so the realmSet$mapId call below runs that
            // class's own setter and not this proxy's throwing one.
            unmanagedObject = new OfflineMapItemDb();
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, unmanagedObject));
        } else {
            // An entry cached at the same or a shallower depth is reused unchanged. For example,
            // an entry cached at depth 1 and reached again at 3 is returned as is. One cached at 3
            // and reached at 1 has its fields copied again and its depth lowered to 1.
            if (currentDepth >= cachedObject.a) {
                return (OfflineMapItemDb) cachedObject.b;
            }
            unmanagedObject = (OfflineMapItemDb) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        ((au) unmanagedObject).realmSet$mapId(((au) realmObject).realmGet$mapId());
        ((au) unmanagedObject).realmSet$nom(((au) realmObject).realmGet$nom());
        ((au) unmanagedObject).realmSet$idDownloadManager(((au) realmObject).realmGet$idDownloadManager());
        ((au) unmanagedObject).realmSet$size(((au) realmObject).realmGet$size());
        ((au) unmanagedObject).realmSet$dataVersio(((au) realmObject).realmGet$dataVersio());
        ((au) unmanagedObject).realmSet$type(((au) realmObject).realmGet$type());
        ((au) unmanagedObject).realmSet$url(((au) realmObject).realmGet$url());
        ((au) unmanagedObject).realmSet$urlDetail(((au) realmObject).realmGet$urlDetail());
        ((au) unmanagedObject).realmSet$coords(((au) realmObject).realmGet$coords());
        ((au) unmanagedObject).realmSet$nomFile(((au) realmObject).realmGet$nomFile());
        ((au) unmanagedObject).realmSet$savedPath(((au) realmObject).realmGet$savedPath());
        ((au) unmanagedObject).realmSet$previousPath(((au) realmObject).realmGet$previousPath());
        ((au) unmanagedObject).realmSet$credit(((au) realmObject).realmGet$credit());
        ((au) unmanagedObject).realmSet$statusDescription(((au) realmObject).realmGet$statusDescription());
        ((au) unmanagedObject).realmSet$percentDownloaded(((au) realmObject).realmGet$percentDownloaded());
        return unmanagedObject;
    }

    /**
     * Copies every field except mapId, since the row was found by mapId in copyOrUpdate and its
     * key stays as found.
     */
    static OfflineMapItemDb update(bj realm, OfflineMapItemDb realmObject, OfflineMapItemDb newObject, Map<by, io.realm.internal.ak> cache) {
        ((au) realmObject).realmSet$nom(((au) newObject).realmGet$nom());
        ((au) realmObject).realmSet$idDownloadManager(((au) newObject).realmGet$idDownloadManager());
        ((au) realmObject).realmSet$size(((au) newObject).realmGet$size());
        ((au) realmObject).realmSet$dataVersio(((au) newObject).realmGet$dataVersio());
        ((au) realmObject).realmSet$type(((au) newObject).realmGet$type());
        ((au) realmObject).realmSet$url(((au) newObject).realmGet$url());
        ((au) realmObject).realmSet$urlDetail(((au) newObject).realmGet$urlDetail());
        ((au) realmObject).realmSet$coords(((au) newObject).realmGet$coords());
        ((au) realmObject).realmSet$nomFile(((au) newObject).realmGet$nomFile());
        ((au) realmObject).realmSet$savedPath(((au) newObject).realmGet$savedPath());
        ((au) realmObject).realmSet$previousPath(((au) newObject).realmGet$previousPath());
        ((au) realmObject).realmSet$credit(((au) newObject).realmGet$credit());
        ((au) realmObject).realmSet$statusDescription(((au) newObject).realmGet$statusDescription());
        ((au) realmObject).realmSet$percentDownloaded(((au) newObject).realmGet$percentDownloaded());
        return realmObject;
    }

    // Returns the state that ties this proxy to its realm and row.
    @Override
    public bf<?> d() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Uses the identity of the backing row, not field values, so proxies of the same row hash
        // alike even as the row's contents change.
        String realmName = proxyState.a().g();
        String tableName = proxyState.b().getTable().g();
        long rowIndex = proxyState.b().getIndex();

        int result = 17;
        // A null name adds 0. The 17 and 31 steps combine the three parts in a fixed order.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. For example, index 5 contributes 5, and index
        // 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, a plain OfflineMapItemDb never equals a
        // proxy, even when their field values match.
        if (o == null || getClass() != o.getClass()) return false;

        OfflineMapItemDbRealmProxy aOfflineMapItemDb = (OfflineMapItemDbRealmProxy)o;

        String path = proxyState.a().g();
        String otherPath = aOfflineMapItemDb.proxyState.a().g();
        // Null-safe: two null paths count as equal, while a null and a non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().getTable().g();
        String otherTableName = aOfflineMapItemDb.proxyState.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checks the same three parts as hashCode, so equal proxies always produce equal hash
        // codes.
        if (proxyState.b().getIndex() != aOfflineMapItemDb.proxyState.b().getIndex()) return false;

        return true;
    }

}
