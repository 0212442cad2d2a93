/*
 * Backs a Trials model object with a stored row that has one boolean column, tryLive. The getter
 * and setter reach the row through d, using column key c.a; a() binds both once. The static e()
 * declares the one-field schema, and b() returns it. a(bj, ...) checks thread and ownership before
 * b(...) fills a new managed object, and a(Trials, depth, ...) builds a detached copy with a depth
 * limit. equals and hashCode use the d.a().g() string, the table's g() string and the row index.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TrialsRealmProxy extends com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials
    implements cu, io.realm.internal.ak {

    /**
     * Immutable list holding the single field name, matching the one field declared in e().
     */
    private static final List<String> b;
    static {
        List<String> fieldNames = new ArrayList<>(1);
        fieldNames.add("tryLive");
        b = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Holds the column key a for tryLive; a() fills it.
     */
    private ct c;
    private bf<com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials> d;

    TrialsRealmProxy() {
        d.g();
    }

    // Binds this proxy to the object context of the current thread, once.
    @Override
    public void a() {
        // Returning early keeps the first binding if a() is called again.
        if (this.d != null) {
            return;
        }
        // The context's c() becomes c, and its a(), b(), d() and e() go to d's a overloads in that
        // order.
        final j context = (j) e.f_3.get();
        this.c = (ct) context.c();
        this.d = new bf<com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials>(this);
        d.a(context.a());
        d.a(context.b());
        d.a(context.d());
        d.a(context.e());
    }

    @Override
    public boolean realmGet$tryLive() {
        // d.a().e() runs before every read of the row.
        d.a().e();
        return (boolean) d.b().getBoolean(c.a);
    }

    @Override
    public void realmSet$tryLive(boolean value) {
        // When d.f() is true, the write is dropped if d.c() is false and otherwise goes through
        // the row's table with a final true; when d.f() is false, d.a().e() runs first and the
        // boolean is set directly.
        if (d.f()) {
            if (!d.c()) {
                return;
            }
            final io.realm.internal.an row = d.b();
            row.getTable().a(c.a, row.getIndex(), value, true);
        } else {
            d.a().e();
            d.b().setBoolean(c.a, value);
        }
    }

    private static OsObjectSchemaInfo e() {
        // The count 1 equals the single field added below.
        io.realm.internal.v builder = new io.realm.internal.v("Trials", 1, 0);
        builder.a("tryLive", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }

    /**
     * Built once at class load and returned unchanged by b().
     */
    private static final OsObjectSchemaInfo a = e();

    public static OsObjectSchemaInfo b() {
        return a;
    }

    public static ct a(OsSchemaInfo schemaInfo) {
        return new ct(schemaInfo);
    }

    public static String c() {
        return "Trials";
    }

    /**
     * Throws IllegalArgumentException for a proxy whose d().a() has a different c than realm, and
     * returns a proxy unchanged when the g() strings match; anything else goes through the cache
     * to b(...).
     */
    public static com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials a(bj realm, com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials object, boolean update, Map<by, io.realm.internal.ak> cache) {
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
        io.realm.internal.ak cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials) cachedRealmObject;
        } else {
            return b(realm, object, update, cache);
        }
    }

    public static com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials b(bj realm, com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials newObject, boolean update, Map<by, io.realm.internal.ak> cache) {
        io.realm.internal.ak cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials) cachedRealmObject;
        } else {
            // The new object is cached before its value is copied, so a second request for the
            // same source in this run returns this copy.
            com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials realmObject = realm.a(com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials.class, false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.ak) realmObject);

            cu realmObjectSource = (cu) newObject;
            cu realmObjectCopy = (cu) realmObject;

            realmObjectCopy.realmSet$tryLive(realmObjectSource.realmGet$tryLive());
            return realmObject;
        }
    }

    public static com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials a(com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials realmObject, int currentDepth, int maxDepth, Map<by, io.realm.internal.al<by>> cache) {
        // With a limit of 0, a call at depth 1 returns null; a null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.al<by> cachedObject = cache.get(realmObject);
        com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials();
            cache.put(realmObject, new io.realm.internal.al<by>(currentDepth, standaloneObject));
        } else {
            // Reuse the cached copy unless it was made deeper than this call.
            if (currentDepth >= cachedObject.a) {
                return (com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials) cachedObject.b;
            }
            standaloneObject = (com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials) cachedObject.b;
            // A copy first made deeper is refilled and its recorded depth lowered to this
            // shallower call.
            cachedObject.a = currentDepth;
        }
        cu standaloneObjectWithData = (cu) standaloneObject;
        cu realmObjectWithData = (cu) realmObject;

        standaloneObjectWithData.realmSet$tryLive(realmObjectWithData.realmGet$tryLive());

        return standaloneObject;
    }

    @Override
    public String toString() {
        // Invalid objects print a fixed text; valid ones print like Trials =
        // proxy[{tryLive:true}].
        if (!ca.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Trials = proxy[");
        stringBuilder.append("{tryLive:");
        stringBuilder.append(realmGet$tryLive());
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
        // Hashes the same three inputs equals compares, starting from 17 and multiplying by 31 at
        // each step.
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
        // Exact class check, then the two strings and the row index must all match.
        if (o == null || getClass() != o.getClass()) return false;

        TrialsRealmProxy aTrials = (TrialsRealmProxy)o;

        String realmName = d.a().g();
        String otherRealmName = aTrials.d.a().g();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = d.b().getTable().g();
        String otherTableName = aTrials.d.b().getTable().g();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (d.b().getIndex() != aTrials.d.b().getIndex()) return false;

        return true;
    }

}
