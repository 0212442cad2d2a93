package app.threading

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base of the main-thread dispatchers; delayed work uses the interface's default timeout handling.
 */
@OptIn(InternalCoroutinesApi::class)
sealed class MainDispatcher : MainCoroutineDispatcher(), Delay
