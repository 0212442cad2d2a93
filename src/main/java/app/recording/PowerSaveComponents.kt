/*
 * Holds a context, an error logger and an optional power-save receiver for callers to set.
 */
package app.recording

import android.content.Context
import errors.ErrorLogger

class PowerSaveComponents(val context: Context, val exceptionLogger: ErrorLogger) {
    var receiver: PowerSaveModeReceiver? = null

}
