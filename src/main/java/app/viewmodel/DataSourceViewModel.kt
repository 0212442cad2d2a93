/*
 * View model that clears its data source after the base teardown.
 */
package app.viewmodel

abstract class DataSourceViewModel<S: ClearableDataSource, E>(open val dataSource: S): BaseViewModel<E>() {

    override fun onCleared() {
        super.onCleared()
        dataSource.onCleared()
    }
}
