/*
 * Declares one equality test that takes two SimpleTypeMarker values.
 */
package types

interface TypeEqualityChecker {
    fun areEqualTypes(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean
}
