// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live outcome of a query: it reads the store again whenever the store changed, so it always
 * shows the objects that match now. Iterating walks a snapshot taken when the iteration starts.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final BaseRealm realm;
    final RealmStore store;
    private final RealmQuery<E> query;
    /** The last evaluation and the store version it was made at. */
    private volatile Object[] cache;
    private volatile boolean loaded;

    RealmResults(BaseRealm realm, RealmStore store, RealmQuery<E> query, boolean async) {
        this.realm = realm;
        this.store = store;
        this.query = query;
        this.loaded = !async;
        if (async) {
            android.os.Handler handler = RealmStore.looperHandler();
            if (handler == null) {
                loaded = true;
            } else {
                handler.post(() -> loaded = true);
            }
        }
    }

    /** The objects of the owner class whose field links to the target. */
    static <E> RealmResults<E> backlinks(RealmStore store, Class<E> ownerClass, String fieldName, Object target) {
        RealmQuery<E> query = RealmQuery.forCollection(null, store, ownerClass, () -> {
            @SuppressWarnings("unchecked")
            List<E> rows = (List<E>) store.rows(ownerClass);
            return rows;
        }).linksTo(fieldName, target);
        return new RealmResults<>(null, store, query, false);
    }

    @SuppressWarnings("unchecked")
    private List<E> data() {
        long version = store.version;
        Object[] c = cache;
        if (c == null || (Long) c[0] != version) {
            c = new Object[]{version, query.evaluate()};
            cache = c;
        }
        return (List<E>) c[1];
    }

    @Override
    public E get(int location) {
        return data().get(location);
    }

    @Override
    public int size() {
        return data().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(data()).iterator();
    }

    @Override
    public E first() {
        List<E> d = data();
        if (d.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return d.get(0);
    }

    /** The first object, or the given default when there is none. */
    public E first(E defaultValue) {
        List<E> d = data();
        return d.isEmpty() ? defaultValue : d.get(0);
    }

    @Override
    public boolean deleteAllFromRealm() {
        List<E> objects = new ArrayList<>(data());
        store.checkInTransaction();
        for (E o : objects) {
            store.delete(o);
        }
        return !objects.isEmpty();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Listeners

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        register(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        register(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.removeRegistrations(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        store.removeRegistrations(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeRegistrations(this, null);
    }

    public Flowable<RealmResults<E>> asFlowable() {
        return RealmStreams.results(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void register(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        RealmResults<E> results = this;
        store.addRegistration(new RealmStore.Registration(store, listener, !loaded) {
            @Override
            Object target() {
                return results;
            }

            @Override
            Object capture() {
                return RealmStore.collectionState(data());
            }

            @Override
            void deliver(Object before, Object after, boolean initialCall) {
                loaded = true;
                if (listener instanceof OrderedRealmCollectionChangeListener) {
                    ((OrderedRealmCollectionChangeListener) listener).onChange(results,
                            RealmStore.changeSet(before, after, initialCall));
                } else {
                    ((RealmChangeListener) listener).onChange(results);
                }
            }
        });
    }
}
