/*
 * No-argument function type returned by CacheFactory's lazy and lazyWithCondition.
 */
package locking

interface LazyValue<T> : () -> T
