/*
 * Adds a default Realm instance to BaseWorker: prepare() touches it first, and release() closes it
 * during cleanup.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base

import android.content.Context
import androidx.work.WorkerParameters
import app.core.common.upload.work.worker.input.args.WorkerArgs
import io.realm.Realm

abstract class BaseRealmWorker<A : WorkerArgs>(
    context: Context,
    parameters: WorkerParameters
) : BaseWorker<A>(context, parameters) {

    /**
     * Created lazily, on first access.
     */
    protected val realm: Realm by lazy {
        Realm.getDefaultInstance()
    }

    override fun release() {
        realm.close()
    }

    override fun prepare() {
        realm.l()
    }
}
