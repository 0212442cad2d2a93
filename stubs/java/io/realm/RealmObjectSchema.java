// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** One stored class, for a migration to change its objects. */
public class RealmObjectSchema {

    /** Applied to each object of the class by transform(). */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    private final Class<?> clazz;

    RealmObjectSchema(RealmStore store, Class<?> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmObjectSchema transform(Function function) {
        store.checkInTransaction();
        for (Object object : store.rows(clazz)) {
            function.apply(new DynamicRealmObject(object));
        }
        store.touch();
        return this;
    }
}
