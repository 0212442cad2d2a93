/*
 * Backs GarminProperties objects, whose only persisted field trial is a nullable boolean at column
 * c.a. a() binds the proxy from the shared context in e.f_3, and every accessor then goes through
 * d. With no key and no links, copying into a realm makes a fresh row unless the object is already
 * in that realm or in the cache, and the depth-limited copy handles just this one field.
 * GarminDeviceRealmProxy calls both copy methods for its garmin link, passing its own cache and
 * depth.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.GarminProperties;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GarminPropertiesRealmProxy extends GarminProperties
        implements ad, io.realm.internal.ak {

    /**
     * Built once at class load by e(); b() returns this instance.
     */
    private static final OsObjectSchemaInfo a = e();

    private static final List<String> b = Collections.unmodifiableList(new ArrayList<String>(1) {{
        add("trial");
    }});

    /**
     * Column info; c.a is the index of the trial column.
     */
    private ac c;
    private bf<GarminProperties> d;

    GarminPropertiesRealmProxy() {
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
        this.c = (ac) context.c();
        this.d = new bf<GarminProperties>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$trial() {
        d.a().e();
        // A null cell reads back as null rather than false, so callers see three states: null,
        // true and false.
        if (d.b().isNull(c.a)) {
            return null;
        }
        // The primitive is boxed to Boolean on return.
        return (boolean) d.b().getBoolean(c.a);
    }

    @Override
    public void realmSet$trial(Boolean value) {
        // While d.f() is true a write happens only when d.c() is true; null and non-null take
        // different table a overloads.
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            if (value == null) {
                row.getTable().a(c.a, row.getIndex(), true);
            } else {
                // Unboxing happens only here, after the null check above.
                row.getTable().a(c.a, row.getIndex(), value.booleanValue(), true);
            }
            return;
        }

        d.a().e();
        // Outside construction, null clears the cell with setNull, keeping the three-state value.
        if (value == null) {
            d.b().setNull(c.a);
        } else {
            d.b().setBoolean(c.a, value);
        }
    }

    // Builds the expected schema of the "GarminProperties" table.
    private static OsObjectSchemaInfo e() {
        // One BOOLEAN field named trial; the table name matches c().
        io.realm.internal.v builder = new io.realm.internal.v("GarminProperties", 1, 0);
        builder.a("trial", RealmFieldType.BOOLEAN, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo b() {
        return a;
    }

    public static ac a(OsSchemaInfo schemaInfo) {
        return new ac(schemaInfo);
    }

    // Returns the object itself when it already belongs to this realm, otherwise a copy.
    public static GarminProperties a(bj realm, GarminProperties object, boolean update, Map<by, io.realm.internal.ak> cache) {
        // Differing c fields on the two realms throw IllegalArgumentException; equal g() values
        // return the object itself.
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
        // A source already in the cache, such as one shared by two devices, returns its earlier
        // copy.
        io.realm.internal.ak cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GarminProperties) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    // Creates a new managed object and copies the fields into it.
    public static GarminProperties b(bj realm, GarminProperties newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GarminProperties) cachedRealmObject;
        } else {
            // No key is passed, so each call that gets here adds a new row; it is cached under the
            // source before trial is copied.
            GarminProperties realmObject = realm.a(GarminProperties.class, false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.ak) realmObject);

            ad realmObjectSource = (ad) newObject;
            ad realmObjectCopy = (ad) realmObject;

            // A null trial is copied as null, so the copy keeps the source's state.
            realmObjectCopy.realmSet$trial(realmObjectSource.realmGet$trial());
            return realmObject;
        }
    }

    // Makes an unmanaged copy, going no deeper than maxDepth.
    public static GarminProperties a(GarminProperties realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        // Example: reached from GarminDeviceRealmProxy at depth 1 with maxDepth 0, this returns
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        GarminProperties unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new GarminProperties();
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy, refilling it when reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // A copy cached at the same or a lower depth is returned as is; reached at a lower
                // depth, it is refilled below.
                return (GarminProperties) cachedObject.b;
            }
            unmanagedObject = (GarminProperties) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // trial is copied boxed, so null stays null in the detached copy.
        ad unmanagedCopy = (ad) unmanagedObject;
        ad realmSource = (ad) realmObject;

        // Deep copy of trial
        unmanagedCopy.realmSet$trial(realmSource.realmGet$trial());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        if (!ca.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("GarminProperties = proxy[");
        stringBuilder.append("{trial:");
        // Prints true, false or null.
        stringBuilder.append(realmGet$trial() != null ? (Object) realmGet$trial() : "null");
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
        // Same three values that equals compares, so equal proxies hash equal.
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
        // Exact class match: a plain GarminProperties never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        GarminPropertiesRealmProxy aGarminProperties = (GarminPropertiesRealmProxy)o;

        String path = d.a().g();
        String otherPath = aGarminProperties.d.a().g();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = d.b().getTable().g();
        String otherTableName = aGarminProperties.d.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm g(), table g() and row index is enough; trial is never compared.
        if (d.b().getIndex() != aGarminProperties.d.b().getIndex()) return false;

        return true;
    }

    public static String c() {
        // GarminDeviceRealmProxy's schema names this same string as its link target.
        return "GarminProperties";
    }
}
