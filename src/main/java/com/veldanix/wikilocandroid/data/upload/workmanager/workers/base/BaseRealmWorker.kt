/*
 * Gives a worker one default Realm, opened lazily through RealmProvider. doWork refreshes it in
 * prepare before any work, and cleanup closes it through closeResources.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers.base

import android.content.Context
import androidx.work.WorkerParameters
import futures.WorkerArguments
import io.realm.Realm

abstract class BaseRealmWorker<A: WorkerArguments>(
    context: Context,
    workerParams: WorkerParameters
): BaseWorker<A>(context, workerParams) {

    @get:JvmName("lazyRealm")
    private val realm by lazy(RealmProvider)

    fun getRealm(): Realm = realm

    override fun closeResources() {
        realm.close()
    }

    override fun prepare() {
        realm.refresh()
    }

}
