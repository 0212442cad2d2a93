package util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * PendingIntents for notifications: immutable from API 23 on, as recent Android versions
 * require one of the mutability flags.
 */
object PendingIntentUtils {

    @JvmStatic
    fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent, immutable(flags))

    @JvmStatic
    fun getBroadcast(context: Context, intent: Intent, requestCode: Int, flags: Int): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, immutable(flags))

    private fun immutable(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
