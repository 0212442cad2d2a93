/*
 * Function object returning Realm's default instance, used as BaseRealmWorker's lazy initializer.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers.base

import io.realm.Realm

object RealmProvider: () -> Realm {
    override fun invoke(): Realm {
        return Realm.getDefaultInstance()
    }

}
