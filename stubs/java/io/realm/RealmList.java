// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Unmanaged it is a plain list. Managed (the list of a stored object) it
 * may only change inside a write transaction, and unmanaged objects added to it are copied into
 * the store first.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final ArrayList<E> data = new ArrayList<>();
    /** The store of the owning object; null while unmanaged. */
    RealmStore store;
    Object owner;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        Collections.addAll(data, objects);
    }

    @Override
    public boolean isManaged() {
        return store != null;
    }

    @Override
    public boolean isValid() {
        return store == null || !RealmStore.isDeleted(owner);
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    private void checkWritable() {
        if (store != null) {
            store.checkInTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private E adopt(E object) {
        if (store != null && RealmStore.isModel(object)) {
            return (E) store.adopt(object, false, new IdentityHashMap<>());
        }
        return object;
    }

    private void changed() {
        if (store != null) {
            store.touch();
        }
    }

    @Override
    public E get(int location) {
        return data.get(location);
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public void add(int location, E object) {
        checkWritable();
        data.add(location, adopt(object));
        modCount++;
        changed();
    }

    @Override
    public E set(int location, E object) {
        checkWritable();
        E old = data.set(location, adopt(object));
        changed();
        return old;
    }

    @Override
    public E remove(int location) {
        checkWritable();
        E old = data.remove(location);
        modCount++;
        changed();
        return old;
    }

    @Override
    public void clear() {
        checkWritable();
        data.clear();
        modCount++;
        changed();
    }

    // ---------------------------------------------------------------------------------------------
    // Managed-only operations

    private RealmStore managedStore() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        return store;
    }

    @Override
    public E first() {
        if (data.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return data.get(0);
    }

    /** Deletes the elements' objects from the store (which also takes them out of this list). */
    @Override
    public boolean deleteAllFromRealm() {
        RealmStore s = managedStore();
        s.checkInTransaction();
        List<E> objects = new ArrayList<>(data);
        for (E o : objects) {
            s.delete(o);
        }
        return !objects.isEmpty();
    }

    // ---------------------------------------------------------------------------------------------
    // Listeners

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        register(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        register(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        managedStore().removeRegistrations(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        managedStore().removeRegistrations(this, listener);
    }

    public Flowable<RealmList<E>> asFlowable() {
        managedStore();
        return RealmStreams.list(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void register(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        RealmStore s = managedStore();
        RealmList<E> list = this;
        s.addRegistration(new RealmStore.Registration(s, listener, false) {
            @Override
            Object target() {
                return list;
            }

            @Override
            Object capture() {
                return RealmStore.collectionState(new ArrayList<>(data));
            }

            @Override
            void deliver(Object before, Object after, boolean initialCall) {
                if (listener instanceof OrderedRealmCollectionChangeListener) {
                    ((OrderedRealmCollectionChangeListener) listener).onChange(list,
                            RealmStore.changeSet(before, after, initialCall));
                } else {
                    ((RealmChangeListener) listener).onChange(list);
                }
            }
        });
    }
}
