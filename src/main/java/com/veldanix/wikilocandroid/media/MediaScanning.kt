package com.veldanix.wikilocandroid.media

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Asks the media scanner to index the file at path, so that galleries see it.
 */
fun Context.scanFile(path: String) {
    MediaScannerConnection.scanFile(this, arrayOf(path), null, null)
}
