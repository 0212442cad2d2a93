package com.veldanix.wikilocandroid.mvvm.base

/**
 * Where a DataSourcedViewModel gets its data from.
 */
interface DataSource

/**
 * A data source holding resources (subscriptions, a Realm) that its view model releases when
 * cleared.
 */
interface ClearableDataSource : DataSource {
    fun clear()
}
