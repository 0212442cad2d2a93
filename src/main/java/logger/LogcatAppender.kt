package logger

import android.util.Log

/**
 * Writes trace lines to logcat.
 */
class LogcatAppender {
    fun append(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun append(tag: String, message: String, throwable: Throwable) {
        Log.i(tag, message, throwable)
    }
}
