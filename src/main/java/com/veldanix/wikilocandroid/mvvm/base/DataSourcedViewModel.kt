/*
 * Holds a data source and clears it, after base cleanup, when the view model is cleared.
 */
package com.veldanix.wikilocandroid.mvvm.base

abstract class DataSourcedViewModel<out S : DataSource, E>(protected open val dataSource: S) : VeldanixViewModel<E>() {

    override fun onCleared() {
        super.onCleared()
        (dataSource as ClearableDataSource).clear()
    }
}
