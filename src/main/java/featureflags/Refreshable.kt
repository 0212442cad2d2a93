/*
 * Single hook for asking a source to reload its values.
 */
package featureflags

interface Refreshable {
    fun refresh()
}
