/*
 * Produces diagnostic email attachments: a plain-text log file, a zip of legacy elevation files,
 * and one zip per log subdirectory under the tinylog.root system property. Zips are written into
 * the context's external cache directory under fixed names, and each result is an Attachment
 * pointing at that file. Only the log-directory variant can return null, when its directory is
 * missing.
 */
package app.email

import android.content.Context
import com.veldanix.wikilocandroid.utils.AndroidUtils
import elevation.LegacyElevationStore
import java.io.File

interface AttachmentProvider {
    fun getAttachment(context: Context): EmailMessage.Attachment?

    object DeviceInfoAttachment : AttachmentProvider {
        override fun getAttachment(context: Context) = EmailMessage.Attachment(
            "text/plain", AndroidUtils.getLogFile()
        )
    }

    object LegacyElevationAttachment : AttachmentProvider {
        override fun getAttachment(context: Context): EmailMessage.Attachment {
            val zipFile = File(context.externalCacheDir, "legacyElevation.zip")
            zipFile.writeZip(LegacyElevationStore.getInstance().getFiles().toList())
            return EmailMessage.Attachment("application/zip", zipFile)
        }
    }

    /**
     * Each constant carries the name of a subdirectory below the tinylog root.
     */
    enum class LogAttachmentSource(private val tinylogDirectory: String) : AttachmentProvider {
        NMEA("nmea"),
        ELEVATION("elevation"),
        GPS("gps"),
        UPLOAD("upload"),
        OFFLINE_MAPS("offlinemaps"),
        ORPHANS("orphans"),
        TRAIL_DELETE("trail_delete"),
        BILLING("billing");

        override fun getAttachment(context: Context): EmailMessage.Attachment? {
            // Throws instead of returning null when the property is unset, so no file work starts.
            val logRoot = System.getProperty("tinylog.root")
                ?: throw IllegalStateException("the tinylog.root system property must be set")
            // For example, root /data/logs with ELEVATION gives /data/logs/elevation.
            val logDir = File(listOf(logRoot, tinylogDirectory).joinToString("/"))
            if (!logDir.exists() || !logDir.isDirectory) {
                // no attachment when the log directory doesn't exist
                return null
            }

            // Named after the subdirectory, so BILLING writes billing.zip in the external cache
            // directory.
            val zipFile = File(context.externalCacheDir, "$tinylogDirectory.zip")
            // When listFiles yields null, nothing is zipped.
            logDir.listFiles()?.let { zipFiles(zipFile, it.asList()) }
            return EmailMessage.Attachment("application/zip", zipFile)
        }

        fun zipFiles(zipFile: File, files: List<File>) {
            zipFile.writeZip(files)
        }
    }
}
