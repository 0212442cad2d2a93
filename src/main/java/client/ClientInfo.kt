package client

import android.os.Build

/**
 * Describes the client device in the trail and user detail requests: the device first, then its
 * system.
 */
object ClientInfo {
    @JvmStatic
    fun primaryDetailValue(): String = Build.MANUFACTURER + " " + Build.MODEL

    @JvmStatic
    fun secondaryDetailValue(): String = "Android " + Build.VERSION.RELEASE

    /** The device and its system in one value, for the user detail request. */
    @JvmStatic
    fun userDetailValue(): String = primaryDetailValue() + ", " + secondaryDetailValue()
}
