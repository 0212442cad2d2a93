/*
 * Gives location filters a no-op flush, so a subclass needs to implement only process.
 */
package app.location.filter

abstract class AbstractLocationFilter: BaseLocationFilter() {
    override fun flush() {
    }
}
