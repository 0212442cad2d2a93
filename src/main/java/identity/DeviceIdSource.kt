package identity

import android.content.Context
import android.net.Uri

/** The Facebook attribution id, read from the installed Facebook app's provider. */
class DeviceIdSource(private val context: Context) {
    /** Null when no Facebook app answers. */
    fun getDeviceId(): String? {
        val uri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider")
        return context.contentResolver.query(uri, arrayOf("aid"), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex("aid")
            if (cursor.moveToFirst() && column >= 0) cursor.getString(column) else null
        }
    }
}
