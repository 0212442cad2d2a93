package rx.subscribe

private val onNextNoop = OnNextNoop

private val onErrorNoop = OnErrorNoop

private val onCompleteNoop = OnCompleteNoop

fun ei.b_2.subscribeBy(onError: (Throwable) -> Unit = onErrorNoop, onComplete: () -> Unit = onCompleteNoop): gi.b_2 {
  return when {
    // Defaults are detected by reference identity (===), so an empty lambda passed by the caller
    // still takes the full branch below.
    onError === onErrorNoop && onComplete === onCompleteNoop -> {
      val noopCompletableSubscriber = mi.i_2()
      b(noopCompletableSubscriber)
      noopCompletableSubscriber
    }
    onError === onErrorNoop -> {
      val onCompleteCompletableObserver = mi.e(CompleteAction(onComplete))
      b(onCompleteCompletableObserver)
      onCompleteCompletableObserver
    }
    else -> {
      val onCompleteCompletableObserver = mi.e(
        NextConsumer(onError),
        if (onComplete === onCompleteNoop) {
          ki.a_2.c
        }
        else {
          CompleteAction(onComplete)
        }
      )
      b(onCompleteCompletableObserver)
      onCompleteCompletableObserver
    }
  }
}

fun <T : Any> ei.o_2<T>.subscribeByNext(onNext: (T) -> Unit): gi.b_2 {
  return x(
      if (onNext === onNextNoop) {
        ki.a_2.d
      }
      else {
        NextConsumer(onNext)
      },
      ki.a_2.e, ki.a_2.c, ki.a_2.d
    )
}
