// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one configuration (one path) for the life of the process: a table of model objects
 * per class, the primary-key index, the write lock and the change listeners. Managed objects are
 * model instances held here; every Realm instance of the same path reads and writes the same ones.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    /** The configuration last opened at the store's schema version. */
    volatile RealmConfiguration configuration;
    long schemaVersion;
    /** Bumped on every structural change and on every commit; results re-read when it moves. */
    volatile long version;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    final ThreadLocal<Realm> threadRealm = new ThreadLocal<>();
    final List<BaseRealm> openRealms = new CopyOnWriteArrayList<>();
    final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private Snapshot txnSnapshot;
    private List<Object> txnCreated;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.path = configuration.getPath();
        this.schemaVersion = configuration.getSchemaVersion();
    }

    /** The store of the configuration's path, created at its schema version or migrated up to it. */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(store.path, store);
                return store;
            }
            long old = store.schemaVersion;
            long wanted = configuration.getSchemaVersion();
            if (wanted < old) {
                throw new IllegalArgumentException(String.format(
                        "Provided schema version %d is less than last set version %d.", wanted, old));
            }
            if (wanted > old) {
                if (configuration.getMigration() != null) {
                    DynamicRealm dynamicRealm = new DynamicRealm(configuration, store);
                    dynamicRealm.beginTransaction();
                    try {
                        configuration.getMigration().migrate(dynamicRealm, old, wanted);
                        store.schemaVersion = wanted;
                        store.configuration = configuration;
                        dynamicRealm.commitTransaction();
                    } catch (RuntimeException | Error e) {
                        dynamicRealm.cancelTransaction();
                        throw e;
                    } finally {
                        dynamicRealm.close();
                    }
                } else {
                    throw new RealmMigrationNeededException(store.path,
                            "Migration is required due to schema version change from " + old + " to " + wanted);
                }
            }
            return store;
        }
    }

    static RealmStore existing(String path) {
        synchronized (STORES) {
            return STORES.get(path);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Model classes

    enum Kind { VALUE, LINK, LIST, MUTABLE_INTEGER, BACKLINK }

    static final class Prop {
        final Field field;
        final Kind kind;
        /** LINK: the linked class; LIST: the element class; BACKLINK: the owner class. */
        final Class<?> target;
        final String backlinkField;

        Prop(Field field, Kind kind, Class<?> target, String backlinkField) {
            this.field = field;
            this.kind = kind;
            this.target = target;
            this.backlinkField = backlinkField;
        }

        Object get(Object o) {
            try {
                return field.get(o);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object o, Object value) {
            try {
                field.set(o, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        String name() {
            return field.getName();
        }
    }

    static final class ModelInfo {
        final Class<?> clazz;
        final List<Prop> props = new ArrayList<>();      // stored ones, no backlinks
        final List<Prop> backlinks = new ArrayList<>();
        final Map<String, Prop> byName = new HashMap<>();
        Prop primaryKey;

        ModelInfo(Class<?> clazz) {
            this.clazz = clazz;
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    Prop p;
                    LinkingObjects linking = f.getAnnotation(LinkingObjects.class);
                    if (linking != null) {
                        p = new Prop(f, Kind.BACKLINK, elementClass(f), linking.value());
                        backlinks.add(p);
                        byName.put(f.getName(), p);
                        continue;
                    }
                    Class<?> type = f.getType();
                    if (RealmList.class.isAssignableFrom(type)) {
                        p = new Prop(f, Kind.LIST, elementClass(f), null);
                    } else if (RealmModel.class.isAssignableFrom(type)) {
                        p = new Prop(f, Kind.LINK, type, null);
                    } else if (type == MutableRealmInteger.class) {
                        p = new Prop(f, Kind.MUTABLE_INTEGER, null, null);
                    } else {
                        p = new Prop(f, Kind.VALUE, type, null);
                    }
                    props.add(p);
                    byName.put(f.getName(), p);
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = p;
                    }
                }
            }
        }

        private static Class<?> elementClass(Field f) {
            Type t = f.getGenericType();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            return Object.class;
        }

        Prop prop(String name) {
            Prop p = byName.get(name);
            if (p == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + clazz.getSimpleName() + "'.");
            }
            return p;
        }
    }

    private static final Map<Class<?>, ModelInfo> INFOS = new ConcurrentHashMap<>();

    static ModelInfo info(Class<?> clazz) {
        return INFOS.computeIfAbsent(clazz, ModelInfo::new);
    }

    static boolean isModel(Object o) {
        return o instanceof RealmModel;
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                return (E) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, clazz);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e2);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Object states: which store holds an object and whether it was deleted

    private static final Map<Object, Object[]> FOREIGN_STATES = new IdentityHashMap<>();

    static RealmStore storeOf(Object o) {
        if (o instanceof RealmObject) {
            return ((RealmObject) o).realm$store;
        }
        synchronized (FOREIGN_STATES) {
            Object[] s = FOREIGN_STATES.get(o);
            return s == null ? null : (RealmStore) s[0];
        }
    }

    static boolean isDeleted(Object o) {
        if (o instanceof RealmObject) {
            return ((RealmObject) o).realm$deleted;
        }
        synchronized (FOREIGN_STATES) {
            Object[] s = FOREIGN_STATES.get(o);
            return s != null && (Boolean) s[1];
        }
    }

    static void setState(Object o, RealmStore store, boolean deleted) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realm$store = store;
            ((RealmObject) o).realm$deleted = deleted;
        } else {
            synchronized (FOREIGN_STATES) {
                FOREIGN_STATES.put(o, new Object[]{store, deleted});
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Tables

    private static final Object NULL_KEY = new Object();

    static final class Table {
        final ArrayList<Object> rows = new ArrayList<>();
        final HashMap<Object, Object> byKey = new HashMap<>();
    }

    static Object key(Object pk) {
        if (pk == null) {
            return NULL_KEY;
        }
        if (pk instanceof Byte || pk instanceof Short || pk instanceof Integer) {
            return ((Number) pk).longValue();
        }
        return pk;
    }

    private Table table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new Table());
    }

    /** A copy of the rows of a class, in insertion order. */
    synchronized List<Object> rows(Class<?> clazz) {
        Table t = tables.get(clazz);
        return t == null ? new ArrayList<>() : new ArrayList<>(t.rows);
    }

    /** Every stored object as text: the class, then one line of field values per object. */
    synchronized String dump() {
        StringBuilder out = new StringBuilder();
        out.append("# ").append(path).append(", schema version ").append(schemaVersion).append('\n');
        for (Map.Entry<Class<?>, Table> e : tables.entrySet()) {
            ModelInfo info = info(e.getKey());
            out.append(e.getKey().getSimpleName()).append(" (").append(e.getValue().rows.size()).append(")\n");
            for (Object row : e.getValue().rows) {
                out.append("  {");
                for (int i = 0; i < info.props.size(); i++) {
                    Prop p = info.props.get(i);
                    out.append(i == 0 ? "" : ", ").append(p.name()).append('=').append(describe(p.get(row)));
                }
                out.append("}\n");
            }
        }
        return out.toString();
    }

    private String describe(Object value) {
        if (value == null) {
            return "null";
        }
        if (isModel(value)) {
            ModelInfo info = info(value.getClass());
            Object id = info.primaryKey != null ? info.primaryKey.get(value)
                    : "#" + indexOfIdentity(tables.get(value.getClass()), value);
            return value.getClass().getSimpleName() + "(" + id + ")";
        }
        if (value instanceof RealmList) {
            StringBuilder b = new StringBuilder("[");
            for (Object e : ((RealmList<?>) value).data) {
                b.append(b.length() == 1 ? "" : ", ").append(describe(e));
            }
            return b.append(']').toString();
        }
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        }
        if (value instanceof String) {
            return '"' + ((String) value).replace("\n", "\\n") + '"';
        }
        return String.valueOf(value);
    }

    private static int indexOfIdentity(Table t, Object o) {
        if (t != null) {
            for (int i = 0; i < t.rows.size(); i++) {
                if (t.rows.get(i) == o) {
                    return i;
                }
            }
        }
        return -1;
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<>(tables.keySet());
    }

    synchronized Object findByKey(Class<?> clazz, Object pk) {
        Table t = tables.get(clazz);
        return t == null ? null : t.byKey.get(key(pk));
    }

    private synchronized void insertRow(Object o) {
        Class<?> clazz = o.getClass();
        Table t = table(clazz);
        ModelInfo info = info(clazz);
        if (info.primaryKey != null) {
            t.byKey.put(key(info.primaryKey.get(o)), o);
        }
        t.rows.add(o);
        setState(o, this, false);
        if (txnCreated != null) {
            txnCreated.add(o);
        }
        version++;
    }

    // ---------------------------------------------------------------------------------------------
    // Transactions

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            txnSnapshot = new Snapshot();
            txnCreated = new ArrayList<>();
        }
    }

    void commit() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        }
        // A failure here leaves the transaction open, for the caller to cancel.
        adoptUnmanagedValues();
        synchronized (this) {
            txnSnapshot = null;
            txnCreated = null;
            version++;
        }
        writeLock.unlock();
        notifyListeners();
    }

    void cancel() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Can't cancel a non existing write transaction.");
        }
        try {
            synchronized (this) {
                txnSnapshot.restore();
                for (Object o : txnCreated) {
                    setState(o, this, true);
                }
                txnSnapshot = null;
                txnCreated = null;
                version++;
            }
        } finally {
            writeLock.unlock();
        }
    }

    /** The values of every managed object when a transaction began, to put back on cancel. */
    private final class Snapshot {
        final Map<Class<?>, ArrayList<Object>> rows = new HashMap<>();
        final Map<Class<?>, HashMap<Object, Object>> keys = new HashMap<>();
        final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, Table> e : tables.entrySet()) {
                rows.put(e.getKey(), new ArrayList<>(e.getValue().rows));
                keys.put(e.getKey(), new HashMap<>(e.getValue().byKey));
                List<Prop> props = info(e.getKey()).props;
                for (Object o : e.getValue().rows) {
                    Object[] v = new Object[props.size()];
                    for (int i = 0; i < v.length; i++) {
                        Prop p = props.get(i);
                        Object value = p.get(o);
                        if (p.kind == Kind.LIST && value != null) {
                            v[i] = new Object[]{value, new ArrayList<>(((RealmList<?>) value).data)};
                        } else if (p.kind == Kind.MUTABLE_INTEGER && value != null) {
                            v[i] = new Object[]{value, ((MutableRealmInteger) value).get()};
                        } else {
                            v[i] = value;
                        }
                    }
                    values.put(o, v);
                }
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void restore() {
            tables.clear();
            for (Map.Entry<Class<?>, ArrayList<Object>> e : rows.entrySet()) {
                Table t = table(e.getKey());
                t.rows.addAll(e.getValue());
                t.byKey.putAll(keys.get(e.getKey()));
                List<Prop> props = info(e.getKey()).props;
                for (Object o : e.getValue()) {
                    Object[] v = values.get(o);
                    for (int i = 0; i < v.length; i++) {
                        Prop p = props.get(i);
                        if (p.kind == Kind.LIST && v[i] != null) {
                            Object[] lv = (Object[]) v[i];
                            RealmList list = (RealmList) lv[0];
                            list.data.clear();
                            list.data.addAll((List) lv[1]);
                            p.set(o, list);
                        } else if (p.kind == Kind.MUTABLE_INTEGER && v[i] != null) {
                            Object[] mv = (Object[]) v[i];
                            ((MutableRealmInteger) mv[0]).value = (Long) mv[1];
                            p.set(o, mv[0]);
                        } else {
                            p.set(o, v[i]);
                        }
                    }
                    setState(o, RealmStore.this, false);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Copies into and out of the store

    /**
     * The managed object for an unmanaged one: a new row, or with update the row holding its
     * primary key, its fields set from the given object. Linked objects and list elements are
     * copied the same way. A managed object of this store is returned as it is.
     */
    @SuppressWarnings("unchecked")
    <E> E copyToStore(E object, boolean update, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        checkInTransaction();
        RealmStore owner = storeOf(object);
        if (owner == this) {
            if (isDeleted(object)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied to Realm.");
            }
            return object;
        }
        if (owner != null) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other paths cannot be copied.");
        }
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        Class<?> clazz = object.getClass();
        ModelInfo info = info(clazz);
        Object target = null;
        if (info.primaryKey != null) {
            Object pk = info.primaryKey.get(object);
            target = findByKey(clazz, pk);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + pk + " .");
            }
        }
        boolean created = target == null;
        if (created) {
            target = newInstance(clazz);
        }
        done.put(object, target);
        for (Prop p : info.props) {
            setFromValue(target, p, p.get(object), update, false, done);
        }
        if (created) {
            insertRow(target);
            bindBacklinks(target);
        } else {
            synchronized (this) {
                version++;
            }
        }
        return (E) target;
    }

    /**
     * Sets a field of a managed object from a value. Linked objects and list elements that are
     * unmanaged are copied in: with the given update flag for a copy (as copyToRealm and
     * copyToRealmOrUpdate do), or as a setter does (updating when their class has a primary key).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setFromValue(Object target, Prop p, Object value, boolean update, boolean asSetter,
                              IdentityHashMap<Object, Object> done) {
        switch (p.kind) {
            case LINK:
                p.set(target, asSetter ? adopt(value, update, done) : nested(value, update, done));
                break;
            case LIST: {
                RealmList list = managedList(target, p);
                List<Object> elements = value == null ? new ArrayList<>() : new ArrayList<>(((RealmList) value).data);
                list.data.clear();
                for (Object e : elements) {
                    list.data.add(!isModel(e) ? e : asSetter ? adopt(e, update, done) : nested(e, update, done));
                }
                break;
            }
            case MUTABLE_INTEGER: {
                MutableRealmInteger mine = (MutableRealmInteger) p.get(target);
                Long v = value == null ? null : ((MutableRealmInteger) value).get();
                if (mine == null || mine == value) {
                    mine = new MutableRealmInteger(v);
                    p.set(target, mine);
                } else {
                    mine.value = v;
                }
                mine.store = this;
                break;
            }
            default:
                p.set(target, value);
        }
    }

    private Object nested(Object value, boolean update, IdentityHashMap<Object, Object> done) {
        return value == null || storeOf(value) == this ? value : copyToStore(value, update, done);
    }

    /**
     * An object set on a managed object or added to a managed list, as the store keeps it: copied
     * in when unmanaged, updating the stored one when its class has a primary key.
     */
    Object adopt(Object value, boolean update, IdentityHashMap<Object, Object> done) {
        if (value == null || storeOf(value) == this) {
            return value;
        }
        boolean withKey = info(value.getClass()).primaryKey != null;
        return copyToStore(value, update || withKey, done);
    }

    /** The object's own managed list for a list field, made when the field holds none. */
    @SuppressWarnings("rawtypes")
    private RealmList managedList(Object owner, Prop p) {
        RealmList list = (RealmList) p.get(owner);
        if (list == null || list.owner != owner || list.store != this) {
            RealmList fresh = new RealmList();
            if (list != null) {
                fresh.data.addAll(list.data);
            }
            fresh.store = this;
            fresh.owner = owner;
            p.set(owner, fresh);
            list = fresh;
        }
        return list;
    }

    private void bindBacklinks(Object target) {
        for (Prop p : info(target.getClass()).backlinks) {
            p.set(target, RealmResults.backlinks(this, p.target, p.backlinkField, target));
        }
    }

    /** A new managed object with the class's default values (and the given primary key). */
    <E> E createObject(Class<E> clazz, boolean withKey, Object primaryKey) {
        checkInTransaction();
        ModelInfo info = info(clazz);
        if (info.primaryKey != null && !withKey) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use"
                    + " 'createObject(Class<E>, Object)' instead.");
        }
        if (info.primaryKey == null && withKey) {
            throw new IllegalStateException("'" + clazz.getSimpleName() + "' has no primary key defined.");
        }
        if (withKey && findByKey(clazz, primaryKey) != null) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKey + " .");
        }
        E target = newInstance(clazz);
        if (withKey) {
            info.primaryKey.set(target, primaryKey instanceof Number ? convertNumber((Number) primaryKey,
                    info.primaryKey.field.getType()) : primaryKey);
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (Prop p : info.props) {
            if (p.kind != Kind.VALUE) {
                setFromValue(target, p, p.get(target), true, true, done);
            }
        }
        insertRow(target);
        bindBacklinks(target);
        return target;
    }

    /** An unmanaged copy of a managed object, links followed to the given depth. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> E copyOut(E object, int depth, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        Class<?> clazz = object.getClass();
        E copy = (E) newInstance(clazz);
        done.put(object, copy);
        ModelInfo info = info(clazz);
        for (Prop p : info.props) {
            Object value = p.get(object);
            switch (p.kind) {
                case LINK:
                    p.set(copy, depth > 0 ? copyOut(value, depth - 1, done) : null);
                    break;
                case LIST: {
                    if (value == null || depth <= 0 && isModelClass(p.target)) {
                        p.set(copy, value == null ? null : new RealmList());
                        break;
                    }
                    RealmList list = new RealmList();
                    for (Object e : ((RealmList<?>) value).data) {
                        list.data.add(isModel(e) ? copyOut(e, depth - 1, done) : e);
                    }
                    p.set(copy, list);
                    break;
                }
                case MUTABLE_INTEGER:
                    p.set(copy, value == null ? null : new MutableRealmInteger(((MutableRealmInteger) value).get()));
                    break;
                default:
                    p.set(copy, value);
            }
        }
        for (Prop p : info.backlinks) {
            p.set(copy, null);
        }
        return copy;
    }

    static boolean isModelClass(Class<?> c) {
        return c != null && RealmModel.class.isAssignableFrom(c);
    }

    /** Removes every stored object of every class. */
    void deleteAll() {
        checkInTransaction();
        List<Object> all = new ArrayList<>();
        synchronized (this) {
            for (Table t : tables.values()) {
                all.addAll(t.rows);
            }
        }
        for (Object o : all) {
            if (!isDeleted(o)) {
                delete(o);
            }
        }
    }

    /** Removes the object, and every link and list entry pointing at it. */
    void delete(Object object) {
        checkInTransaction();
        if (storeOf(object) != this) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (isDeleted(object)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate"
                    + " RealmObjects with Realm.createObject()");
        }
        synchronized (this) {
            Table t = tables.get(object.getClass());
            if (t != null) {
                removeIdentity(t.rows, object);
                ModelInfo info = info(object.getClass());
                if (info.primaryKey != null) {
                    Object k = key(info.primaryKey.get(object));
                    if (t.byKey.get(k) == object) {
                        t.byKey.remove(k);
                    }
                }
            }
            setState(object, this, true);
            for (Map.Entry<Class<?>, Table> e : tables.entrySet()) {
                List<Prop> props = info(e.getKey()).props;
                for (Object row : e.getValue().rows) {
                    for (Prop p : props) {
                        if (p.kind == Kind.LINK && p.get(row) == object) {
                            p.set(row, null);
                        } else if (p.kind == Kind.LIST) {
                            RealmList<?> list = (RealmList<?>) p.get(row);
                            if (list != null) {
                                list.data.removeIf(x -> x == object);
                            }
                        }
                    }
                }
            }
            version++;
        }
    }

    static void removeIdentity(List<?> list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                list.remove(i);
                return;
            }
        }
    }

    synchronized void touch() {
        version++;
    }

    /**
     * What setters put on managed objects during a transaction: unmanaged linked objects and
     * unmanaged lists are copied in at commit, as Realm does when they are set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void adoptUnmanagedValues() {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        boolean again = true;
        while (again) {
            again = false;
            for (Class<?> clazz : classes()) {
                ModelInfo info = info(clazz);
                for (Object row : rows(clazz)) {
                    for (Prop p : info.props) {
                        Object value = p.get(row);
                        if (p.kind == Kind.LINK && value != null && storeOf(value) != this) {
                            p.set(row, adopt(value, false, done));
                            again = true;
                        } else if (p.kind == Kind.LINK && value != null && isDeleted(value)) {
                            p.set(row, null);
                        } else if (p.kind == Kind.LIST) {
                            RealmList list = (RealmList) value;
                            if (list == null || list.owner != row || list.store != this) {
                                setFromValue(row, p, list, false, true, done);
                                again = true;
                            }
                        } else if (p.kind == Kind.MUTABLE_INTEGER && (value == null || ((MutableRealmInteger) value).store != this)) {
                            setFromValue(row, p, value, false, true, done);
                        }
                    }
                }
            }
        }
    }

    static Object convertNumber(Number n, Class<?> type) {
        if (type == long.class || type == Long.class) {
            return n.longValue();
        }
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        }
        if (type == short.class || type == Short.class) {
            return n.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return n.byteValue();
        }
        if (type == double.class || type == Double.class) {
            return n.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return n.floatValue();
        }
        return n;
    }

    // ---------------------------------------------------------------------------------------------
    // Change listeners

    /** Identity of an object inside a fingerprint. */
    static final class Ref {
        final Object o;

        Ref(Object o) {
            this.o = o;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Ref && ((Ref) other).o == o;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(o);
        }
    }

    private static final Object DELETED = "<deleted>";

    /** The values an object shows, following links to the given depth, to tell whether it changed. */
    static Object fingerprint(Object value, int depth) {
        return fingerprint(value, depth, new IdentityHashMap<>());
    }

    /** Objects already on the way from the first one are taken by identity only. */
    private static Object fingerprint(Object value, int depth, IdentityHashMap<Object, Boolean> onPath) {
        if (value == null) {
            return null;
        }
        if (isModel(value)) {
            if (isDeleted(value)) {
                return DELETED;
            }
            if (depth <= 0 || onPath.containsKey(value)) {
                return new Ref(value);
            }
            onPath.put(value, true);
            List<Object> fp = new ArrayList<>();
            fp.add(new Ref(value));
            for (Prop p : info(value.getClass()).props) {
                fp.add(fingerprint(p.get(value), depth - 1, onPath));
            }
            onPath.remove(value);
            return fp;
        }
        if (value instanceof RealmList) {
            List<Object> fp = new ArrayList<>();
            for (Object e : ((RealmList<?>) value).data) {
                fp.add(fingerprint(e, depth, onPath));
            }
            return fp;
        }
        if (value instanceof MutableRealmInteger) {
            return ((MutableRealmInteger) value).get();
        }
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    /** Field names whose values differ between two fingerprints of the same object. */
    static String[] changedFields(Object objectClassHolder, Object before, Object after) {
        List<String> changed = new ArrayList<>();
        if (before instanceof List && after instanceof List) {
            List<Prop> props = info(objectClassHolder.getClass()).props;
            List<?> b = (List<?>) before;
            List<?> a = (List<?>) after;
            for (int i = 0; i < props.size(); i++) {
                if (!Objects.equals(b.get(i + 1), a.get(i + 1))) {
                    changed.add(props.get(i).name());
                }
            }
        }
        return changed.toArray(new String[0]);
    }

    /** One listener: what it watched when last told, and how to tell it again. */
    abstract static class Registration {
        final RealmStore store;
        final Object listener;
        final Thread thread;
        final Handler handler;
        final AtomicBoolean scheduled = new AtomicBoolean();
        Object state;
        boolean initial;
        volatile boolean removed;

        Registration(RealmStore store, Object listener, boolean initial) {
            this.store = store;
            this.listener = listener;
            this.thread = Thread.currentThread();
            this.handler = looperHandler();
            this.initial = initial;
        }

        abstract Object target();

        abstract Object capture();

        /** Tells the listener about the change from the old state to the new one. */
        abstract void deliver(Object before, Object after, boolean initialCall);

        void check() {
            scheduled.set(false);
            if (removed) {
                return;
            }
            Object now;
            synchronized (store) {
                now = capture();
            }
            if (initial) {
                initial = false;
                Object before = state;
                state = now;
                deliver(before, now, true);
                return;
            }
            if (!Objects.equals(state, now)) {
                Object before = state;
                state = now;
                deliver(before, now, false);
            }
        }

        void schedule() {
            if (removed || !scheduled.compareAndSet(false, true)) {
                return;
            }
            if (handler == null) {
                check();
            } else {
                handler.post(this::check);
            }
        }
    }

    static Handler looperHandler() {
        try {
            Looper looper = Looper.myLooper();
            return looper == null ? null : new Handler(looper);
        } catch (Throwable t) {
            return null;
        }
    }

    void addRegistration(Registration r) {
        if (!r.initial) {
            synchronized (this) {
                r.state = r.capture();
            }
        }
        registrations.add(r);
        if (r.initial) {
            r.schedule();
        }
    }

    void removeRegistrations(Object target, Object listener) {
        for (Registration r : registrations) {
            if (r.target() == target && (listener == null || r.listener == listener)) {
                r.removed = true;
                registrations.remove(r);
            }
        }
    }

    void removeRegistrationsOf(Thread thread) {
        for (Registration r : registrations) {
            if (r.thread == thread) {
                r.removed = true;
                registrations.remove(r);
            }
        }
    }

    void notifyListeners() {
        for (Registration r : registrations) {
            r.schedule();
        }
    }

    /** Delivers at once what changed for the listeners of this thread (Realm.refresh). */
    void checkListenersOf(Thread thread) {
        for (Registration r : registrations) {
            if (r.thread == thread) {
                r.check();
            }
        }
    }

    /**
     * Old and new state of a collection: its elements and each element's fingerprint, which follows
     * links four levels deep as Realm's own collection notifications do.
     */
    static Object collectionState(Collection<?> elements) {
        List<Object> refs = new ArrayList<>();
        List<Object> fps = new ArrayList<>();
        for (Object e : elements) {
            refs.add(isModel(e) ? new Ref(e) : e);
            fps.add(fingerprint(e, 4));
        }
        return Arrays.asList(refs, fps);
    }

    /** The change between two collection states, as Realm reports it. */
    static OrderedCollectionChangeSet changeSet(Object before, Object after, boolean initial) {
        if (initial || before == null) {
            return new ChangeSet(OrderedCollectionChangeSet.State.INITIAL, new int[0], new int[0], new int[0]);
        }
        List<?> oldRefs = (List<?>) ((List<?>) before).get(0);
        List<?> oldFps = (List<?>) ((List<?>) before).get(1);
        List<?> newRefs = (List<?>) ((List<?>) after).get(0);
        List<?> newFps = (List<?>) ((List<?>) after).get(1);
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < oldRefs.size(); i++) {
            if (!newRefs.contains(oldRefs.get(i))) {
                deletions.add(i);
            }
        }
        for (int j = 0; j < newRefs.size(); j++) {
            int i = oldRefs.indexOf(newRefs.get(j));
            if (i < 0) {
                insertions.add(j);
            } else if (!Objects.equals(oldFps.get(i), newFps.get(j)) || deletions.isEmpty() && insertions.isEmpty() && i != j) {
                changes.add(j);
            }
        }
        return new ChangeSet(OrderedCollectionChangeSet.State.UPDATE, toArray(deletions), toArray(insertions), toArray(changes));
    }

    private static int[] toArray(List<Integer> l) {
        int[] a = new int[l.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = l.get(i);
        }
        return a;
    }

    static final class ChangeSet implements OrderedCollectionChangeSet {
        private final State state;
        private final int[] deletions;
        private final int[] insertions;
        private final int[] changes;

        ChangeSet(State state, int[] deletions, int[] insertions, int[] changes) {
            this.state = state;
            this.deletions = deletions;
            this.insertions = insertions;
            this.changes = changes;
        }

        @Override
        public Range[] getDeletionRanges() {
            return ranges(deletions);
        }

        @Override
        public Range[] getInsertionRanges() {
            return ranges(insertions);
        }

        @Override
        public Range[] getChangeRanges() {
            return ranges(changes);
        }

        @Override
        public State getState() {
            return state;
        }

        private static Range[] ranges(int[] indices) {
            List<Range> ranges = new ArrayList<>();
            int i = 0;
            while (i < indices.length) {
                int start = indices[i];
                int len = 1;
                while (i + len < indices.length && indices[i + len] == start + len) {
                    len++;
                }
                ranges.add(new Range(start, len));
                i += len;
            }
            return ranges.toArray(new Range[0]);
        }
    }

    static final class ObjectChanges implements ObjectChangeSet {
        private final boolean deleted;
        private final String[] fields;

        ObjectChanges(boolean deleted, String[] fields) {
            this.deleted = deleted;
            this.fields = fields;
        }

        @Override
        public boolean isDeleted() {
            return deleted;
        }

        @Override
        public String[] getChangedFields() {
            return fields;
        }

        @Override
        public boolean isFieldChanged(String fieldName) {
            return Arrays.asList(fields).contains(fieldName);
        }
    }
}
