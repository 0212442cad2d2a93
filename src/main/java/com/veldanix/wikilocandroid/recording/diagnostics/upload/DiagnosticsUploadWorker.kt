/*
 * Uploads each cached diagnostics file as a gzip copy, shrinking the copy until it fits under 9.5
 * MB. doWork runs uploadFiles and then trimCache. Any exception is reported and makes WorkManager
 * retry, and the work fails after more than ten attempts. For each entry, compressFile writes
 * lines into a .gz file through copyLimited. The cached file is deleted only after a successful
 * upload, while the temporary gzip is deleted in every case.
 */
package com.veldanix.wikilocandroid.recording.diagnostics.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import errors.ErrorLogger
import app.remote.DiagnosticsUploadCall
import app.remote.UserRequestHelper
import app.sync2.LoggedUserProvider
import diagnostics.DiagnosticsCache
import diagnostics.DiagnosticsMetadata
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.BufferedReader
import java.io.File
import java.io.OutputStream
import java.util.zip.GZIPOutputStream

class DiagnosticsUploadWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams), KoinComponent {

    private val uploader: UserRequestHelper by inject()
    private val reporter: ErrorLogger by inject()
    private val store: DiagnosticsCache by inject()

    override fun doWork(): Result {
        return try {
            // runAttemptCount is zero on the first run, so eleven runs do the upload before the
            // twelfth gives up.
            if (runAttemptCount > 10) return Result.failure()
            uploadFiles()
            store.trimCache()
            Result.success()
        } catch (secondError: Exception) {
            reporter.report(secondError)
            Result.retry()
        }
    }

    /**
     * The limit counts uncompressed bytes, each line plus a newline. The check comes after the
     * write, so the line that reaches the limit is still written and a limit of 0 still copies one
     * line. Both reader and stream are closed when it ends.
     */
    private fun BufferedReader.copyLimited(stream: OutputStream, limit: Long) {
        use { reader ->
            stream.use { writer ->
                var written = 0L
                do {
                    val line = reader.readLine() ?: break
                    val bytes = "$line\n".toByteArray()
                    written += bytes.size
                    writer.write(bytes)
                } while (written < limit)
            }
        }
    }

    private fun uploadFiles() {
        val files = store.listEntries()
        val softLimit = 9728L * 1024L // 9.5 MB
        files.forEach { (cachedFile, version) ->
            var newSoftLimit = cachedFile.length()
            // The first pass uses the whole file length as the limit, so it compresses every line.
            var file = compressFile(cachedFile, newSoftLimit)
            while (file.length() > softLimit) {
                // Example: 40 MB cached and 12 MB gzipped gives a limit of 40 × 9.5 / 12 MB of
                // uncompressed lines; each further pass scales the previous limit the same way.
                newSoftLimit = newSoftLimit * softLimit / file.length()
                file = compressFile(cachedFile, newSoftLimit)
            }
            val deviceInfo = store.deviceInfo.getMetadata()
            val metadata = DiagnosticsMetadata(
                diagnosticsVersion = deviceInfo.appVersion,
                manufacturer = deviceInfo.manufacturer,
                model = deviceInfo.model,
                device = deviceInfo.device,
                osVersion = deviceInfo.osVersion,
                playServicesVersion = deviceInfo.playServicesVersion,
                trailId = version,
                userId = LoggedUserProvider.getLastUserId()
            )
            var success = true
            try {
                // A failed upload is reported but not rethrown, so the loop goes on and the cached
                // file is kept for a later run.
                uploader.applyPolicy(false, request = DiagnosticsUploadCall(uploader, metadata, file) as () -> io.reactivex.Maybe<*>).ignoreElement().blockingAwait()
            } catch (uploadError: Exception) {
                reporter.report(uploadError)
                success = false
            }
            if (success) {
                cachedFile.delete()
            }
            file.delete()
        }
    }

    private fun compressFile(cachedFile: File, softLimit: Long): File {
        // The name depends only on the cached file's name, so each shrinking pass overwrites the
        // previous gzip.
        val file = File(store.getTmpDir(), "${cachedFile.name}.gz")
        BufferedReader(cachedFile.reader()).copyLimited(GZIPOutputStream(file.outputStream().buffered()), softLimit)
        return file
    }

}
