package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import logging.Logger
import storage.PhotoStorage
import upload.UploadItem

/**
 * Base logic for each photo upload worker.
 */
abstract class BasePhotoUploadWorker<A : UploadItem>(
    context: Context,
    workerParams: WorkerParameters
) : BaseUploadWorker<A>(context, workerParams) {

    /**
     * Lazy, so the Koin lookup happens on first use rather than when the worker is constructed.
     */
    protected val lazyLogger = lazy { getKoin().get<Logger>() }
    protected val lazyStorage = lazy { getKoin().get<PhotoStorage>() }
    protected val lazyImageScaler = lazy { getKoin().get<ImageScalingHelper>() }

    abstract override fun getWorkerTag(): String
    /**
     * Final, so every subclass logs with its own tag as a prefix, e.g. "TAG: message".
     */
    final override fun logWithWorkerTag(message: String) {
        logger.log("${getWorkerTag()}: $message")
    }

}
