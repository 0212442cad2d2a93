/*
 * One-argument function type that CacheFactory.memoize returns for a function.
 */
package locking

interface MemoFunction<P, R> : (P) -> R
