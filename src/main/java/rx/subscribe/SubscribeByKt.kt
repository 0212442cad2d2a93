/*
 * Kotlin-friendly subscribe helpers for RxJava: omitted callbacks default to shared no-op
 * singletons, and identity checks against those singletons pick the lightest observer or callback
 * for each combination. Each helper returns the subscribed observer as its Disposable.
 */
package rx.subscribe

private val onNextNoop = OnNextNoop

private val onErrorNoop = OnErrorNoop

private val onCompleteNoop = OnCompleteNoop

fun io.reactivex.Completable.subscribeBy(onError: (Throwable) -> Unit = onErrorNoop, onComplete: () -> Unit = onCompleteNoop): io.reactivex.disposables.Disposable {
  return when {
    // Neither callback given: an EmptyCompletableObserver subscribes without any callbacks of its
    // own.
    onError === onErrorNoop && onComplete === onCompleteNoop -> {
      val noopCompletableSubscriber = io.reactivex.internal.observers.EmptyCompletableObserver()
      subscribe(noopCompletableSubscriber)
      noopCompletableSubscriber
    }
    onError === onErrorNoop -> {
      val onCompleteCompletableObserver = io.reactivex.internal.observers.CallbackCompletableObserver(CompleteAction(onComplete))
      subscribe(onCompleteCompletableObserver)
      onCompleteCompletableObserver
    }
    else -> {
      // onError given: it is wrapped in NextConsumer as the error Consumer, and a default
      // onComplete becomes RxJava's empty action.
      val onCompleteCompletableObserver = io.reactivex.internal.observers.CallbackCompletableObserver(
        NextConsumer(onError),
        if (onComplete === onCompleteNoop) {
          io.reactivex.internal.functions.Functions.EMPTY_ACTION
        }
        else {
          CompleteAction(onComplete)
        }
      )
      subscribe(onCompleteCompletableObserver)
      onCompleteCompletableObserver
    }
  }
}

fun <T : Any> io.reactivex.Observable<T>.subscribeByNext(onNext: (T) -> Unit): io.reactivex.disposables.Disposable {
  return subscribe(
      if (onNext === onNextNoop) {
        io.reactivex.internal.functions.Functions.emptyConsumer()
      }
      else {
        NextConsumer(onNext)
      },
      io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
    )
}
