// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.realm.rx.ObjectChange;

import java.util.function.BiConsumer;

/**
 * Base class of the model classes. A managed object is one the store holds (see RealmStore); an
 * unmanaged one is a plain Java object.
 */
public abstract class RealmObject implements RealmModel {

    /** The store holding this object, null while unmanaged. Not a stored field. */
    transient RealmStore realm$store;
    /** Set once the object was deleted from its store. */
    transient boolean realm$deleted;

    public final void deleteFromRealm() {
        RealmStore store = RealmStore.storeOf(this);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }

    /** An unmanaged object is always valid; a managed one until it is deleted. */
    public final boolean isValid() {
        return realm$store == null || !realm$deleted;
    }

    public boolean isManaged() {
        return realm$store != null;
    }

    /** The open Realm of this thread for the object's store; null for an unmanaged object. */
    public Realm getRealm() {
        return realmOf(this);
    }

    static Realm realmOf(Object object) {
        RealmStore store = RealmStore.storeOf(object);
        if (store == null) {
            return null;
        }
        if (RealmStore.isDeleted(object)) {
            throw new IllegalStateException("This RealmObject was deleted.");
        }
        Realm realm = store.threadRealm.get();
        if (realm != null && !realm.isClosed()) {
            return realm;
        }
        return Realm.getInstance(store.configuration);
    }

    /** Called after each commit that changed this object (or the objects it links to). */
    public final <E> void addChangeListener(RealmChangeListener<E> listener) {
        register(this, listener);
    }

    /** Emits this object now and after each change. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        return RealmStreams.object((E) this);
    }

    /** Emits this object with a null changeset now, then with what changed after each change. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Observable<ObjectChange<E>> asChangesetObservable() {
        return RealmStreams.changesets((E) this);
    }

    /** Registers a RealmChangeListener, or a BiConsumer that also gets the ObjectChangeSet. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void register(Object object, Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        RealmStore store = RealmStore.storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        store.addRegistration(new RealmStore.Registration(store, listener, false) {
            @Override
            Object target() {
                return object;
            }

            @Override
            Object capture() {
                return RealmStore.fingerprint(object, 3);
            }

            @Override
            void deliver(Object before, Object after, boolean initialCall) {
                if (listener instanceof BiConsumer) {
                    boolean deleted = RealmStore.isDeleted(object);
                    ObjectChangeSet changes = new RealmStore.ObjectChanges(deleted,
                            deleted ? new String[0] : RealmStore.changedFields(object, before, after));
                    ((BiConsumer) listener).accept(object, changes);
                } else {
                    ((RealmChangeListener) listener).onChange(object);
                }
            }
        });
    }
}
