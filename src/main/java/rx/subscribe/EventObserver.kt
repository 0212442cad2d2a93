package rx.subscribe

/**
 * The LiveData observer of Events is NextConsumer, which delivers each Event's content once.
 */
typealias EventObserver<T> = NextConsumer<T>
