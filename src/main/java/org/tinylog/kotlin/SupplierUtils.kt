package org.tinylog.kotlin

import org.tinylog.Supplier

/**
 * Wraps a Kotlin function as a tinylog [Supplier].
 */
internal fun <T> (() -> T).asSupplier(): Supplier<T> = object : Supplier<T> {
    // Calls the wrapped function on every get and does not keep the result.
    override fun get(): T {
        return this@asSupplier.invoke()
    }
}
