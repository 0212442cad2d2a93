/*
 * ArrayList of TypeArgumentMarker, usable wherever a TypeArgumentListMarker is expected.
 */
package types

class TypeList(
    initialCapacity: Int
) : ArrayList<TypeArgumentMarker>(initialCapacity), TypeArgumentListMarker
