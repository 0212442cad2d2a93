/*
 * Base view model that exposes loading, error and result streams and wraps Rx work so loading
 * turns on at subscription and off when it ends. Subclasses push results into resultSubject, and
 * failures go through emitError by default. Observers get a result only after 500 ms pass with no
 * newer one, and an error after 100 ms. Tracked subscriptions share one CompositeDisposable, which
 * onCleared disposes after completing the subjects.
 */
package com.veldanix.wikilocandroid.mvvm.base

import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class VeldanixViewModel<E> : ViewModel() {

    val errors: Observable<Throwable> get() = debouncedErrors
    val results: Observable<E> get() = debouncedResults

    /**
     * Starts at false so a new subscriber to loading gets a state at once, because a
     * BehaviorSubject replays its latest value.
     */
    private val loadingSubject = BehaviorSubject.createDefault(false)
    val loading: Observable<Boolean> = loadingSubject.hide()
    private val errorSubject = PublishSubject.create<Throwable>()
    protected val resultSubject = PublishSubject.create<E>()

    /**
     * Two results within 500 ms deliver only the second. Results pushed while no one observes are
     * lost, since PublishSubject does not replay.
     */
    private val debouncedResults = resultSubject.debounce(500L, TimeUnit.MILLISECONDS).hide()
    private val debouncedErrors = errorSubject.debounce(100L, TimeUnit.MILLISECONDS).hide()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        resultSubject.onComplete()
        loadingSubject.onComplete()
        errorSubject.onComplete()
        disposables.dispose()
    }

    protected fun emitError(throwable: Throwable) {
        errorSubject.onNext(throwable)
        // Also sets loading false, so errors reported outside configureLoading still clear the
        // loading state.
        loadingSubject.onNext(false)
    }

    protected fun <T> configureLoading(single: Single<T>): Single<T> {
        return single.doOnSubscribe {
            loadingSubject.onNext(true)
        }.doFinally {
            loadingSubject.onNext(false)
        }
    }

    protected fun configureLoading(completable: Completable): Completable {
        return completable.doOnSubscribe {
            loadingSubject.onNext(true)
        }.doFinally {
            loadingSubject.onNext(false)
        }
    }

    protected fun subscribeWithLoading(completable: Completable, track: Boolean = true, onComplete: () -> Unit = {}): Disposable {
        return subscribeWithLoading(completable, onComplete, ::emitError, track)
    }

    protected fun <T> subscribeWithLoading(single: Single<T>, track: Boolean = true, onComplete: (T) -> Unit = {}): Disposable {
        return subscribeWithLoading(single, onComplete, ::emitError, track)
    }

    protected fun subscribeWithLoading(
        completable: Completable,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit,
        track: Boolean = true
    ): Disposable {
        val disposable = configureLoading(completable).subscribe(onComplete, onError)
        // Untracked disposables are not disposed by onCleared, so the caller must dispose them.
        if (track) disposables.add(disposable)
        return disposable
    }

    protected fun <T> subscribeWithLoading(
        single: Single<T>,
        onComplete: (T) -> Unit,
        onError: (Throwable) -> Unit,
        track: Boolean = true
    ): Disposable {
        val disposable = configureLoading(single).subscribe(onComplete, onError)
        if (track) disposables.add(disposable)
        return disposable
    }
}
