package com.veldanix.wikilocandroid.data.upload.workmanager.workers.base

import c0.b.a0_2

/**
 * Implements the function type so lazy() can take it directly as the initializer.
 */
object RealmProvider: () -> a0_2 {
    override fun invoke(): a0_2 {
        return a0_2.I()
    }

}
