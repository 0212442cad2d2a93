/*
 * Empty marker type returned by CacheFactory.createMap, with no operations.
 */
package locking

interface CacheStore<K, V>
