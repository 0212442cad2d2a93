/*
 * Backs a SegmentBuffer model object with a stored row. Each realmGet$/realmSet$ pair reads or
 * writes one column of the row reached through d, using the column keys held in c; a() sets both
 * once. The static e() declares the ten-field schema, and b() hands it out. Two static copy paths
 * exist: a(bj, ...) checks thread and ownership and then b(...) fills a new managed object, while
 * a(SegmentBuffer, depth, ...) builds a detached copy down to a depth limit. In both, one cache
 * map shared across the recursive calls ensures that each source object is copied only once.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.NavigateTrail;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SegmentBufferRealmProxy extends com.veldanix.wikilocandroid.data.model.SegmentBuffer
    implements co, io.realm.internal.ak {

    /**
     * Immutable list of the ten field names, in the same order the fields are declared to the
     * builder in e().
     */
    private static final List<String> b;
    static {
        List<String> fieldNames = new ArrayList<>(10);
        fieldNames.add("navigateTrail");
        fieldNames.add("trail");
        fieldNames.add("initialLocationIndex");
        fieldNames.add("finalLocationIndex");
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("radius");
        fieldNames.add("length");
        fieldNames.add("accUphill");
        fieldNames.add("accDownhill");
        b = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column keys a through j, one per field, in the order of the field list; the accessors read
     * them, and a() fills this field.
     */
    private cn c;
    /**
     * Assigned only in a(), so it is null until that method has run.
     */
    private bf<com.veldanix.wikilocandroid.data.model.SegmentBuffer> d;

    SegmentBufferRealmProxy() {
        d.g();
    }

    // Binds this proxy to the object context of the current thread, once.
    @Override
    public void a() {
        // The early return means a second call keeps the first binding rather than reading the
        // context again.
        if (this.d != null) {
            return;
        }
        // The context's c() is cast to cn to supply column keys, and its a(), b(), d() and e()
        // results go to d's a overloads in that order.
        final j context = (j) e.f_3.get();
        this.c = (cn) context.c();
        this.d = new bf<com.veldanix.wikilocandroid.data.model.SegmentBuffer>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    @Override
    public NavigateTrail realmGet$navigateTrail() {
        // Every getter calls d.a().e() before touching the row; a null link returns null instead
        // of building an object.
        d.a().e();
        if (d.b().isNullLink(c.a)) {
            return null;
        }
        // Builds a NavigateTrail for the linked row index, passing false and an empty list as the
        // final arguments.
        return d.a().a(NavigateTrail.class, d.b().getLink(c.a), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$navigateTrail(NavigateTrail value) {
        // There are two write paths. When d.f() is true, the write is dropped if d.c() is false or
        // if the field name is in d.d(); otherwise it goes through the row's table with a final
        // true. When d.f() is false, d.a().e() runs first and the link is set directly on the row.
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            if (d.d().contains("navigateTrail")) {
                return;
            }
            // An unmanaged value has no row, so it is first passed through ((bj) d.a()).a(value);
            // the row index read below depends on this.
            if (value != null && !ca.isManaged(value)) {
                value = ((bj) d.a()).a(value);
            }

            final io.realm.internal.an row = d.b();
            if (value == null) {
                row.nullifyLink(c.a);
            } else {
                // d.a(value) runs on the value before its row index is taken, in both branches.
                d.a(value);
                row.getTable().b(c.a, row.getIndex(), ((io.realm.internal.ak) value).d().b().getIndex(), true);
            }
        } else {
            d.a().e();
            if (value == null) {
                d.b().nullifyLink(c.a);
            } else {
                d.a(value);
                d.b().setLink(c.a, ((io.realm.internal.ak) value).d().b().getIndex());
            }
        }
    }

    @Override
    public TrailDb realmGet$trail() {
        d.a().e();
        if (d.b().isNullLink(c.b)) {
            return null;
        }
        return d.a().a(TrailDb.class, d.b().getLink(c.b), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$trail(TrailDb value) {
        // Same two-path write as navigateTrail, but on column c.b, skipping the write when "trail"
        // is in the d.d() list.
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            if (d.d().contains("trail")) {
                return;
            }
            if (value != null && !ca.isManaged(value)) {
                value = ((bj) d.a()).a(value);
            }

            final io.realm.internal.an row = d.b();
            if (value == null) {
                row.nullifyLink(c.b);
            } else {
                d.a(value);
                row.getTable().b(c.b, row.getIndex(), ((io.realm.internal.ak) value).d().b().getIndex(), true);
            }
        } else {
            d.a().e();
            if (value == null) {
                d.b().nullifyLink(c.b);
            } else {
                d.a(value);
                d.b().setLink(c.b, ((io.realm.internal.ak) value).d().b().getIndex());
            }
        }
    }

    @Override
    public int realmGet$initialLocationIndex() {
        d.a().e();
        // The stored long is narrowed to int, so values outside int range wrap; for example,
        // 4294967297 reads back as 1.
        return (int) d.b().getLong(c.c);
    }

    @Override
    public void realmSet$initialLocationIndex(int value) {
        // Scalar setters use the same two paths as the link setters but have no field-name skip
        // list, and they take no managed-value conversion step.
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.c, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setLong(c.c, value);
        }
    }

    @Override
    public int realmGet$finalLocationIndex() {
        d.a().e();
        return (int) d.b().getLong(c.d);
    }

    @Override
    public void realmSet$finalLocationIndex(int value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.d, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setLong(c.d, value);
        }
    }

    @Override
    public double realmGet$latitude() {
        d.a().e();
        return (double) d.b().getDouble(c.e);
    }

    @Override
    public void realmSet$latitude(double value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.e, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setDouble(c.e, value);
        }
    }

    @Override
    public double realmGet$longitude() {
        d.a().e();
        return (double) d.b().getDouble(c.f);
    }

    @Override
    public void realmSet$longitude(double value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.f, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setDouble(c.f, value);
        }
    }

    @Override
    public double realmGet$radius() {
        d.a().e();
        return (double) d.b().getDouble(c.g);
    }

    @Override
    public void realmSet$radius(double value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.g, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setDouble(c.g, value);
        }
    }

    @Override
    public double realmGet$length() {
        d.a().e();
        return (double) d.b().getDouble(c.h);
    }

    @Override
    public void realmSet$length(double value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.h, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setDouble(c.h, value);
        }
    }

    @Override
    public double realmGet$accUphill() {
        d.a().e();
        return (double) d.b().getDouble(c.i);
    }

    @Override
    public void realmSet$accUphill(double value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.i, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setDouble(c.i, value);
        }
    }

    @Override
    public double realmGet$accDownhill() {
        d.a().e();
        return (double) d.b().getDouble(c.j);
    }

    @Override
    public void realmSet$accDownhill(double value) {
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.j, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setDouble(c.j, value);
        }
    }

    private static OsObjectSchemaInfo e() {
        // The count 10 equals the number of fields added below, so the two must change together.
        io.realm.internal.v builder = new io.realm.internal.v("SegmentBuffer", 10, 0);
        // Link fields name their target class instead of passing the three flags used for scalars.
        builder.a("navigateTrail", RealmFieldType.OBJECT, "NavigateTrail");
        builder.a("trail", RealmFieldType.OBJECT, "TrailDb");
        // Every scalar field passes false, false, true as its three flags.
        builder.a("initialLocationIndex", RealmFieldType.INTEGER, false, false, true);
        builder.a("finalLocationIndex", RealmFieldType.INTEGER, false, false, true);
        builder.a("latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("longitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("radius", RealmFieldType.DOUBLE, false, false, true);
        builder.a("length", RealmFieldType.DOUBLE, false, false, true);
        builder.a("accUphill", RealmFieldType.DOUBLE, false, false, true);
        builder.a("accDownhill", RealmFieldType.DOUBLE, false, false, true);
        return builder.a();
    }

    /**
     * Built once when the class loads; b() returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo a = e();

    public static OsObjectSchemaInfo b() {
        return a;
    }

    /**
     * Each call builds a new cn from the given schema info.
     */
    public static cn a(OsSchemaInfo schemaInfo) {
        return new cn(schemaInfo);
    }

    public static String c() {
        return "SegmentBuffer";
    }

    /**
     * A proxy bound to some d().a() causes an IllegalArgumentException when its c field differs
     * from realm.c. If the g() strings match, the object is returned as is. A proxy from another
     * realm on the same c, or any unmanaged object, falls through to the cache and then to b(...).
     * The update flag is only passed along.
     */
    public static com.veldanix.wikilocandroid.data.model.SegmentBuffer a(bj realm, com.veldanix.wikilocandroid.data.model.SegmentBuffer object, boolean update, Map<by, io.realm.internal.ak> cache) {
        if (object instanceof io.realm.internal.ak) {
            io.realm.internal.ak proxy = (io.realm.internal.ak) object;
            if (proxy.d().a() != null) {
                e otherRealm = ((io.realm.internal.ak) object).d().a();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already belongs to this realm: nothing to copy.
                if (otherRealm.g().equals(realm.g())) {
                    return object;
                }
            }
        }
        e.f_3.get();
        // The cache is keyed by source object, so a source already copied in this run returns its
        // earlier copy.
        io.realm.internal.ak cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.veldanix.wikilocandroid.data.model.SegmentBuffer) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    public static com.veldanix.wikilocandroid.data.model.SegmentBuffer b(bj realm, com.veldanix.wikilocandroid.data.model.SegmentBuffer newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.veldanix.wikilocandroid.data.model.SegmentBuffer) cachedRealmObject;
        } else {
            // The empty target object is created and cached before any link is followed. A link
            // chain that leads back to newObject therefore finds this copy instead of recursing
            // without end.
            com.veldanix.wikilocandroid.data.model.SegmentBuffer realmObject = realm.a(com.veldanix.wikilocandroid.data.model.SegmentBuffer.class, false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.ak) realmObject);

            co realmObjectSource = (co) newObject;
            co realmObjectCopy = (co) realmObject;

            // Each link is handled the same way: null clears the target link, a cached copy is
            // reused, and otherwise the target's proxy copies it recursively with the same cache.
            NavigateTrail navigateTrailObj = realmObjectSource.realmGet$navigateTrail();
            if (navigateTrailObj == null) {
                realmObjectCopy.realmSet$navigateTrail(null);
            } else {
                NavigateTrail cacheNavigateTrail = (NavigateTrail) cache.get(navigateTrailObj);
                if (cacheNavigateTrail != null) {
                    realmObjectCopy.realmSet$navigateTrail(cacheNavigateTrail);
                } else {
                    realmObjectCopy.realmSet$navigateTrail(NavigateTrailRealmProxy.a(realm, navigateTrailObj, update, cache));
                }
            }

            TrailDb trailObj = realmObjectSource.realmGet$trail();
            if (trailObj == null) {
                realmObjectCopy.realmSet$trail(null);
            } else {
                TrailDb cacheTrail = (TrailDb) cache.get(trailObj);
                if (cacheTrail != null) {
                    realmObjectCopy.realmSet$trail(cacheTrail);
                } else {
                    realmObjectCopy.realmSet$trail(TrailDbRealmProxy.a(realm, trailObj, update, cache));
                }
            }
            // Scalars are copied through the copy's setters, so each write takes the setter path
            // chosen by that object's d.
            realmObjectCopy.realmSet$initialLocationIndex(realmObjectSource.realmGet$initialLocationIndex());
            realmObjectCopy.realmSet$finalLocationIndex(realmObjectSource.realmGet$finalLocationIndex());
            realmObjectCopy.realmSet$latitude(realmObjectSource.realmGet$latitude());
            realmObjectCopy.realmSet$longitude(realmObjectSource.realmGet$longitude());
            realmObjectCopy.realmSet$radius(realmObjectSource.realmGet$radius());
            realmObjectCopy.realmSet$length(realmObjectSource.realmGet$length());
            realmObjectCopy.realmSet$accUphill(realmObjectSource.realmGet$accUphill());
            realmObjectCopy.realmSet$accDownhill(realmObjectSource.realmGet$accDownhill());
            return realmObject;
        }
    }

    /**
     * Returns null once currentDepth exceeds maxDepth. For example, a call with depth 2 and limit
     * 1 yields null, so that link stays null in the parent's copy.
     */
    public static com.veldanix.wikilocandroid.data.model.SegmentBuffer a(com.veldanix.wikilocandroid.data.model.SegmentBuffer realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        com.veldanix.wikilocandroid.data.model.SegmentBuffer standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new com.veldanix.wikilocandroid.data.model.SegmentBuffer();
            // The copy is cached with its depth before any link is followed, which makes cycles
            // stop at the cached entry.
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, standaloneObject));
        } else {
            // Reuse the cached copy unless it was made deeper than this call.
            if (currentDepth >= cachedObject.a) {
                return (com.veldanix.wikilocandroid.data.model.SegmentBuffer) cachedObject.b;
            }
            standaloneObject = (com.veldanix.wikilocandroid.data.model.SegmentBuffer) cachedObject.b;
            // If the object was first reached deeper, say at depth 3, and is now reached at depth
            // 1, the same object is refilled and its recorded depth lowered. Its links are then
            // copied from depth 2, which reaches further than before.
            cachedObject.a = currentDepth;
        }
        co standaloneObjectWithData = (co) standaloneObject;
        co realmObjectWithData = (co) realmObject;

        // Linked objects are copied one level deeper, with the same limit and cache.
        standaloneObjectWithData.realmSet$navigateTrail(NavigateTrailRealmProxy.a(realmObjectWithData.realmGet$navigateTrail(), currentDepth + 1, maxDepth, cache));
        standaloneObjectWithData.realmSet$trail(TrailDbRealmProxy.a(realmObjectWithData.realmGet$trail(), currentDepth + 1, maxDepth, cache));
        standaloneObjectWithData.realmSet$initialLocationIndex(realmObjectWithData.realmGet$initialLocationIndex());
        standaloneObjectWithData.realmSet$finalLocationIndex(realmObjectWithData.realmGet$finalLocationIndex());
        standaloneObjectWithData.realmSet$latitude(realmObjectWithData.realmGet$latitude());
        standaloneObjectWithData.realmSet$longitude(realmObjectWithData.realmGet$longitude());
        standaloneObjectWithData.realmSet$radius(realmObjectWithData.realmGet$radius());
        standaloneObjectWithData.realmSet$length(realmObjectWithData.realmGet$length());
        standaloneObjectWithData.realmSet$accUphill(realmObjectWithData.realmGet$accUphill());
        standaloneObjectWithData.realmSet$accDownhill(realmObjectWithData.realmGet$accDownhill());

        return standaloneObject;
    }

    @Override
    public String toString() {
        // The validity check runs first, so none of the getters below is called on an invalid
        // object.
        if (!ca.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SegmentBuffer = proxy[");
        stringBuilder.append("{navigateTrail:");
        // Links print only their class name or "null", so output stays flat, e.g. SegmentBuffer =
        // proxy[{navigateTrail:null},{trail:TrailDb},{initialLocationIndex:0},...].
        stringBuilder.append(realmGet$navigateTrail() != null ? "NavigateTrail" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trail:");
        stringBuilder.append(realmGet$trail() != null ? "TrailDb" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{initialLocationIndex:");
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
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public bf<?> d() {
        return d;
    }

    @Override
    public int hashCode() {
        // Combines the same three inputs equals compares, so equal proxies hash alike.
        String realmName = d.a().g();
        String tableName = d.b().getTable().g();
        long rowIndex = d.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; row 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a proxy never equals an object of another class.
        if (o == null || getClass() != o.getClass()) return false;

        SegmentBufferRealmProxy aSegmentBuffer = (SegmentBufferRealmProxy)o;

        String realmName = d.a().g();
        String otherRealmName = aSegmentBuffer.d.a().g();
        // The d.a().g() strings must match, or both be null.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = d.b().getTable().g();
        String otherTableName = aSegmentBuffer.d.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Objects are equal only when the two strings and the row index all match.
        if (d.b().getIndex() != aSegmentBuffer.d.b().getIndex()) return false;

        return true;
    }

}
