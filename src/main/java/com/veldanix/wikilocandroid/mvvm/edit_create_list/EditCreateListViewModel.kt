/*
 * Edits or creates a trail list through ListDataSource.Actions and emits a CreateAction result
 * when the save or create completes. Failures go to the base error stream.
 */
package com.veldanix.wikilocandroid.mvvm.edit_create_list

import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.mvvm.base.DataSourcedViewModel

class EditCreateListViewModel(
    dataSource: ListDataSource,
    private val listId: Int?,
    private val serverId: Long?
) : DataSourcedViewModel<ListDataSource, EditCreateListViewModel.Action>(dataSource) {

    abstract class Action
    class CreateAction : Action()

    /**
     * Looked up on first access and then cached, so later changes to the stored list are not read
     * again.
     */
    val list: TrailListDb? by lazy { (dataSource as ListDataSource.Actions).findList(listId) }

    fun hasList(): Boolean = listId != null && list != null

    fun updateList(name: String, publish: Boolean) {
        subscribeWithLoading((dataSource as ListDataSource.Actions).saveList(serverId, listId, name, publish), onComplete = { resultSubject.onNext(CreateAction()) })
    }

    fun createList() {
        // listId must be non-null here, or the call throws NullPointerException.
        subscribeWithLoading((dataSource as ListDataSource.Actions).createList(listId!!), onComplete = { resultSubject.onNext(CreateAction()) })
    }
}
