package com.veldanix.wikilocandroid.mvvm.edit_create_list

import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.mvvm.base.ClearableDataSource
import io.reactivex.Completable

/**
 * Where the list editor reads the list it edits and saves or creates it.
 */
interface ListDataSource : ClearableDataSource {

    interface Actions {
        /** The stored list with this local id, or null when there is no id or no such list. */
        fun findList(listId: Int?): TrailListDb?

        /** Saves the list's name and whether it is published, locally and on the server. */
        fun saveList(serverId: Long?, listId: Int?, name: String, publish: Boolean): Completable

        /** Creates the list with this id. */
        fun createList(listId: Int): Completable
    }
}
