// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;
import io.realm.rx.ObjectChange;

import java.util.function.BiConsumer;

/**
 * The Rx streams of results, lists and objects: they emit the live collection or object at once
 * (results once loaded) and again after each change, through a change listener that disposing
 * removes. The objects emitted are the live ones, as RealmObservableFactory(false) gives them.
 */
final class RealmStreams {

    private RealmStreams() {
    }

    static <E> Flowable<RealmResults<E>> results(RealmResults<E> results) {
        return Flowable.create(emitter -> {
            RealmChangeListener<RealmResults<E>> listener = r -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(r);
                }
            };
            results.addChangeListener(listener);
            emitter.setDisposable(Disposables.fromRunnable(() -> results.store.removeRegistrations(results, listener)));
            if (results.isLoaded()) {
                emitter.onNext(results);
            }
        }, BackpressureStrategy.LATEST);
    }

    static <E> Flowable<RealmList<E>> list(RealmList<E> list) {
        return Flowable.create(emitter -> {
            RealmChangeListener<RealmList<E>> listener = l -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(l);
                }
            };
            list.addChangeListener(listener);
            emitter.setDisposable(Disposables.fromRunnable(() -> list.store.removeRegistrations(list, listener)));
            emitter.onNext(list);
        }, BackpressureStrategy.LATEST);
    }

    static <E extends RealmModel> Flowable<E> object(E object) {
        return Flowable.create(emitter -> {
            RealmChangeListener<E> listener = o -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(o);
                }
            };
            RealmObject.register(object, listener);
            emitter.setDisposable(Disposables.fromRunnable(
                    () -> RealmStore.storeOf(object).removeRegistrations(object, listener)));
            emitter.onNext(object);
        }, BackpressureStrategy.LATEST);
    }

    static <E extends RealmModel> Observable<ObjectChange<E>> changesets(E object) {
        return Observable.create(emitter -> {
            BiConsumer<E, ObjectChangeSet> listener = (o, changeSet) -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(new ObjectChange<>(o, changeSet));
                }
            };
            RealmObject.register(object, listener);
            emitter.setDisposable(Disposables.fromRunnable(
                    () -> RealmStore.storeOf(object).removeRegistrations(object, listener)));
            emitter.onNext(new ObjectChange<>(object, null));
        });
    }
}
