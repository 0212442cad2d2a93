/*
 * Marker interface that makes every flexible type marker also a SimpleTypeMarker.
 */
package types

interface FlexibleTypeMarker : SimpleTypeMarker
