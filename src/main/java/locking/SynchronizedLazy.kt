/*
 * No-argument function type returned by CacheFactory.synchronizedLazy.
 */
package locking

interface SynchronizedLazy<T> : () -> T
