/*
 * Holds two flags, isAvailable and isWifi, with equality and copy from the data class.
 */
package app.recording

data class NetworkState(
    @JvmField val isAvailable: Boolean,
    @JvmField val isWifi: Boolean
)
