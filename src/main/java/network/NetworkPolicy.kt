/*
 * Maps stored integers to network policies and back.
 */
package network

enum class NetworkPolicy(val intValue: Int) {
    FOLLOW_GLOBAL_SETTING(0),
    WIFI_ONLY(1),
    ANY_NETWORK(2);

    companion object {
        /**
         * Scans all values in order; an unmatched number, such as 3, gives null.
         */
        fun fromIntValue(intValue: Int): NetworkPolicy? {
            for (networkPolicy in NetworkPolicy.values()) {
                if (networkPolicy.intValue == intValue) {
                    return networkPolicy
                }
            }
            return null
        }
    }
}
