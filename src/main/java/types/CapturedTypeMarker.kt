/*
 * Marker interface that treats captured types as type constructors and adds nothing.
 */
package types

interface CapturedTypeMarker : TypeConstructorMarker
