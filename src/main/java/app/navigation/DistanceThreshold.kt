/*
 * Holds one immutable Float value as its own distinct type.
 */
package app.navigation

class DistanceThreshold(val value: Float)
