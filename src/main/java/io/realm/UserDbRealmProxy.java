/*
 * Maps UserDb's 18 fields onto columns of a Realm table: each realmGet$ and realmSet$ method reads
 * or writes the backing row through proxyState, at a column index held in columnInfo. Both of
 * those are filled by a(), which must run before any accessor. a() draws on the same context
 * object that copyOrUpdate fills just before it creates a proxy for an existing row. The static
 * helpers move data between objects: copyOrUpdate reuses an object already in the target realm,
 * refreshes the stored object with the same id, or falls back to copy, which creates a new object
 * keyed by id; createDetachedCopy goes the other way, into a plain UserDb. copyOrUpdate, copy and
 * createDetachedCopy consult a cache keyed by the source object, so a source met twice yields one
 * result.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserDbRealmProxy extends UserDb
    implements cw, io.realm.internal.ak {

    /**
     * Built once when the class loads, so getSchemaInfo hands every caller this same object.
     */
    private static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the same 18 names, in the same order, as the schema built below and as the column
     * letters a to r in columnInfo; wrapping the list as unmodifiable stops the shared static list
     * being altered through this reference.
     */
    private static final List<String> fieldNames;
    static {
        List<String> names = new ArrayList<String>(18);
        names.add("id");
        names.add("name");
        names.add("avatar");
        names.add("avatarMaster");
        names.add("following");
        names.add("followsMe");
        names.add("userRank");
        names.add("trailCount");
        names.add("followedCount");
        names.add("favoriteCount");
        names.add("followerCount");
        names.add("followingCount");
        names.add("matesCount");
        names.add("org");
        names.add("about");
        names.add("web");
        names.add("email");
        names.add("memberSince");
        fieldNames = Collections.unmodifiableList(names);
    }

    /**
     * Holds the column indexes the accessors read: a for id, b for name, and so on in fieldNames
     * order up to r for memberSince. It is assigned only in a().
     */
    private cv columnInfo;
    /**
     * Stays null until a() runs; a() treats that null as the sign that setup is still needed, and
     * every accessor dereferences it.
     */
    private bf<UserDb> proxyState;

    UserDbRealmProxy() {
        proxyState.g();
    }

    /**
     * Performs the one-time setup every accessor depends on. A repeat call returns at once; the
     * first call takes the column info and four further values from the context object in e.f_3
     * and passes them to a fresh proxy state. copyOrUpdate fills that same context just before it
     * constructs a proxy.
     */
    @Override
    public void a() {
        if (this.proxyState != null) {
            return;
        }
        final j context = (j) e.f_3.get();
        this.columnInfo = (cv) context.c();
        this.proxyState = new bf<UserDb>(this);
        proxyState.a(context.a());
        proxyState.a(context.b());
        proxyState.a(context.d());
        proxyState.a(context.e());
    }

    /**
     * Like every getter, calls proxyState.a().e() before touching the row, then reads column a,
     * the same column copyOrUpdate uses for its id lookup.
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.a().e();
        return (long) proxyState.b().getLong(columnInfo.a);
    }

    /**
     * Never changes the stored id: the proxyState.f() branch returns silently, and otherwise the
     * method always throws. That is why copy and updateEmbeddedObject skip id, and why copy hands
     * the id to realm.a when the object is created.
     */
    public void realmSet$id(long value) {
        if (proxyState.f()) {
            // default value of the primary key is always ignored.
            return;
        }
        proxyState.a().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.b);
    }

    /**
     * Shows the pattern every setter follows. When proxyState.f() is true, the write is dropped
     * unless proxyState.c() is also true; it is then made on the row's table by column and row
     * index, with a final true. Otherwise proxyState.a().e() is called and the value goes straight
     * through the row. Null is never passed to a string write; it goes to the table's null
     * overload or to setNull instead.
     */
    public void realmSet$name(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.b, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.b, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.b);
                return;
            }
            proxyState.b().setString(columnInfo.b, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$avatar() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.c);
    }

    /**
     * Follows the same two-branch scheme as realmSet$name, on column c; realmSet$avatarMaster,
     * realmSet$about, realmSet$web and realmSet$email do the same on columns d, o, p and q.
     */
    public void realmSet$avatar(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.c, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.c, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.c);
                return;
            }
            proxyState.b().setString(columnInfo.c, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$avatarMaster() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.d);
    }

    public void realmSet$avatarMaster(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.d, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.d, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.d);
                return;
            }
            proxyState.b().setString(columnInfo.d, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$following() {
        proxyState.a().e();
        return (boolean) proxyState.b().getBoolean(columnInfo.e);
    }

    /**
     * A primitive boolean cannot be null, so unlike the string setters there is no null path, and
     * the value is written as is in both branches; followsMe and org work the same way on columns
     * f and n.
     */
    public void realmSet$following(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.e, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setBoolean(columnInfo.e, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$followsMe() {
        proxyState.a().e();
        return (boolean) proxyState.b().getBoolean(columnInfo.f);
    }

    public void realmSet$followsMe(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.f, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setBoolean(columnInfo.f, value);
        }
    }

    /**
     * The row yields a long and the cast keeps only its low 32 bits, so a stored 4294967297 would
     * read back as 1. The int setters here only write values in int range, because an int widens
     * to long exactly.
     */
    @SuppressWarnings("cast")
    public int realmGet$userRank() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.g);
    }

    /**
     * The int is widened to long for the row, so 7 is stored as 7L; the count setters on columns h
     * to m do the same.
     */
    public void realmSet$userRank(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.g, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.g, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$trailCount() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.h);
    }

    public void realmSet$trailCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.h, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.h, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$followedCount() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.i);
    }

    public void realmSet$followedCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.i, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.i, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$favoriteCount() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.j);
    }

    public void realmSet$favoriteCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.j, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.j, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$followerCount() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.k);
    }

    public void realmSet$followerCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.k, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.k, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$followingCount() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.l);
    }

    public void realmSet$followingCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.l, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.l, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$matesCount() {
        proxyState.a().e();
        return (int) proxyState.b().getLong(columnInfo.m);
    }

    public void realmSet$matesCount(int value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.m, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setLong(columnInfo.m, value);
        }
    }

    @SuppressWarnings("cast")
    public boolean realmGet$org() {
        proxyState.a().e();
        return (boolean) proxyState.b().getBoolean(columnInfo.n);
    }

    public void realmSet$org(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            row.getTable().a(columnInfo.n, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            proxyState.b().setBoolean(columnInfo.n, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$about() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.o);
    }

    public void realmSet$about(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.o, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.o, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.o);
                return;
            }
            proxyState.b().setString(columnInfo.o, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$web() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.p);
    }

    public void realmSet$web(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.p, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.p, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.p);
                return;
            }
            proxyState.b().setString(columnInfo.p, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$email() {
        proxyState.a().e();
        return (java.lang.String) proxyState.b().getString(columnInfo.q);
    }

    public void realmSet$email(String value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.q, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.q, row.getIndex(), value, true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.q);
                return;
            }
            proxyState.b().setString(columnInfo.q, value);
        }
    }

    /**
     * isNull is checked first because getLong yields a primitive long, which has no null. An empty
     * column therefore reads as null, while a stored 0 reads as 0.
     */
    @SuppressWarnings("cast")
    public Long realmGet$memberSince() {
        proxyState.a().e();
        if (proxyState.b().isNull(columnInfo.r)) {
            return null;
        }
        return (java.lang.Long) proxyState.b().getLong(columnInfo.r);
    }

    /**
     * A null Long takes the null path in either branch; any other value is unboxed, so Long 1500
     * is written as the plain number 1500.
     */
    public void realmSet$memberSince(Long value) {
        if (proxyState.f()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.an row = proxyState.b();
            if (value == null) {
                row.getTable().a(columnInfo.r, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.r, row.getIndex(), value.longValue(), true);
        } else {
            proxyState.a().e();
            if (value == null) {
                proxyState.b().setNull(columnInfo.r);
                return;
            }
            proxyState.b().setLong(columnInfo.r, value);
        }
    }

    /**
     * Describes the UserDb table with one builder call per field, in fieldNames order, each giving
     * its RealmFieldType and three flags. The 18 given to the builder equals the number of calls
     * below. Only id has the first two flags set. The last flag is true for id and for the boolean
     * and int fields, whose getters return primitives; it is false for the String fields and
     * memberSince, whose getters can return null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        io.realm.internal.v builder = new io.realm.internal.v("UserDb", 18, 0);
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("avatar", RealmFieldType.STRING, false, false, false);
        builder.a("avatarMaster", RealmFieldType.STRING, false, false, false);
        builder.a("following", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("followsMe", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("userRank", RealmFieldType.INTEGER, false, false, true);
        builder.a("trailCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("followedCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("favoriteCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("followerCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("followingCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("matesCount", RealmFieldType.INTEGER, false, false, true);
        builder.a("org", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("about", RealmFieldType.STRING, false, false, false);
        builder.a("web", RealmFieldType.STRING, false, false, false);
        builder.a("email", RealmFieldType.STRING, false, false, false);
        builder.a("memberSince", RealmFieldType.INTEGER, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * The parameter shadows the static schemaInfo field, so the argument, not this class's own
     * schema, is what reaches cv.
     */
    public static cv createColumnInfo(OsSchemaInfo schemaInfo) {
        return new cv(schemaInfo);
    }

    /**
     * Returns the object realm should use for realmObject. If realmObject already belongs to a
     * realm whose g() equals realm's, that object itself is returned. When update is true and a
     * stored object has the same id, that stored object is returned, refreshed from the source.
     * Otherwise a new copy is returned. With update true and id 42 stored, the stored object is
     * overwritten field by field; with id 42 absent, rowIndex is -1 and copy creates it; with
     * update false, no lookup is made.
     */
    public static UserDb copyOrUpdate(bj realm, UserDb realmObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        if (realmObject instanceof io.realm.internal.ak) {
            io.realm.internal.ak cachedRealmObject = (io.realm.internal.ak) realmObject;
            // Only objects with a non-null d().a() go through these checks; one whose d().a() is
            // null falls through to the cache and copy steps.
            if (cachedRealmObject.d().a() != null) {
                e otherRealm = cachedRealmObject.d().a();
                // Field c of both realms is compared by reference, and a mismatch throws before
                // anything is written.
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.g().equals(realm.g())) {
                    return realmObject;
                }
            }
        }
        // This is the same shared context that a() reads; it is filled below only when an existing
        // row is found.
        final j objectContext = (j) e.f_3.get();
        // The cache is keyed by the source object, so passing the same source twice in one
        // operation returns the same result.
        io.realm.internal.ak cachedRealmObject = cache.get(realmObject);
        if (cachedRealmObject != null) {
            return (UserDb) cachedRealmObject;
        }

        UserDb realmObjectCopy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.c(UserDb.class);
            // Column a is the id column, the same one realmGet$id reads.
            long pkColumnIndex = ((cv) realm.k().c(UserDb.class)).a;
            long rowIndex = table.a(pkColumnIndex, ((cw) realmObject).realmGet$id());
            // -1 means no row has this primary key
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is filled before the proxy is constructed, and objectContext.f()
                    // runs in finally even if construction throws. The new proxy enters the cache
                    // before its fields are refreshed at the end.
                    objectContext.a(realm, table.f(rowIndex), realm.k().c(UserDb.class), false, Collections.<String> emptyList());
                    realmObjectCopy = new UserDbRealmProxy();
                    cache.put(realmObject, (io.realm.internal.ak) realmObjectCopy);
                } finally {
                    objectContext.f();
                }
            }
        }

        // canUpdate is still true only when update was asked for and the id lookup found a row;
        // copy still receives the caller's original update flag.
        if (canUpdate) {
            return updateEmbeddedObject(realm, realmObjectCopy, realmObject, cache);
        } else {
            return copy(realm, realmObject, update, cache);
        }
    }

    /**
     * Creates a new object for newObject's id and copies the other 17 fields onto it through its
     * setters, or returns the earlier result if newObject is already in the cache.
     */
    public static UserDb copy(bj realm, UserDb newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserDb) cachedRealmObject;
        }

        // the new object rejects default values
        UserDb realmObject = (UserDb) realm.a(UserDb.class, Long.valueOf(((cw) newObject).realmGet$id()), false, Collections.<String>emptyList());
        // Cached before the field copy, so a lookup of the same source made while copying finds
        // this object rather than creating a second one.
        cache.put(newObject, (io.realm.internal.ak) realmObject);

        cw realmObjectSource = (cw) newObject;
        cw realmObjectCopy = (cw) realmObject;

        // id is left out because it was already given to realm.a above; on a UserDbRealmProxy,
        // realmSet$id throws outside the proxyState.f() branch.
        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$avatar(realmObjectSource.realmGet$avatar());
        realmObjectCopy.realmSet$avatarMaster(realmObjectSource.realmGet$avatarMaster());
        realmObjectCopy.realmSet$following(realmObjectSource.realmGet$following());
        realmObjectCopy.realmSet$followsMe(realmObjectSource.realmGet$followsMe());
        realmObjectCopy.realmSet$userRank(realmObjectSource.realmGet$userRank());
        realmObjectCopy.realmSet$trailCount(realmObjectSource.realmGet$trailCount());
        realmObjectCopy.realmSet$followedCount(realmObjectSource.realmGet$followedCount());
        realmObjectCopy.realmSet$favoriteCount(realmObjectSource.realmGet$favoriteCount());
        realmObjectCopy.realmSet$followerCount(realmObjectSource.realmGet$followerCount());
        realmObjectCopy.realmSet$followingCount(realmObjectSource.realmGet$followingCount());
        realmObjectCopy.realmSet$matesCount(realmObjectSource.realmGet$matesCount());
        realmObjectCopy.realmSet$org(realmObjectSource.realmGet$org());
        realmObjectCopy.realmSet$about(realmObjectSource.realmGet$about());
        realmObjectCopy.realmSet$web(realmObjectSource.realmGet$web());
        realmObjectCopy.realmSet$email(realmObjectSource.realmGet$email());
        realmObjectCopy.realmSet$memberSince(realmObjectSource.realmGet$memberSince());
        return realmObject;
    }

    /**
     * Builds a plain UserDb holding all 18 values. id is set here because the target is a new
     * UserDb rather than a proxy. Returns null for a null object or when currentDepth exceeds
     * maxDepth: with maxDepth 0, depth 0 is copied and depth 1 gives null.
     */
    public static UserDb createDetachedCopy(UserDb realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry pairs a depth, its a, with the copy, its b, as the constructor call
        // below shows.
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        UserDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserDb();
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // A copy first made at depth 2 is returned as is when met again at depth 2 or 3.
                // Met at depth 1, the same instance is kept, its recorded depth is lowered to 1,
                // and its fields are written again below.
                return (UserDb)cachedObject.b;
            }
            unmanagedObject = (UserDb)cachedObject.b;
            cachedObject.a = currentDepth;
        }
        cw unmanagedCopy = (cw) unmanagedObject;
        cw realmSource = (cw) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$avatar(realmSource.realmGet$avatar());
        unmanagedCopy.realmSet$avatarMaster(realmSource.realmGet$avatarMaster());
        unmanagedCopy.realmSet$following(realmSource.realmGet$following());
        unmanagedCopy.realmSet$followsMe(realmSource.realmGet$followsMe());
        unmanagedCopy.realmSet$userRank(realmSource.realmGet$userRank());
        unmanagedCopy.realmSet$trailCount(realmSource.realmGet$trailCount());
        unmanagedCopy.realmSet$followedCount(realmSource.realmGet$followedCount());
        unmanagedCopy.realmSet$favoriteCount(realmSource.realmGet$favoriteCount());
        unmanagedCopy.realmSet$followerCount(realmSource.realmGet$followerCount());
        unmanagedCopy.realmSet$followingCount(realmSource.realmGet$followingCount());
        unmanagedCopy.realmSet$matesCount(realmSource.realmGet$matesCount());
        unmanagedCopy.realmSet$org(realmSource.realmGet$org());
        unmanagedCopy.realmSet$about(realmSource.realmGet$about());
        unmanagedCopy.realmSet$web(realmSource.realmGet$web());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$memberSince(realmSource.realmGet$memberSince());

        return unmanagedObject;
    }

    /**
     * Overwrites realmObject with the 17 non-id values of newObject and returns realmObject. id is
     * left untouched; in copyOrUpdate both objects already share it, because the target was found
     * by that id.
     */
    static UserDb updateEmbeddedObject(bj realm, UserDb realmObject, UserDb newObject, Map<by, io.realm.internal.ak> cache) {
        cw realmObjectTarget = (cw) realmObject;
        cw realmObjectSource = (cw) newObject;
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$avatar(realmObjectSource.realmGet$avatar());
        realmObjectTarget.realmSet$avatarMaster(realmObjectSource.realmGet$avatarMaster());
        realmObjectTarget.realmSet$following(realmObjectSource.realmGet$following());
        realmObjectTarget.realmSet$followsMe(realmObjectSource.realmGet$followsMe());
        realmObjectTarget.realmSet$userRank(realmObjectSource.realmGet$userRank());
        realmObjectTarget.realmSet$trailCount(realmObjectSource.realmGet$trailCount());
        realmObjectTarget.realmSet$followedCount(realmObjectSource.realmGet$followedCount());
        realmObjectTarget.realmSet$favoriteCount(realmObjectSource.realmGet$favoriteCount());
        realmObjectTarget.realmSet$followerCount(realmObjectSource.realmGet$followerCount());
        realmObjectTarget.realmSet$followingCount(realmObjectSource.realmGet$followingCount());
        realmObjectTarget.realmSet$matesCount(realmObjectSource.realmGet$matesCount());
        realmObjectTarget.realmSet$org(realmObjectSource.realmGet$org());
        realmObjectTarget.realmSet$about(realmObjectSource.realmGet$about());
        realmObjectTarget.realmSet$web(realmObjectSource.realmGet$web());
        realmObjectTarget.realmSet$email(realmObjectSource.realmGet$email());
        realmObjectTarget.realmSet$memberSince(realmObjectSource.realmGet$memberSince());
        return realmObject;
    }

    /**
     * Returns "Invalid object" when ca.isValid(this) is false, before any getter runs. Otherwise
     * lists every field in schema order, for example UserDb =
     * proxy[{id:5},{name:null},...,{memberSince:null}]. Nullable fields are read twice, once for
     * the null test and once to append.
     */
    @Override
    public String toString() {
        if (!ca.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserDb = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatar:");
        stringBuilder.append(realmGet$avatar() != null ? realmGet$avatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarMaster:");
        stringBuilder.append(realmGet$avatarMaster() != null ? realmGet$avatarMaster() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{following:");
        stringBuilder.append(realmGet$following());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followsMe:");
        stringBuilder.append(realmGet$followsMe());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userRank:");
        stringBuilder.append(realmGet$userRank());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trailCount:");
        stringBuilder.append(realmGet$trailCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followedCount:");
        stringBuilder.append(realmGet$followedCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favoriteCount:");
        stringBuilder.append(realmGet$favoriteCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followerCount:");
        stringBuilder.append(realmGet$followerCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followingCount:");
        stringBuilder.append(realmGet$followingCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{matesCount:");
        stringBuilder.append(realmGet$matesCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{org:");
        stringBuilder.append(realmGet$org());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{about:");
        stringBuilder.append(realmGet$about() != null ? realmGet$about() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{web:");
        stringBuilder.append(realmGet$web() != null ? realmGet$web() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{memberSince:");
        stringBuilder.append(realmGet$memberSince() != null ? realmGet$memberSince() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes proxyState; copyOrUpdate reads d().a() from incoming objects and compares the result
     * with the target realm.
     */
    @Override
    public bf<?> d() {
        return proxyState;
    }

    /**
     * Matches the name given to the schema builder above, so the two change together.
     */
    public static String getTableName() {
        return "UserDb";
    }
}
