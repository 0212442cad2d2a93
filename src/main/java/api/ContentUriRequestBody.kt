package api

import android.content.ContentResolver
import android.net.Uri
import com.veldanix.wikilocandroid.VeldanixApp
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.FileNotFoundException

/**
 * A request body read from a content uri (a picked or taken picture) when it is sent, so the file
 * is never copied or held in memory whole.
 */
class ContentUriRequestBody(
    private val contentType: MediaType?,
    private val uri: Uri,
    private val contentResolver: ContentResolver
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    override fun writeTo(sink: BufferedSink) {
        val input = contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.source().use { sink.writeAll(it) }
    }

    /** Builds the bodies with the application's content resolver. */
    class Factory {
        fun createRequestBody(contentType: MediaType?, uri: Uri): RequestBody =
            ContentUriRequestBody(contentType, uri, VeldanixApp.getAppContext().contentResolver)
    }
}
