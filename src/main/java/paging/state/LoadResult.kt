/*
 * Three result kinds; only Failure carries an error, alongside a value like the other two.
 */
package paging.state

sealed interface LoadResult<T> {

    class Value<T>(val value: T): LoadResult<T>

    class Cached<T>(val value: T): LoadResult<T>

    class Failure<T>(val value: T, val error: Throwable): LoadResult<T>

}
