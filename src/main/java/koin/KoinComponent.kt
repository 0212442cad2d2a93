package koin

/**
 * The app's name for Koin's KoinComponent: getKoin() answers the started Koin.
 */
typealias KoinComponent = org.koin.core.component.KoinComponent

object GlobalKoin {

    // Returns the globally started Koin instance, failing if none was started yet.
    @JvmStatic
    fun requireKoin(): org.koin.core.Koin {
        // error() throws IllegalStateException, so callers before startup fail instead of
        // getting null.
        return org.koin.core.context.GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
    }
}
