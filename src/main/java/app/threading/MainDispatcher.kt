package app.threading

import jm.e0_2
import jm.g1_2

/**
 * Base of the main-thread dispatchers; delayed work uses the interface's default timeout handling.
 */
sealed class MainDispatcher : g1_2(), e0_2
