package locking

/**
 * A cache made by [CacheFactory.createCache].
 */
interface CacheMap<K, V>
