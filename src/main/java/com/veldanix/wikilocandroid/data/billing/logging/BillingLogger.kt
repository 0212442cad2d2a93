package com.veldanix.wikilocandroid.data.billing.logging

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import logging.ErrorLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The billing log: each line goes to the billing log file (files/billing.log, for the billing
 * support e-mail) and on to the app's error logger. MainActivity adds it to the process lifecycle
 * beside the billing service.
 */
class BillingLogger(context: Context, private val errorLogger: ErrorLogger) : ErrorLogger, DefaultLifecycleObserver {

    private val file = File(context.filesDir, "billing.log")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(text: String) {
        append(dateFormat.format(Date()) + " " + text)
        errorLogger.log(text)
    }

    override fun setUserId(userId: Long) {
        errorLogger.setUserId(userId)
    }

    override fun logError(throwable: Throwable) {
        append(dateFormat.format(Date()) + " " + throwable)
        errorLogger.logError(throwable)
    }

    override fun logRaw(message: String?) {
        append(message.toString())
        errorLogger.logRaw(message)
    }

    @Synchronized
    private fun append(line: String) {
        file.appendText(line + "\n")
    }
}
