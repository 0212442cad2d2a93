package app.async

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import errors.ErrorLogger
import app.repository.PhotoStore
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.utils.MapFileUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.UUID

class PhotoFileCopier(
    private val context: Context,
    private val photoDAO: PhotoStore,
) : KoinComponent {

    private val errorReporter: ErrorLogger by inject()

    /**
     * Callers branch on this instead of catching; a Failure holds either the caught exception or a
     * fresh FileNotFoundException.
     */
    sealed class CopyResult {
        class Success(val uri: Uri) : CopyResult()
        class Failure(val exception: Exception) : CopyResult()
    }

    fun copyToSharedPictures(photo: PhotoDb): CopyResult {
        return try {
            val originPath = photo.url.substringAfter("file://")
            // A random UUID name keeps repeated copies of one photo from overwriting each other.
            val destPath = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                UUID.randomUUID().toString() + ".jpeg"
            )
            try {
                FileInputStream(File(originPath)).use { inputStream ->
                    FileOutputStream(destPath).use { outputStream ->
                        AppUtils.copyStream(inputStream, outputStream, 8 * 1024)
                    }
                }
                // A zero-length copy is reported to the caller as a missing source.
                if (destPath.length() <= 0) return CopyResult.Failure(FileNotFoundException())
            } catch (e: FileNotFoundException) {
                return CopyResult.Failure(e)
            } catch (e: Exception) {
                // Unexpected copy errors are logged here, but the caller still sees only a
                // FileNotFoundException.
                errorReporter.report(e)
                return CopyResult.Failure(FileNotFoundException())
            }
            val fileUri = FileProvider.getUriForFile(context, com.veldanix.wikilocandroid.utils.FileUtils.FILE_PROVIDER_AUTHORITY, destPath)
            // The record is changed only after a non-empty copy exists, and before the original is
            // touched.
            photoDAO.update(photo) {
                url = fileUri.toString()
            }

            // the original is only removed when it is not inside the shared pictures folder
            try {
                val sharedPicturesDir = MapFileUtils.getLegacyPicturesDir()
                // This is a plain string-prefix test on the absolute path.
                if (!originPath.startsWith(sharedPicturesDir.absolutePath)) {
                    File(originPath).delete()
                }
            } catch (e: Exception) {
                //ignore
            }

            CopyResult.Success(fileUri)
        } catch (e: Exception) {
            errorReporter.report(e)
            CopyResult.Failure(e)
        }
    }

    fun isLocalFile(photo: PhotoDb): Boolean {
        return photo.url != null && photo.url.startsWith("file://")
    }

}
