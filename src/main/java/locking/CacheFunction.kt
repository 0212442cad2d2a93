/*
 * Marker one-argument function type that CacheFactory.cache returns.
 */
package locking

interface CacheFunction<P, R> : (P) -> R
