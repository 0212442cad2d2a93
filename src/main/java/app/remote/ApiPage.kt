/*
 * Generic page of results: the items of one page and the total count.
 */
package app.remote

data class ApiPage<T>(val pageContent: List<T>, val totalItems: Int) {}
