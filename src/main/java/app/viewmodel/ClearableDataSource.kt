/*
 * Lets a data source release its resources when its owner clears.
 */
package app.viewmodel

interface ClearableDataSource {
    fun onCleared()
}
