/*
 * Declares a factory for lazy values, memoizing and caching functions, and cache containers; only
 * contracts appear here, so storage and synchronization are up to implementers.
 */
package locking

interface CacheFactory {

    fun <T> lazyWithCondition(
        initializer: () -> T,
        condition: (Boolean) -> T,
        onResult: (T) -> Unit
    ): LazyValue<T>

    fun rawLazy(initializer: () -> Any?): LazyValue<*>

    fun <T> lazy(initializer: () -> T): LazyValue<T>

    fun <T> synchronizedLazy(initializer: () -> T): SynchronizedLazy<T>

    fun <K, V> memoize(function: (K) -> V): MemoFunction<K, V>

    fun <K, V> cache(function: (K) -> V): CacheFunction<K, V>

    fun <K, V> createMap(): CacheStore<K, V>

    fun <K, V> createCache(): CacheMap<K, V>

}
