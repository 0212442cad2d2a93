/*
 * Holds one shared, mutable cache of three optional reflected methods; notAvailable is a preset
 * instance with all three null.
 */
package continuation

import java.lang.reflect.Method

internal object CacheHolder {
    @JvmField
    val notAvailable = Cache(null, null, null)
    @JvmField
    var cache: Cache? = null

    internal class Cache(
        @JvmField val lookupMethod: Method?,
        @JvmField val accessMethod: Method?,
        @JvmField val valueMethod: Method?
    )
}
