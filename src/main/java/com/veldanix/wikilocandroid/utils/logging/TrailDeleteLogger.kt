package com.veldanix.wikilocandroid.utils.logging

import android.os.Build
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.utils.logging.dumps.TrailDump
import logger.LogcatAppender
import logger.TraceLogger
import app.sync2.LoggedUserProvider

/**
 * Traces the deletion of trails by the user
 */
object TrailDeleteLogger {
    private val logger =
        TraceLogger(LogcatAppender(), "TRAIL_DELETE", TrailDeleteLogger::class.java.simpleName)
    private val dumpFactory = TrailDump.Factory()

    /**
     * Logs that one trail of the user has been deleted
     */
    fun logTrailDeleted(trailId: Long) {
        logger.log("deleted trail from Veldanix: $trailId")
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val device = Build.DEVICE
        val version = Build.VERSION.SDK_INT
        // Example with SDK 33: "maker model device (33)".
        val deviceInfo = StringBuilder()
            .append(manufacturer)
            .append(" ")
            .append(model)
            .append(" ")
            .append(device)
            .append(" (").append(version).append(")").toString()
        // This value also goes into the trace, so the trace names the user, the device and the
        // trail.
        val userId = LoggedUserProvider.getLastUserId()
        logger.trace(TrailDeletedTrace(deviceInfo, userId, trailId))
    }

    /**
     * Logs a trail about to be deleted from Realm: its name, id and dump. It must run before the
     * deletion, as Realm throws on reading a deleted managed object.
     */
    @JvmStatic
    fun logTrailDeletedFromRealm(trail: TrailDb) {
        logger.log("deleted trail from Realm: " + trail.name + " (id=" + trail.id + ")")
        logger.log("  trail dump: " + dumpFactory[trail])
    }

    /**
     * Passed to trace rather than thrown. Message example: "user 7 deleted trail 42 on device:
     * maker model device (33)".
     */
    class TrailDeletedTrace(device: String, userId: Long, trailId: Long) :
        Exception("user $userId deleted trail $trailId on device: $device")
}
