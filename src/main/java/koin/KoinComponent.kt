package koin

import startup.b_2

interface KoinComponent {
    val koin: b_2

    object GlobalKoin {

        // Returns the globally started Koin instance, failing if none was started yet.
        @JvmStatic
        fun requireKoin(): b_2 {
            // error() throws IllegalStateException, so callers before startup fail instead of
            // getting null.
            return com.facebook.imageutils.b_2.F ?: error("KoinApplication has not been started")
        }
    }
}
