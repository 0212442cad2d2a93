package app.recording

import android.content.Context
import logging.ErrorLogger

class PowerSaveComponents(private val context: Context, private val exceptionLogger: ErrorLogger) {
    /**
     * Starts null and holds at most one receiver.
     */
    private var receiver: PowerSaveModeReceiver? = null

}
