/*
 * Backs FollowedTrail objects stored in a Realm database: each getter and setter reads or writes
 * one of six columns (uuid, originalUuid, trailId, followedPercent, utcTimestamp, tries) through
 * the bf field d, using column indexes held in the y field c. a() must run first to fill c and d
 * from the shared context in e.f_3, and until then d is null. The static methods move data into
 * and out of a realm: a(bj, ...) either returns an object already in the target realm, updates the
 * row whose uuid matches, or falls back to b(), which creates a row keyed by uuid and copies the
 * other five fields. The four-argument a with depths makes a detached copy. equals and hashCode
 * both rest on the realm's g(), the table's g() and the row index.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.FollowedTrail;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FollowedTrailRealmProxy extends FollowedTrail
        implements io.realm.internal.ak, z {

    /**
     * Built once at class load by e(); b() hands out this same instance on every call.
     */
    private static final OsObjectSchemaInfo a = e();

    /**
     * The six persisted field names, in the same order as the builder calls in e().
     */
    private static final List<String> b = Collections.unmodifiableList(new ArrayList<String>(6) {{
        add("uuid");
        add("originalUuid");
        add("trailId");
        add("followedPercent");
        add("utcTimestamp");
        add("tries");
    }});

    /**
     * Column indexes for this table: the getters read c.a through c.f for uuid, originalUuid,
     * trailId, followedPercent, utcTimestamp and tries in that order, and field a of a y is also
     * the key column used in a(bj, ...).
     */
    private y c;
    /**
     * Null until a() runs; every getter, setter, equals, hashCode and d() dereferences it.
     */
    private bf<FollowedTrail> d;

    FollowedTrailRealmProxy() {
        // d must already be set, through a(), before this body runs, or this line throws a
        // NullPointerException.
        d.g();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void a() {
        // Makes a() take effect once per proxy: later calls keep the first binding even if the
        // shared context has changed since.
        if (d != null) {
            return;
        }

        // The context's c() must yield a y built for this table, or the cast throws
        // ClassCastException.
        final j context = (j) e.f_3.get();
        this.c = (y) context.c();
        this.d = new bf<FollowedTrail>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$uuid() {
        d.a().e();
        // The value comes from column c.a; d.a().e() runs before every read and every
        // non-construction write in this class.
        return (java.lang.String) d.b().getString(c.a);
    }

    @Override
    public void realmSet$uuid(String value) {
        if (d.f()) {
            // Ignored while the object is under construction.
            return;
        }

        // Outside the d.f() case every call throws, even when value equals the stored uuid; this
        // is why b() passes uuid to realm.a at creation and the update method a(realm,
        // realmObject, newObject, cache) never touches it.
        d.a().e();
        // Primary key field 'uuid' cannot be changed after object was created.
        throw new RealmException("Primary key field 'uuid' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$originalUuid() {
        d.a().e();
        return (java.lang.String) d.b().getString(c.b);
    }

    @Override
    public void realmSet$originalUuid(String value) {
        if (d.f()) {
            // While d.f() is true, a write happens only if d.c() is true; otherwise the value is
            // dropped without error.
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            // Null and non-null go to different table a overloads; the null one takes no value
            // argument.
            if (value == null) {
                row.getTable().a(c.b, row.getIndex(), true);
            } else {
                row.getTable().a(c.b, row.getIndex(), value, true);
            }
            return;
        }

        d.a().e();
        // Outside construction, null clears the cell with setNull, so a stored null reads back as
        // null from realmGet$originalUuid.
        if (value == null) {
            d.b().setNull(c.b);
        } else {
            d.b().setString(c.b, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$trailId() {
        d.a().e();
        return (long) d.b().getLong(c.c);
    }

    @Override
    public void realmSet$trailId(long value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            // There is no null branch because a primitive long cannot be null.
            row.getTable().a(c.c, row.getIndex(), value, true);
            return;
        }

        d.a().e();
        d.b().setLong(c.c, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$followedPercent() {
        d.a().e();
        // The stored long is narrowed to int, keeping only its low 32 bits: a stored 4294967297
        // reads back as 1, and 2147483648 reads back as -2147483648.
        return (int) d.b().getLong(c.d);
    }

    @Override
    public void realmSet$followedPercent(int value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.d, row.getIndex(), value, true);
            return;
        }

        d.a().e();
        // The int widens to long for setLong, so any value written here reads back unchanged
        // through the getter.
        d.b().setLong(c.d, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$utcTimestamp() {
        d.a().e();
        // Returned as the raw stored long; no unit or time-zone conversion happens here.
        return (long) d.b().getLong(c.e);
    }

    @Override
    public void realmSet$utcTimestamp(long value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.e, row.getIndex(), value, true);
            return;
        }

        d.a().e();
        d.b().setLong(c.e, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$tries() {
        d.a().e();
        // Same narrowing as followedPercent: only the low 32 bits of the stored long come back.
        return (int) d.b().getLong(c.f);
    }

    @Override
    public void realmSet$tries(int value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.f, row.getIndex(), value, true);
            return;
        }

        d.a().e();
        d.b().setLong(c.f, value);
    }

    // Builds the expected schema of the "FollowedTrail" table.
    private static OsObjectSchemaInfo e() {
        // Table name "FollowedTrail" is the same string c() returns; the two STRING fields are
        // read with getString and the four INTEGER fields with getLong by the getters above.
        io.realm.internal.v builder = new io.realm.internal.v("FollowedTrail", 6, 0);
        builder.a("uuid", RealmFieldType.STRING, true, true, false);
        builder.a("originalUuid", RealmFieldType.STRING, false, false, false);
        builder.a("trailId", RealmFieldType.INTEGER, false, false, true);
        builder.a("followedPercent", RealmFieldType.INTEGER, false, false, true);
        builder.a("utcTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.a("tries", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo b() {
        return a;
    }

    public static y a(OsSchemaInfo schemaInfo) {
        // Builds a fresh y from the given schema on every call; nothing is cached here.
        return new y(schemaInfo);
    }

    // Updates the row with the same primary key when asked to and one exists, otherwise copies.
    public static FollowedTrail a(bj realm, FollowedTrail object, boolean update, Map<by, io.realm.internal.ak> cache) {
        // For an object already bound to a realm, differing c fields on the two realms throw
        // IllegalArgumentException, and equal g() values return object unchanged with nothing
        // copied; a plain object, or one with no realm, goes on to be copied.
        if (object instanceof io.realm.internal.ak) {
            final e otherRealm = ((io.realm.internal.ak) object).d().a();
            if (otherRealm != null) {
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        final j objectContext = (j) e.f_3.get();
        // A source already copied in this run returns its earlier managed copy instead of
        // producing a second row.
        io.realm.internal.ak cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FollowedTrail) cachedRealmObject;
        } else {
            FollowedTrail realmObject = null;
            boolean canUpdate = update;
            // With update false the lookup is skipped and b() always creates a new row.
            if (canUpdate) {
                Table table = realm.c(FollowedTrail.class);
                long pkColumnIndex = ((y) realm.k().c(FollowedTrail.class)).a;
                long rowIndex;
                String primaryKeyValue = ((z) object).realmGet$uuid();
                // The lookup key is the source's uuid: a null uuid uses table.l, any other value
                // table.a on the key column, and -1 means no row matched.
                if (primaryKeyValue == null) {
                    rowIndex = table.l(pkColumnIndex);
                } else {
                    rowIndex = table.a(pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    // With no match the call falls through to b(), which creates the row with the
                    // source's uuid.
                    canUpdate = false;
                } else {
                    // The context is filled with the matched row and column info before the proxy
                    // is built, and f() runs in finally so it is called even if construction
                    // throws; if a() runs for the new proxy it reads this same context object.
                    try {
                        objectContext.a(realm, table.f(rowIndex), realm.k().c(FollowedTrail.class), false, Collections.<String> emptyList());
                        realmObject = new FollowedTrailRealmProxy();
                        // Cached under the source before any field is written, so a later lookup
                        // of the same source in this run gets this proxy.
                        cache.put(object, (io.realm.internal.ak) realmObject);
                    } finally {
                        objectContext.f();
                    }
                }
            }

            // Example: with update true and a row whose uuid is "abc", that row's five non-key
            // fields are overwritten from the source; with no such row, a new "abc" row is created
            // by b().
            return (canUpdate) ? a(realm, realmObject, object, cache) : b(realm, object, update, cache);
        }
    }

    // Creates a new managed object and copies the fields into it.
    public static FollowedTrail b(bj realm, FollowedTrail newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FollowedTrail) cachedRealmObject;
        } else {
            // The key is supplied at creation because realmSet$uuid throws once d.f() is false;
            // the new object is cached under the source right away.
            FollowedTrail realmObject = realm.a(FollowedTrail.class, ((z) newObject).realmGet$uuid(), false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.ak) realmObject);

            z realmObjectSource = (z) newObject;
            z realmObjectCopy = (z) realmObject;

            // Only the five non-key fields go through the setters, each read from the source's
            // getter.
            realmObjectCopy.realmSet$originalUuid(realmObjectSource.realmGet$originalUuid());
            realmObjectCopy.realmSet$trailId(realmObjectSource.realmGet$trailId());
            realmObjectCopy.realmSet$followedPercent(realmObjectSource.realmGet$followedPercent());
            realmObjectCopy.realmSet$utcTimestamp(realmObjectSource.realmGet$utcTimestamp());
            realmObjectCopy.realmSet$tries(realmObjectSource.realmGet$tries());
            return realmObject;
        }
    }

    // Makes an unmanaged copy, going no deeper than maxDepth.
    public static FollowedTrail a(FollowedTrail realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        // With maxDepth 0 the top object at depth 0 is still copied; this class has no links, so
        // no deeper call starts here.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed source to its detached copy and the depth that copy was made
        // at.
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        FollowedTrail unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new FollowedTrail();
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy, refilling it when reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Example: a copy cached at depth 2 and reached again at depth 2 or 3 returns as
                // is; reached at depth 1 it is refilled below and its recorded depth becomes 1.
                return (FollowedTrail) cachedObject.b;
            }
            unmanagedObject = (FollowedTrail) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // The target is a plain FollowedTrail, not this proxy, so the throwing uuid setter of this
        // class does not apply and uuid is copied like every other field.
        z unmanagedCopy = (z) unmanagedObject;
        z realmSource = (z) realmObject;

        // Deep copy of uuid
        unmanagedCopy.realmSet$uuid(realmSource.realmGet$uuid());

        // Deep copy of originalUuid
        unmanagedCopy.realmSet$originalUuid(realmSource.realmGet$originalUuid());

        // Deep copy of trailId
        unmanagedCopy.realmSet$trailId(realmSource.realmGet$trailId());

        // Deep copy of followedPercent
        unmanagedCopy.realmSet$followedPercent(realmSource.realmGet$followedPercent());

        // Deep copy of utcTimestamp
        unmanagedCopy.realmSet$utcTimestamp(realmSource.realmGet$utcTimestamp());

        // Deep copy of tries
        unmanagedCopy.realmSet$tries(realmSource.realmGet$tries());

        return unmanagedObject;
    }

    // Copies all non-key fields of newObject onto realmObject.
    static FollowedTrail a(bj realm, FollowedTrail realmObject, FollowedTrail newObject, Map<by, io.realm.internal.ak> cache) {
        // realmObject must be a managed object whose row already holds the key; uuid is skipped
        // because its setter would throw.
        z realmObjectTarget = (z) realmObject;
        z realmObjectSource = (z) newObject;
        realmObjectTarget.realmSet$originalUuid(realmObjectSource.realmGet$originalUuid());
        realmObjectTarget.realmSet$trailId(realmObjectSource.realmGet$trailId());
        realmObjectTarget.realmSet$followedPercent(realmObjectSource.realmGet$followedPercent());
        realmObjectTarget.realmSet$utcTimestamp(realmObjectSource.realmGet$utcTimestamp());
        realmObjectTarget.realmSet$tries(realmObjectSource.realmGet$tries());
        // Returns the same realmObject it was given, not a new object.
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints "Invalid object" without reading any column.
        if (!ca.isValid(this)) {
            return "Invalid object";
        }
        // Example output: FollowedTrail =
        // proxy[{uuid:abc},{originalUuid:null},{trailId:7},{followedPercent:50},{utcTimestamp:0},{tries:1}],
        // where a null string prints as the text null.
        StringBuilder stringBuilder = new StringBuilder("FollowedTrail = proxy[");
        stringBuilder.append("{uuid:");
        stringBuilder.append(realmGet$uuid() != null ? realmGet$uuid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalUuid:");
        stringBuilder.append(realmGet$originalUuid() != null ? realmGet$originalUuid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trailId:");
        stringBuilder.append(realmGet$trailId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followedPercent:");
        stringBuilder.append(realmGet$followedPercent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{utcTimestamp:");
        stringBuilder.append(realmGet$utcTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tries:");
        stringBuilder.append(realmGet$tries());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public bf<?> d() {
        // Returns the d field, which is null until a() has run.
        return d;
    }

    @Override
    public int hashCode() {
        // Uses the same three values that equals compares, so proxies that are equal always get
        // equal hash codes.
        String realmName = d.a().g();
        String tableName = d.b().getTable().g();
        long rowIndex = d.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The index's high and low 32 bits are folded by XOR: with both names null and index 5 the
        // result is 506452, and index 4294967297 folds to 0, the same as index 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means a plain FollowedTrail never equals a proxy, even with identical
        // field values.
        if (o == null || getClass() != o.getClass()) return false;

        FollowedTrailRealmProxy aFollowedTrail = (FollowedTrailRealmProxy)o;

        String path = d.a().g();
        String otherPath = aFollowedTrail.d.a().g();
        // Null-safe: two null g() values count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = d.b().getTable().g();
        String otherTableName = aFollowedTrail.d.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Field values are never compared; same realm g(), table g() and row index is enough.
        if (d.b().getIndex() != aFollowedTrail.d.b().getIndex()) return false;

        return true;
    }

    public static String c() {
        // Same string passed to the schema builder in e().
        return "FollowedTrail";
    }
}
