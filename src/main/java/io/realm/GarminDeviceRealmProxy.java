/*
 * Backs GarminDevice objects whose only persisted field, garmin, is a link to a GarminProperties
 * row at column c.a. a() binds the proxy from the shared context in e.f_3 before any accessor uses
 * d. Copying into a realm goes from a(bj, ...) to b(), which creates a row and copies the linked
 * object through GarminPropertiesRealmProxy with the same cache; the depth-limited a makes
 * detached copies recursively in the same way. No field is a key, so the update flag is only
 * handed on to the linked copy and never matches an existing row.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.GarminDevice;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.GarminProperties;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GarminDeviceRealmProxy extends GarminDevice
        implements ab, io.realm.internal.ak {

    /**
     * Built once at class load by e(); b() returns this instance.
     */
    private static final OsObjectSchemaInfo a = e();

    private static final List<String> b = Collections.unmodifiableList(new ArrayList<String>(1) {{
        add("garmin");
    }});

    /**
     * Column info; c.a is the index of the garmin link column.
     */
    private aa c;
    private bf<GarminDevice> d;

    GarminDeviceRealmProxy() {
        // d must be set before this body runs, or it throws a NullPointerException.
        d.g();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void a() {
        // Takes effect once per proxy; later calls keep the first binding.
        if (d != null) {
            return;
        }

        final j context = (j) e.f_3.get();
        this.c = (aa) context.c();
        this.d = new bf<GarminDevice>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    @Override
    @SuppressWarnings("cast")
    public GarminProperties realmGet$garmin() {
        d.a().e();
        // A null link returns null without reading the linked table.
        if (d.b().isNullLink(c.a)) {
            return null;
        }
        // Otherwise the object is obtained from d.a() by GarminProperties class and the row index
        // stored in the link.
        return d.a().a(GarminProperties.class,
                d.b().getLink(c.a), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$garmin(GarminProperties value) {
        // While d.f() is true nothing is written unless d.c() is true, and a "garmin" entry in
        // d.d() also leaves the link as it is.
        if (d.f()) {
            if (!d.c()) {
                return;
            }

            if (d.d().contains("garmin")) {
                return;
            }
            // An unmanaged value is first copied into the realm through the bj's a, and the copy's
            // row index is what gets linked, not the caller's object.
            if (value != null && !ca.isManaged(value)) {
                value = ((bj) d.a()).a(value);
            }

            final io.realm.internal.an row = d.b();
            if (value == null) {
                // Null clears the link instead of pointing it at a row.
                row.nullifyLink(c.a);
            } else {
                d.a(value);
                row.getTable().b(c.a, row.getIndex(), ((io.realm.internal.ak) value).d().b().getIndex(), true);
            }
            return;
        }

        // On this path there is no copy step: value is cast to ak to read its row index, so it
        // must already be a managed proxy.
        d.a().e();
        if (value == null) {
            d.b().nullifyLink(c.a);
        } else {
            d.a(value);
            d.b().setLink(c.a,
                    ((io.realm.internal.ak) value).d().b().getIndex());
        }
    }

    // Builds the expected schema of the "GarminDevice" table.
    private static OsObjectSchemaInfo e() {
        // One OBJECT field whose target is "GarminProperties", the same string
        // GarminPropertiesRealmProxy.c() returns.
        io.realm.internal.v builder = new io.realm.internal.v("GarminDevice", 1, 0);
        builder.a("garmin", RealmFieldType.OBJECT, "GarminProperties");
        return builder.a();
    }

    public static OsObjectSchemaInfo b() {
        return a;
    }

    public static aa a(OsSchemaInfo schemaInfo) {
        return new aa(schemaInfo);
    }

    // Returns the object itself when it already belongs to this realm, otherwise a copy.
    public static GarminDevice a(bj realm, GarminDevice object, boolean update, Map<by, io.realm.internal.ak> cache) {
        // Differing c fields on the two realms throw IllegalArgumentException; equal g() values
        // return the object itself with nothing copied.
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
        e.f_3.get();
        // A source already in the cache returns its earlier copy; otherwise b() always creates a
        // new row, since there is no key to match.
        io.realm.internal.ak cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GarminDevice) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    // Creates a new managed object and copies the fields into it, linked objects included.
    public static GarminDevice b(bj realm, GarminDevice newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GarminDevice) cachedRealmObject;
        } else {
            // Cached under the source before the link is followed, so a cycle that leads back to
            // newObject finds this object in the cache instead of recursing.
            GarminDevice realmObject = realm.a(GarminDevice.class, false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.ak) realmObject);

            ab realmObjectSource = (ab) newObject;
            ab realmObjectCopy = (ab) realmObject;

            GarminProperties garminObj = realmObjectSource.realmGet$garmin();
            if (garminObj == null) {
                realmObjectCopy.realmSet$garmin(null);
            } else {
                // Example: two devices sharing one GarminProperties instance and copied with the
                // same cache end up linked to one managed row, because
                // GarminPropertiesRealmProxy.b() cached its copy under that instance.
                GarminProperties cachegarmin = (GarminProperties) cache.get(garminObj);
                if (cachegarmin != null) {
                    realmObjectCopy.realmSet$garmin(cachegarmin);
                } else {
                    // The managed result is stored through realmSet$garmin on the new proxy, which
                    // links by its row index.
                    realmObjectCopy.realmSet$garmin(GarminPropertiesRealmProxy.a(realm, garminObj, update, cache));
                }
            }
            return realmObject;
        }
    }

    // Makes an unmanaged copy, going no deeper than maxDepth.
    public static GarminDevice a(GarminDevice realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        // Example: with maxDepth 0 the device at depth 0 is copied, but its properties are asked
        // for at depth 1, exceed the limit and come back null, so garmin is null in the copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        GarminDevice unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new GarminDevice();
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy, refilling it when reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // A copy cached at the same or a lower depth is returned as is; reached at a lower
                // depth, it is refilled.
                return (GarminDevice) cachedObject.b;
            }
            unmanagedObject = (GarminDevice) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // The link is copied at currentDepth + 1 with the shared cache, so the depth and reuse
        // rules apply to the linked object too.
        ab unmanagedCopy = (ab) unmanagedObject;
        ab realmSource = (ab) realmObject;

        // Deep copy of garmin
        unmanagedCopy.realmSet$garmin(GarminPropertiesRealmProxy.a(realmSource.realmGet$garmin(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!ca.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GarminDevice = proxy[");
        stringBuilder.append("{garmin:");
        // Only shows whether the link is set, printing "GarminProperties" or "null", never the
        // linked values.
        stringBuilder.append(realmGet$garmin() != null ? "GarminProperties" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public bf<?> d() {
        // Returns the d field, null until a() has run.
        return d;
    }

    @Override
    public int hashCode() {
        // Same three values that equals compares, combined with the 17/31 scheme, so equal proxies
        // hash equal.
        String realmName = d.a().g();
        String tableName = d.b().getTable().g();
        long rowIndex = d.b().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: a plain GarminDevice never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        GarminDeviceRealmProxy aGarminDevice = (GarminDeviceRealmProxy)o;

        String path = d.a().g();
        String otherPath = aGarminDevice.d.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = d.b().getTable().g();
        String otherTableName = aGarminDevice.d.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm g(), table g() and row index is enough; the linked object is never compared.
        if (d.b().getIndex() != aGarminDevice.d.b().getIndex()) return false;

        return true;
    }

    public static String c() {
        // Same string passed to the schema builder in e().
        return "GarminDevice";
    }
}
