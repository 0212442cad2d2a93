package diagnostics

import android.content.Context
import android.location.Location
import android.os.Build
import app.log.LogFormatter
import app.log.Logger2
import java.io.File

/**
 * Raw location logs kept on disk for upload. A recording writes to
 * pending/"<trail uuid>.<start millis>.<n>.txt" (".lock" while open). Once the trail is uploaded
 * its logs move to ready/"<trail id>.<start millis>.<n>.txt", which listEntries offers for upload.
 */
class DiagnosticsCache(private val context: Context) {

    val deviceInfo = DeviceInfoSource(context)
    val metadataSource = MetadataSource(deviceInfo)

    private val rootDirectory: File
        get() = File(context.filesDir, "diagnostics")

    val pendingDirectory: File
        get() = File(rootDirectory, "pending").apply { mkdirs() }

    private val readyDirectory: File
        get() = File(rootDirectory, "ready").apply { mkdirs() }

    fun getTmpDir(): File = File(context.cacheDir, "diagnostics").apply { mkdirs() }

    /**
     * Logs ready for upload, each with the id of the trail it belongs to.
     */
    fun listEntries(): List<Pair<File, Long>> =
        (readyDirectory.listFiles() ?: emptyArray())
            .filter { it.isFile }
            .mapNotNull { file -> file.name.substringBefore('.').toLongOrNull()?.let { Pair(file, it) } }

    /**
     * The trail's pending logs leave the pending area: finished ones become upload entries named
     * after the uploaded trail's id; a log still open (".lock") is left where it is.
     */
    fun deleteEntry(trailUuid: String, newTrailId: Long) {
        (pendingDirectory.listFiles() ?: emptyArray())
            .filter { it.isFile && it.name.startsWith("$trailUuid.") && !it.name.endsWith(".lock") }
            .forEach { file -> file.renameTo(File(readyDirectory, newTrailId.toString() + file.name.removePrefix(trailUuid))) }
    }

    /**
     * Deletes the oldest logs, pending or ready, until all of them together fit in MAX_CACHE_BYTES.
     * Open logs are never deleted.
     */
    fun trimCache() {
        val files = ((pendingDirectory.listFiles() ?: emptyArray()) + (readyDirectory.listFiles() ?: emptyArray()))
            .filter { it.isFile && !it.name.endsWith(".lock") }
            .sortedBy { it.lastModified() }
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= MAX_CACHE_BYTES) break
            total -= file.length()
            file.delete()
        }
    }

    /** Where a log will be written; resolvedFile is set once the file is created. */
    class PendingFile(val parentDir: File, val fileName: String) {
        var resolvedFile: File? = null
    }

    /** Used when diagnostics collection is off: nothing is written anywhere. */
    class NoOpReporter : Logger2 {
        override val formatter: LogFormatter = object : LogFormatter {
            override fun header(): String = ""
            override fun format(location: Location, altimeterElevation: Double?, diagnostic: Acknowledgement): String = ""
        }

        override fun open() {
        }

        override fun write(message: String) {
        }

        override fun finish() {
        }
    }

    data class DeviceInfo(
        val appVersion: String,
        val manufacturer: String,
        val model: String,
        val device: String,
        val osVersion: String,
        val playServicesVersion: String
    )

    class DeviceInfoSource(private val context: Context) {
        fun getMetadata(): DeviceInfo = DeviceInfo(
            appVersion = packageVersion(context.packageName),
            manufacturer = Build.MANUFACTURER ?: "",
            model = Build.MODEL ?: "",
            device = Build.DEVICE ?: "",
            osVersion = Build.VERSION.RELEASE ?: "",
            playServicesVersion = packageVersion("com.google.android.gms")
        )

        /** The installed version name of a package, or "" when it is not installed. */
        private fun packageVersion(packageName: String): String =
            try {
                context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
    }

    /** Metadata for a new log; trail and user are not known while recording. */
    class MetadataSource(private val deviceInfo: DeviceInfoSource) {
        fun create(): DiagnosticsMetadata {
            val info = deviceInfo.getMetadata()
            return DiagnosticsMetadata(info.appVersion, info.manufacturer, info.model, info.device, info.osVersion, info.playServicesVersion, null, null)
        }
    }

    companion object {
        const val MAX_CACHE_BYTES = 50L * 1024L * 1024L
    }
}
