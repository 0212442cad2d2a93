package logexport

import android.net.Uri
import androidx.core.content.FileProvider
import app.sync.state.SyncStateManager
import com.veldanix.wikilocandroid.utils.FileUtils
import java.io.File
import java.util.concurrent.Callable
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Work of the labs screen's log export, run off the main thread: every log file under the tinylog
 * root goes into a zip in the cache, under its path below the root, and the zip's content URI is
 * returned for sharing.
 */
class ExportLogSource(private val viewModel: SyncStateManager, private val kind: Int) : Callable<Uri> {
    override fun call(): Uri {
        // A missing tinylog.root is a setup error, as for the diagnostics e-mail.
        val logRoot = File(System.getProperty("tinylog.root")
            ?: throw IllegalStateException("the tinylog.root system property must be set"))
        val context = viewModel.context
        val zipFile = File(context.cacheDir, "logs.zip")
        ZipOutputStream(zipFile.outputStream().buffered()).use { zip ->
            logRoot.walkTopDown().filter { it.isFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(logRoot).path))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return FileProvider.getUriForFile(context, FileUtils.FILE_PROVIDER_AUTHORITY, zipFile)
    }
}
