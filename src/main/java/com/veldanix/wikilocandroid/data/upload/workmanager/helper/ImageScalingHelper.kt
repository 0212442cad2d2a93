/*
 * Checks that an image content URI is usable for upload and returns either that URI or a
 * FileProvider URI for a JPEG re-encoded into the app's external pictures directory.
 * prepareUploadUri checks the scheme and that the URI opens, then reads the format, byte size and
 * pixel bounds through readImageData and decides whether to re-encode. scaleImageToFile shrinks
 * the bitmap to a longest side of 4920 px and lowers JPEG quality until the file fits under
 * 9,800,000 bytes. It also copies rotation and GPS location from the source EXIF. Failures surface
 * as subclasses of the sealed Error.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.helper

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.veldanix.wikilocandroid.media.scanFile
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.facebook.imageformat.ImageFormatChecker
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ImageScalingHelper(private val context: Context) {

    private data class ImageDimensions(val height: Int, val width: Int)
    /**
     * longestSide drives both the re-encode decision and the resize ratio.
     */
    private data class ImageData(val imageFormat: ImageFormat, val dimensions: ImageDimensions, val sizeBytes: Long) {
        val longestSide: Int = max(dimensions.height, dimensions.width)
    }

    private fun ContentResolver.readImageData(imageUri: Uri): ImageData {
        // The format comes from the stream's leading bytes, not from the URI's extension or MIME
        // type.
        val imageFormat = openInputStream(imageUri).use { ImageFormatChecker.getImageFormat_WrapIOException(it) }
        require(imageFormat != ImageFormat.UNKNOWN) { "unknown MIME type or invalid URI" }

        // The byte size comes from the provider's OpenableColumns.SIZE column; a null cursor
        // becomes an IllegalArgumentException.
        val sizeBytes = this.query(
            imageUri,
            arrayOf(OpenableColumns.SIZE),
            null,
            null,
            null
        )?.use {
            it.moveToFirst()
            it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
        } ?: throw IllegalArgumentException("the URI could not be queried for file size")

        val dimensions = openInputStream(imageUri)?.use { stream ->
            BitmapFactory.Options().apply {
                // Only outWidth and outHeight are filled; no pixel memory is allocated for this
                // pass.
                inJustDecodeBounds = true
            }.let { options ->
                BitmapFactory.decodeStream(stream, null, options)
                ImageDimensions(options.outHeight, options.outWidth)
            }
        } ?: throw IllegalArgumentException("the URI produced a null InputStream")

        return ImageData(imageFormat, dimensions, sizeBytes)
    }

    /**
     * Returns a content URI of the image ready to be uploaded. The image is re-encoded as a JPEG file
     * when it isn't a JPEG, its longest side exceeds 4920 px or it weighs more than 9,800,000 bytes.
     */
    @Throws(Error::class)
    fun prepareUploadUri(uri: Uri): Uri {
        // A URI with no scheme counts as a content URI and passes this check.
        val isContentUri = uri.scheme?.let { scheme ->
            scheme.startsWith(ContentResolver.SCHEME_CONTENT)
        } ?: true
        if (!isContentUri) throw Error.InvalidUri("the URI must be a content:// URI. (uri=$uri)")

        // This probe only tests whether the URI opens; any exception, including a null stream
        // hitting !!, maps to ImageNotFound.
        val imageExistsAndIsAccessible = try {
            context.contentResolver.openInputStream(uri)!!.close()
            true
        } catch (e: Exception) {
            false
        }
        if(!imageExistsAndIsAccessible) throw Error.ImageNotFound("Missing original image: $uri")

        val imageData = try {
            context.contentResolver.readImageData(uri)
        } catch (e: Exception) {
            // Every exception from readImageData, including the require and the size-query
            // failures, is rewrapped here.
            throw Error.UnavailableImageMetadata(e.message)
        }

        if (imageData.dimensions.width == 0 || imageData.dimensions.height == 0) {
            throw Error.ScalingError("Invalid image size (width=${imageData.dimensions.width}, height=${imageData.dimensions.height})")
        }

        // Example: a 6000x4000 JPEG is re-encoded because 6000 > 4920, and a 3000x2000 PNG is
        // re-encoded because it is not a JPEG. A 3000x2000 JPEG of 5 MB is returned unchanged.
        // Re-encoding starts at quality 100.
        return (if (imageData.imageFormat != DefaultImageFormats.JPEG || imageData.longestSide > 4_920 || imageData.sizeBytes > 9_800_000) try {
            scaleImageToFile(uri, imageData, 100)
                .also { file -> context.scanFile(file.absolutePath) }
        } catch (e: Exception) {
            throw Error.ScalingError(e.message, cause = e)
        }.let { file ->
            FileProvider.getUriForFile(context, "com.veldanix.wikilocandroid", file)
        } else uri)
            .also { result ->
                // Check that the resulting URI can still be opened.
                try {
                    // This runs for both branches, so an unchanged input URI is reopened as well.
                    context.contentResolver.openInputStream(result).use { stream ->
                        if (stream == null) {
                            throw Error.ImageNotFound("Scaled image cannot be opened: (resultUri=$result)")
                        }
                    }
                } catch (e: FileNotFoundException) {
                    throw Error.ImageNotFound("Scaled image not found: (resultUri=$result)", e)
                }
            }
    }

    private fun scaleImageToFile(
        uri: Uri,
        imageData: ImageData,
        quality: Int
    ): File {
        // On Android Q and later this asks MediaStore for the unredacted original, so EXIF
        // location is not stripped before it is copied.
        val safeUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.setRequireOriginal(uri)
        } else {
            uri
        }
        // EXIF is read before decoding because the re-encoded JPEG carries none of the source
        // metadata.
        val oldExifData = context.contentResolver.openInputStream(safeUri)!!.use(::ExifInterface)
        // Example: longest side 6000 gives 0.82, so 6000x4000 becomes 4920x3280. Anything at or
        // under 4920 gives 1.0 and skips scaling.
        val imageResizeRatio = min(4920.0 / imageData.longestSide, 1.0)
        val original = context.contentResolver.openInputStream(safeUri)!!.use(BitmapFactory::decodeStream)!!

        // If scaling throws, the exception is reported and the full-size bitmap is compressed
        // instead.
        val resized = if (imageResizeRatio != 1.0) try {
            Bitmap.createScaledBitmap(
                original,
                (imageData.dimensions.width * imageResizeRatio).roundToInt(),
                (imageData.dimensions.height * imageResizeRatio).roundToInt(),
                true
            )
        } catch (e: Exception) {
            AndroidUtils.reportException(e, true)
            null
        } else null
        val bitmap: Bitmap = resized ?: original

        // A random UUID name keeps repeated calls from overwriting one another's output.
        val compressedImage = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${UUID.randomUUID()}.$JPEG_EXTENSION")
        try {
            FileOutputStream(compressedImage).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            }
        } catch (e: Exception) {
            // A write failure is reported but not rethrown.
            AndroidUtils.reportException(e, true)
            compressedImage.delete()
        }
        bitmap.recycle()

        // Each retry deletes the file, lowers quality by 10 and decodes the source again. Quality
        // goes 100, 90, ..., 40, so there are at most seven attempts before this throws.
        return if (compressedImage.length() > 9_800_000) { // Too heavy!
            if (quality <= 40) {
                throw IllegalArgumentException("the original picture cannot be compressed any further, yet it's too heavy to be uploaded")
            } else {
                compressedImage.delete()
                scaleImageToFile(safeUri, imageData, quality - QUALITY_INCREMENTS)
            }
        } else {
            // Carry the original rotation and location over to the re-encoded file.
            compressedImage.apply {
                val newExifData = ExifInterface(compressedImage)
                // The pixels are stored unrotated, so the source rotation must be restored as a
                // tag on the new file.
                val orientationNeedsUpdate = newExifData.rotationDegrees != oldExifData.rotationDegrees
                if(orientationNeedsUpdate) {
                    // Orientation is reset first because rotate() adds to the rotation already
                    // recorded.
                    newExifData.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
                    newExifData.rotate(oldExifData.rotationDegrees)
                }
                oldExifData.latLong?.let { latLon ->
                    newExifData.setLatLong(latLon[0], latLon[1])
                }
                // Attributes are saved only when one was changed, which avoids rewriting the file
                // needlessly.
                if(oldExifData.latLong != null || orientationNeedsUpdate ) {
                    newExifData.saveAttributes()
                }
            }
        }
    }

    /**
     * Because Error is sealed, callers can handle every failure kind in an exhaustive when.
     */
    sealed class Error(message: String?, cause: Throwable? = null) : Exception(message, cause) {
        class InvalidUri(message: String?) : Error(message)
        class ImageNotFound(message: String?, cause: Throwable? = null) : Error(message, cause)
        class UnavailableImageMetadata(message: String?) : Error(message)
        class ScalingError(message: String?, cause: Throwable? = null) : Error(message, cause)
    }

    companion object {
        private const val JPEG_EXTENSION = "jpeg"
        /**
         * Quality step subtracted on each retry in scaleImageToFile.
         */
        private const val QUALITY_INCREMENTS = 10
    }
}
