// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * The database of one configuration, as seen from one thread. Each thread gets one instance per
 * configuration, counted: getInstance hands it out again, close gives it back. What one instance
 * writes, every instance of the same path reads for as long as the process lives.
 */
public class Realm extends BaseRealm {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private static final Object LOCK = new Object();
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    /** Work done inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            if (applicationContext == null) {
                Context app = context.getApplicationContext();
                applicationContext = app != null ? app : context;
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.open(configuration);
        Realm realm = store.threadRealm.get();
        if (realm == null || realm.isClosed()) {
            realm = new Realm(configuration, store);
            store.threadRealm.set(realm);
        }
        realm.referenceCount++;
        return realm;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (LOCK) {
            return defaultConfiguration;
        }
    }

    /** How many references to instances of this configuration's path are open, on all threads. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        RealmStore store = RealmStore.existing(configuration.getPath());
        if (store == null) {
            return 0;
        }
        int count = 0;
        for (BaseRealm realm : store.openRealms) {
            if (!realm.isClosed()) {
                count += Math.max(realm.referenceCount, 0);
            }
        }
        return count;
    }

    @Override
    void onClosed() {
        if (store.threadRealm.get() == this) {
            store.threadRealm.remove();
        }
        store.removeRegistrationsOf(thread);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return RealmQuery.forTable(this, clazz);
    }

    /** Deletes every object of every class; only inside a transaction. */
    public void deleteAll() {
        checkIfValid();
        store.deleteAll();
    }

    /** Runs the transaction and commits it; when it throws, nothing it wrote stays. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkNotNull(object);
        checkIfValid();
        return store.copyToStore(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkIfValid();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            checkNotNull(object);
            managed.add(store.copyToStore(object, false, done));
        }
        return managed;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkNotNull(object);
        checkHasPrimaryKey(object.getClass());
        checkIfValid();
        return store.copyToStore(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            checkNotNull(object);
            checkHasPrimaryKey(object.getClass());
            managed.add(store.copyToStore(object, true, done));
        }
        return managed;
    }

    public void insertOrUpdate(RealmModel object) {
        checkNotNull(object);
        checkIfValid();
        store.copyToStore(object, true, new IdentityHashMap<>());
    }

    /** An unmanaged deep copy of a managed object. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        checkValidManaged(object);
        return RealmStore.copyOut(object, Integer.MAX_VALUE, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return store.createObject(clazz, false, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return store.createObject(clazz, true, primaryKeyValue);
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.info(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    private void checkValidManaged(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (RealmStore.storeOf(object) == null || RealmStore.isDeleted(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }
}
